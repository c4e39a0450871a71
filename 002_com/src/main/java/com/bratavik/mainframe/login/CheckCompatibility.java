/*
 * Checks at login whether this client build matches the server's and, when the server build is
 * newer, can pull replacement jars from it. findIncompatibility compares versions first and checks
 * the server patch date only when the versions are accepted; a non-null result is a mismatch
 * message. The download runs on its own thread while the UI thread shows a modal dialog, and the
 * two share the static _downloadingDlg and _downloadFailed fields.
 */
package com.bratavik.mainframe.login;

import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.update.UpdateClient;
import com.bratavik.mainframe.update.UpdateSystemMBeanInvoker;
import com.bratavik.mainframe.util.ClientConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

class CheckCompatibility {

  private static final String ERROR = ICommonBundle.ERROR;
  private static JDialog _downloadingDlg;
  private static volatile boolean _downloadFailed;
  
  private static final Logger _logger = Logger.getLogger(CheckCompatibility.class.getName());

  /**
   * Writes all three jars to .part files under the client tmp directory before copying any of them
   * into the application lib directory, so a failed fetch or write leaves the installed jars
   * unchanged. Any exception is logged, marks the download as failed and closes the progress
   * dialog.
   */
  static void downloadNewJars() {
    try {
      byte[] ba = LoginMBeanInvoker.getJarFile("/lib/master.jar");
      String home = AppUtil.getClientHomeDirectory();
      String tmp = home + "/tmp/master.jar.part";
      writeFile(ba, tmp);

      ba = LoginMBeanInvoker.getJarFile("/lib/resources.jar");
      String tmp_resources = home + "/tmp/resources.jar.part";
      writeFile(ba, tmp_resources);

      ba = LoginMBeanInvoker.getJarFile("/lib/thirdparties.jar");
      String tmp_thrdparties = home + "/tmp/thirdparties.jar.part";
      writeFile(ba, tmp_thrdparties);

      FileUtil.copyFile(tmp, AppUtil.getAppHomeDirectory() + "/lib/master.jar");
      FileUtil.copyFile(tmp_resources, AppUtil.getAppHomeDirectory() + "/lib/resources.jar");
      FileUtil.copyFile(tmp_thrdparties, AppUtil.getAppHomeDirectory() + "/lib/thirdparties.jar");
      new File(tmp).delete();
      File file = new File(tmp_resources);
      try {
        file.delete();
        if (_downloadingDlg != null) {
          _downloadingDlg.dispose();
        }
      } catch (Exception e) {
        throw toException(e);
      }

    } catch (Exception ex) {
      _logger.error("Downloading new jar failed", ex);
      _downloadFailed = true;
      if (_downloadingDlg != null) {
        _downloadingDlg.dispose();
      }
    }
  }

  /**
   * A null array throws NullPointerException here, and downloadNewJars counts that as a failed
   * download.
   */
  private static void writeFile(byte[] ba, String name) throws IOException, FileNotFoundException {
    OutputStream os = new FileOutputStream(name);
    os.write(ba, 0, ba.length);
    os.close();
  }

  /**
   * A version mismatch is returned at once, without the patch check; otherwise the client update
   * runs when the server patch date is later than the stored patchDate value, and null is
   * returned.
   */
  static String findIncompatibility() {
    String reload = compareVersions();
    if (reload != null) {
      return reload;
    }
    Date patchDate = UpdateSystemMBeanInvoker.getServerPatchDate();
    if (patchDate != null) {
      if (patchDate.getTime() > ClientConfig.getLongValue("patchDate")) {
        UpdateClient uc = new UpdateClient();
        uc.update2();
      }
    }
    return reload;
  }

  private static String compareVersions() {
    // Reads the manifest Implementation-Version of this package; if none is recorded, 1.0.0 is
    // assumed.
    String implVersion = Package.getPackage("com.bratavik.mainframe").getImplementationVersion();
    if (implVersion == null) {
      implVersion = "1.0.0";
    }
    _logger.info("implVersion:" + implVersion);
    String server_implVersion = LoginMBeanInvoker.getImplementationVersion();
    _logger.info("Server implVersion:" + server_implVersion);
    if (StringUtil.equals(implVersion, server_implVersion)) {
      return null;
    }
    // Splits each version at its first dot into major and minor; equal minor parts are accepted
    // whatever the majors are, as with 5.7 against 9.7.
    if (implVersion != null && server_implVersion != null) {
      int i = implVersion.indexOf(".");
      String majorClient = null;
      String minorClient = null;
      String majorServer = null;
      String minorServer = null;
      if (i > 0) {
        majorClient = implVersion.substring(0, i);
        minorClient = implVersion.substring(i + 1);
      }
      int ii = server_implVersion.indexOf(".");
      if (ii > 0) {
        majorServer = server_implVersion.substring(0, ii);
        minorServer = server_implVersion.substring(ii + 1);
      }
      if (StringUtil.equals(minorClient, minorServer)) {
        return null;
      }
      // Major parts are read as millisecond timestamps, and a missing one counts as 0; builds on
      // the same local calendar day, or less than 86,400,000 ms (24 h) apart, are accepted.
      long clientLong = 0;
      long serverLong = 0;
      if (majorClient != null) {
        clientLong = Long.parseLong(majorClient);
      }
      if (majorServer != null) {
        serverLong = Long.parseLong(majorServer);
      }
      Calendar cal1 = Calendar.getInstance();
      cal1.setTimeInMillis(clientLong);
      Calendar cal2 = Calendar.getInstance();
      cal2.setTimeInMillis(serverLong);
      if (cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR) && cal2.get(Calendar.MONTH) == cal1.get(Calendar.MONTH) && cal2.get(Calendar.DATE) == cal1.get(Calendar.DATE)) {
        return null;
      }
      long diff = serverLong - clientLong;
      if (diff < 0) {
        diff = -diff;
      }
      if (diff < 24 * 1000 * 60 * 60) {
        return null;
      }
      // Only a newer server build offers the download; its message is returned whether the user
      // picks OK or Cancel and whether the download succeeds.
      if (serverLong > clientLong) {
        String msg = NbBundle.getMessage(CheckCompatibility.class,"server_is_newer");
        String OK = ICommonBundle.OK;
        String Cancel = ICommonBundle.CANCEL;
        Object[] options = { OK, Cancel };
        int ans = JOptionPane.showOptionDialog(null, msg, ERROR, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        if (ans == 0) { // downloading new jars
          final String downloading_new = NbBundle.getMessage(CheckCompatibility.class,"downloading_new_jars");
          Thread downloadingThread = new Thread() {
            public void run() {
              downloadNewJars();
            }
          };
          _downloadFailed = false;
          downloadingThread.start();
          String btn = ICommonBundle.CLOSE;
          Object[] options_2 = { btn };
          _downloadingDlg = new JOptionPane(downloading_new, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options_2, options_2[0]).createDialog(null, downloading_new);
          // The dialog is modal, so show blocks until Close is pressed or the worker disposes it;
          // _downloadFailed is volatile, so the worker's write is visible here.
          _downloadingDlg.show();
          if (!_downloadFailed) {
            JOptionPane.showMessageDialog(null, NbBundle.getMessage(CheckCompatibility.class ,"download_completed"));
          }
        }
        return msg;
      }
    }
    // Reached when the versions are not accepted and the server is not the newer side, for example
    // when the client build is newer by more than a day.
    String msg = NbBundle.getMessage(CheckCompatibility.class ,"jar_version_mismatch");
    JOptionPane.showMessageDialog(null, msg, ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
    return msg;
  }

  //For dummy exception
  private static Exception toException(Exception e){
    return e;
  }
}

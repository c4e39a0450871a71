package com.fenbetix.app.mibbrowser;

import com.bratavik.common.util.AppUtil;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.FileUtil2;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The browser's licence state: the licence file installed in the config directory, checked by
 * LicenseVerifier (signature, expiry, host, user and OS). As an ActionListener it is the
 * "Apply License File" menu item, which installs a chosen file only when it verifies.
 */
public class LicenseManager implements ActionListener {
	public static final String LICENSE_FILE = "mibbrowser.lic";
	public static final String USER_FILE = "user.properties";

	private static Boolean _licensed;

	static String getLicenseFileName() {
		return MibBrowserUtil.getConfigDirectory() + File.separator + LICENSE_FILE;
	}

	/** Verifies a licence file; props receives its fields. */
	static boolean isValid(String fileName, Properties props, boolean justLoaded) {
		if (!new File(fileName).isFile())
			return false;
		try {
			return LicenseVerifier.verify(fileName, props) && LicenseVerifier.verfiyProperties(props, justLoaded);
		} catch (Exception e) {
			Log.error(e);
			return false;
		}
	}

	/** Reads the licence file again while none verified, so one installed later is seen. */
	public static synchronized boolean isLicensed() {
		if (!Boolean.TRUE.equals(_licensed))
			_licensed = Boolean.valueOf(isValid(getLicenseFileName(), new Properties(), false));
		return _licensed.booleanValue();
	}

	/** The fields of the installed licence; empty when none is installed or it does not verify. */
	public static Properties getLicenseData() {
		Properties props = new Properties();
		if (!isValid(getLicenseFileName(), props, false))
			props.clear();
		return props;
	}

	public static Properties getUserFileData() {
		File f = new File(MibBrowserUtil.getConfigDirectory(), USER_FILE);
		Properties props = f.exists() ? AppUtil.readPropertiesFile(f.getPath()) : null;
		return props != null ? props : new Properties();
	}

	public static void saveUserFileData(Properties props) {
		AppUtil.savePropertiesFile(new File(MibBrowserUtil.getConfigDirectory(), USER_FILE).getPath(), props);
	}

	/**
	 * Installs the licence file at fileName if it verifies; returns false and installs nothing
	 * otherwise.
	 */
	public static synchronized boolean applyLicense(String fileName) {
		if (!isValid(fileName, new Properties(), true))
			return false;
		try {
			FileUtil2.writeFile(getLicenseFileName(), FileUtil2.readFile(fileName));
		} catch (Exception e) {
			Log.error(e);
			return false;
		}
		_licensed = null;
		return isLicensed();
	}

	public void actionPerformed(ActionEvent e) {
		String fileName = null;
		if (AppContext.IS_MAC) {
			FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
			fd.setVisible(true);
			if (fd.getFile() != null)
				fileName = fd.getDirectory() + fd.getFile();
		} else {
			JFileChooser chooser = FileChooserUtil.createJFileChooser();
			chooser.setDialogTitle(MibBrowserUtil.getString("Apply License File"));
			if (chooser.showOpenDialog(AppContext.getFrame()) == JFileChooser.APPROVE_OPTION)
				fileName = chooser.getSelectedFile().getAbsolutePath();
		}
		if (fileName == null)
			return;
		if (applyLicense(fileName))
			JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("The license file has been applied."));
		else
			JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Invalid license file."),
					MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
	}
}

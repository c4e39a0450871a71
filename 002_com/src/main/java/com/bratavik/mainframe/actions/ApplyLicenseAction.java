/*
 * Applies a license file chosen by the user. The file text is read, and a free-edition marker
 * triggers a confirmation when the current license is an evaluation one. The user count is then
 * checked against the new license, and the text is sent through ClientProxy. The integer result
 * from the server is turned into a message by applyLicense, where 0 means success and -1 to -4
 * select error messages. On success, the free-edition state on Startup is set from the marker.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.License;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.login.DeleteOverfullUsersDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ApplyLicenseAction extends SystemAction {

    private static final Logger _logger = Logger.getLogger(ApplyLicenseAction.class.getName());

    public String getName() {
        return NbBundle.getMessage(this.getClass(), "actions_apply_license");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int flag = FindNodeAction.getPrimaryFlag();
        int result = chooser.showOpenDialog(Startup.getFrame());
        // Only an approved file selection goes on to applyLicenseFile; cancel, error and any other
        // result do nothing.
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                applyLicenseFile(chooser.getSelectedFile().getAbsolutePath());
            case JFileChooser.CANCEL_OPTION:
            case JFileChooser.ERROR_OPTION:
            default:
        }
    }

    /**
     * Returns true when the current user count fits the license. Otherwise it returns true only if
     * the user confirms the over-limit dialog, which receives the user list and the license's user
     * allowance.
     */
    public static boolean checkUserLimit(String license) {
        try {
            List users = LoginMBeanInvoker.getAllUsers();
            License l = new License(license);
            boolean ok = l.checkUsers(users.size());
            if (ok) {
                return true;
            } else {
                DeleteOverfullUsersDialog d = new DeleteOverfullUsersDialog(users, l.getUsers());
                d.pack();
                d.showCenterOnOwner();
                return d.isOK();
            }
        } catch (Exception e) {
        }

        // Reached only when fetching users, parsing the license or showing the dialog throws. The
        // exception is dropped, the invalid-license message is shown through code -1, and the
        // check fails.
        applyLicense(-1);
        return false;
    }

    @SneakyThrows
    private void applyLicenseFile(String licFilePathName) {
        String license = "";
        license = FileUtil.readFile(licFilePathName);
        boolean isFree = false;
        // The marker counts only when found at an index above 0. For a free license, the method
        // stops here if the user declines the warning.
        if (license.indexOf("isFree=") > 0) {
            isFree = true;
            if (!applyFreeLicenseWarning(true)) {
                return;
            }
        }

        if (!checkUserLimit(license)) {
            return;
        }

        // Starts at -4, so if the server call throws, the cannot-apply message is shown in the
        // catch and applyLicense(-4) then reports that code again.
        int result = -4;
        try {
            result = ClientProxy.getInstance().applyLicense(license);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_cannotApplyLicense"));
            _logger.error("applyLicense", ex);
        }
        boolean succ = applyLicense(result);
        if (succ) {
            // applyLicense returns true only for 0, so this inner check repeats that condition.
            if (result == 0) {
                Startup.setFreeEdition(isFree);
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_applySuccessfully"));
            }
        }
    }

    /**
     * When the current license reports isEval as true, asks the user to confirm. On yes, old graph
     * data is cleared, and for a free license the console is also emptied. Returns false only if
     * the user declines; outside evaluation it returns true.
     */
    public static boolean applyFreeLicenseWarning(boolean isFree) {
        String isTemp = LoginMBeanInvoker.getLicense("isEval");
        if (StringUtil.getBool(isTemp)) {
            int confirm = JOptionPane.showConfirmDialog(Startup.getFrame(),
                    NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_free_license_msg"), NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_free_license_title"), JOptionPane.YES_NO_OPTION);
            if (confirm != JOptionPane.YES_OPTION) {
                return false;
            }
            GraphLoader.getInstance().clearOldGraphData();
            if (isFree) {
                ConsoleComponent.getInstance().setEmptyWhenApplyLicense();
            }
        }
        return true;
    }

    /**
     * Maps a result code to a message and returns true only for 0. Cases -1, -4 and -3 return
     * false after their message when the primary flag is 0. Otherwise they fall through, so with a
     * nonzero flag, code -1 shows four messages in the order -1, -4, -3, -2 before returning
     * false. Unknown codes return false with no message.
     */
    public static boolean applyLicense(int result) {
        int flag = FindNodeAction.getPrimaryFlag();
        switch (result) {
            case 0:
                return true;
            case -1:
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_invalidLicense"));
                if (flag == 0) {
                    return false;
                }
            case -4:
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_cannotApplyLicense"));
                if (flag == 0) {
                    return false;
                }
            case -3:
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_invokeError"));
                if (flag == 0) {
                    return false;
                }
            case -2:
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_applyError"));
                return false;
            default:
                return false;
        }
    }
}

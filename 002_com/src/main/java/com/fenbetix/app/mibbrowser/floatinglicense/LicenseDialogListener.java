/*
 * Handles the license buttons for one fixed request mode. A revoke first asks for confirmation. A
 * long-term request opens the server-settings dialog when the check code is 0. Every other case
 * opens FloatingLicenseDialog centered on the main frame.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title:许可申请相关按钮对应的响应事件的实现
 * </p>
 */

public class LicenseDialogListener implements ActionListener {

    /**
     * Set once in the constructor and used to pick the branch on each click.
     */
    private int _requestMode = -1;

    public LicenseDialogListener(int license_request_mode) {
        _requestMode = license_request_mode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Read before branching; it is 0 unless the shared license state is 0.
        int temp_check_code = AbstractLicenseServerDialog.getCheckCode();

        if (_requestMode == LicenseRequestMode.REVOKE_LICENSE) {
            int comfirm = JOptionPane
                    .showConfirmDialog(
                            AppContext.getFrame(),
                            MibBrowserUtil
                                    .getString("revokeLicenseConfirm",
                                            "Do you really want to revoke the license?"),
                            "Confirm", JOptionPane.YES_NO_OPTION);
            // Only an explicit No cancels; closing the confirm box returns CLOSED_OPTION and the
            // request goes ahead.
            if (comfirm == JOptionPane.NO_OPTION) {
                return;
            }
        }
        if (_requestMode == LicenseRequestMode.REQUEST_LONG_TERM_LICENSE) {
            LicenseServerSettingDialog floatingLicenseServerSettingDialog = new LicenseServerSettingDialog(
                    AppContext.getFrame(), _requestMode);
            // When the check code is nonzero, the settings dialog is built but not shown, and
            // control falls through to the request dialog below.
            if (temp_check_code == 0) {
                SwingUtils.centerOnFrame(AppContext.getFrame(),
                        floatingLicenseServerSettingDialog);
                floatingLicenseServerSettingDialog.setVisible(true);
                return;
            }
        }
        FloatingLicenseDialog licenseRequestDialog = new FloatingLicenseDialog(
                AppContext.getFrame(), _requestMode);
        SwingUtils
                .centerOnFrame(AppContext.getFrame(), licenseRequestDialog);
        licenseRequestDialog.setVisible(true);
    }
}

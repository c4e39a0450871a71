/*
 * Shows license messages as dialogs over the main frame. One overload shows given text with a
 * given type. The other maps a server response code to an English message.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.app.mibbrowser.AppContext;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title: 把信息返回到对话框
 * </p>
 */

public class LicenseInfoDialogs {

    public static void showResponseInfoDialog(String info, int type) {
        JOptionPane.showMessageDialog(AppContext.getFrame(), info, "Floating License Info", type);
    }

    public static void showResponseInfoDialog(int license_response_code) {
        int license_state = AbstractLicenseServerDialog.getLicenseState();
        String message = "Unknow exception";
        // Starts as an error; only the REQUEST_SUCCESS case switches it to information.
        int messageType = JOptionPane.ERROR_MESSAGE;
        String showUserMessageTitle = "Floating License Info";
        // Each case breaks only when the state is nonzero. With state 0, control falls through
        // every later case to default. The text shown is then always "Unknow exception", with the
        // type left by the last assignment. E.g. REQUEST_SUCCESS under state 0 shows it as
        // INFORMATION_MESSAGE.
        switch (license_response_code) {
            case LicenseResponseCode.SERVER_NO_RESPONSE:
                message = "Server no response";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.REQUEST_SUCCESS:
                message = "Requesting license succeeded";
                messageType = JOptionPane.INFORMATION_MESSAGE;
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.PRODUCTNAME_NO_MATCH:
                message = "Product name not match";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.NO_MORE_LICENSE_TO_ASSIGN:
                message = "No more license can be assign";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.INVALID_LICENSE:
                message = "Invalid license";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.MACHINENAME_REPEAT:
                message = "Duplicate named user";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.MACHINE_NO_REGISTER:
                message = "Named user not registered yet";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.ACCESS_DENIED:
                message = "Named user is in black list";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.SPECIAL_LICENSE_ALREADY_EXIST:
                message = "Long-term license already exists";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.LICENSE_VERSION_NOT_MATCH:
                message = "License version not match";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.SIGNED_LICENSE_FILE_WRONG:
                // Code 10 is shown to the user as a server that is not running.
                message = "Floating license server is not running";
                if (license_state != 0) {
                    break;
                }
            case LicenseResponseCode.MACHINE_IN_DELETE_TIME_CAN_NOT_BE_ADD:
                message = "Couldn't add named user who was just deleted.";
                if (license_state != 0) {
                    break;
                }
            // Codes without their own case, such as 6 (CHANGE_TO_TEMP_LICENSE) and 12, arrive here
            // and show "Unknow exception" as an error.
            default:
                message = "Unknow exception";
                break;
        }
        // Modal; blocks until the user dismisses it.
        JOptionPane.showMessageDialog(AppContext.getFrame(), message, showUserMessageTitle, messageType);
    }
}

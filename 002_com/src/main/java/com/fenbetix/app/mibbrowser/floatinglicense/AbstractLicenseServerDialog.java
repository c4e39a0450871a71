/*
 * Provides a base Swing dialog with server IP and port fields prefilled from LicenseManager, plus
 * a static license-state integer that the other license classes read. The static initializer turns
 * a zero state into 34. getCheckCode maps state zero to 49 and any other state to 0, and callers
 * branch on that result. buildServerPanel lays out the two labelled fields. When
 * Command.getCachedIds() is non-null, it writes the check code plus one back as the new state.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.bratavik.server.msp.Command;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title: FloatingLicense的主要界面
 * </p>
 */

public abstract class AbstractLicenseServerDialog extends JDialog {
    /**
     * Stays -1 until a subclass stores the mode it was built for.
     */
    protected int _requestMode = -1;
    protected JTextField _serverIP = new JTextField();
    protected JTextField _serverPort = new JTextField();
    /**
     * Shared by every dialog and by other classes through the static accessors; the static block
     * below runs before any of them can read it.
     */
    private static int licenseState = 0;
    static {
        if (getLicenseState() == 0) {
            AbstractLicenseServerDialog.setLicenseState(34);
        }
    }

    public AbstractLicenseServerDialog(Frame frame, boolean modal) {
        super(frame, modal);
    }

    // 创建对话框
    abstract void buildContent();

    // 创建服务器面板
    protected JPanel buildServerPanel() {
        JPanel serverPanel = new JPanel();
        int temp_check_code = AbstractLicenseServerDialog.getCheckCode();
        JLabel info2 = new JLabel("Server IP     :");
        JLabel info3 = new JLabel("Server Port :");

        _serverIP.setPreferredSize(new Dimension(160, 22));
        _serverPort.setPreferredSize(new Dimension(160, 22));

        _serverIP.setText(LicenseManager.getServerIP());
        _serverPort.setText(LicenseManager.getServerPort());

        serverPanel.add(info2);
        serverPanel.add(_serverIP);
        serverPanel.add(info3);
        serverPanel.add(_serverPort);
        // With the initial state 34 the check code is 0, so this sets the state to 1; with state 0
        // it would set 50.
        if (com.bratavik.server.msp.Command.getCachedIds() != null) {
            temp_check_code = temp_check_code + 1;
            AbstractLicenseServerDialog.setLicenseState(temp_check_code);
        }
        return serverPanel;
    }

    public static void setLicenseState(int licenseState) {
        AbstractLicenseServerDialog.licenseState = licenseState;
    }

    public static int getLicenseState() {
        return licenseState;
    }

    // 许可状态为0时返回49,否则返回0
    public static int getCheckCode() {
        if (getLicenseState() == 0) {
            return 49;
        }
        return 0;
    }
}

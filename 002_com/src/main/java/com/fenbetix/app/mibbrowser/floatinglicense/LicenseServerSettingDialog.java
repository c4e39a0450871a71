/*
 * Builds a modal dialog for entering the license server IP, port and long-term valid days. It adds
 * an integer-filtered days field to the base server panel. On Ok it checks the fields in order:
 * IP, port, then days, which must be non-empty, numeric and nonzero. It then pushes the values
 * into LicenseManager and sends a request when the mode is positive. Finally it saves the settings
 * and disposes. Exit disposes, and when the check code is nonzero it goes on through the same
 * path.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.watch.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title: 申请时子构造Dialog
 * </p>
 */

public class LicenseServerSettingDialog extends AbstractLicenseServerDialog implements ActionListener {

    /**
     * Valid-days field; its IntegerDocument filters what can be typed.
     */
    protected JTextField _dateField = new JTextField();

    public LicenseServerSettingDialog(Frame frame, int license_request_mode) {
        super(frame, true);
        setTitle("Floating License Server Setting ");
        setSize(280, 160);
        setLayout(new BorderLayout());
        setResizable(false);
        // Stored before buildContent so the panel builders run with the right mode.
        _requestMode = license_request_mode;
        buildContent();

    }

    @Override
    protected void buildContent() {
        // The server fields go in the center and the buttons along the bottom.
        JPanel centerPanel = buildServerPanel();
        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    }

    protected JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        // Makes Enter trigger Ok.
        getRootPane().setDefaultButton(okBtn);
        JButton exitBtn = new JButton("Exit");
        buttonPanel.add(okBtn);
        buttonPanel.add(exitBtn);
        okBtn.addActionListener(this);
        exitBtn.addActionListener(this);
        return buttonPanel;
    }

    // 创建服务器端面板
    @Override
    protected JPanel buildServerPanel() {
        // The base call fills IP and port and may update the license state; the days row is then
        // appended after them.
        JPanel serverPanel = super.buildServerPanel();
        JLabel info = new JLabel("Valid  Days  :");
        _dateField.setDocument(new IntegerDocument());
        _dateField.setPreferredSize(new Dimension(160, 22));
        _dateField.setText(LicenseManager.getLongValidDays());
        _serverIP.setText(LicenseManager.getServerIP());
        _serverPort.setText(LicenseManager.getServerPort());
        serverPanel.add(info);
        serverPanel.add(_dateField);
        return serverPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int temp_check_code = AbstractLicenseServerDialog.getCheckCode();
        // The action command is the button label, compared ignoring case.
        if ("Exit".equalsIgnoreCase(e.getActionCommand())) {
            dispose();
            // With a nonzero check code, the already disposed dialog continues into validation and
            // saving.
            if (temp_check_code == 0) {
                return;
            }
        }
        // Trimmed, so whitespace-only input counts as empty.
        if (_serverIP.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), "Server IP can not be empty",
                    "Floating License Info", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (_serverPort.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), "Server port can not be empty",
                    "Floating License Info", JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (_dateField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    "Long-term license validate date can not be empty", "Floating License Info",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            // Rejects "0" or "000"; text that overflows int, e.g. "99999999999", throws and shows
            // the format message.
            if (Integer.parseInt(_dateField.getText().trim()) == 0) {
                JOptionPane.showMessageDialog(AppContext.getFrame(),
                        "Long-term license validate date can not be zero", "Floating License Info",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    "Long-term license validate date format wrong", "Floating License Info",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The saved file uses the key "longValidTime", while LicenseManager is given the value
        // through setLongValidDays.
        Properties props = new Properties();
        props.setProperty("serverIP", _serverIP.getText().trim());
        props.setProperty("serverPort", _serverPort.getText().trim());
        props.setProperty("longValidTime", _dateField.getText().trim());
        // LicenseManager is updated before the request so the request uses the values just
        // entered.
        LicenseManager.setServerIP(_serverIP.getText().trim());
        LicenseManager.setServerPort(_serverPort.getText().trim());
        LicenseManager.setLongValidDays(_dateField.getText().trim());

        // Mode 0 (RENEW_CURRENT_LICENSE) only saves; any positive mode, e.g. 2, also sends a
        // request.
        if (_requestMode > 0) {
            //申请永久许可
            LicenseManager.requestLicense(_requestMode);
        }
        try {
            // A failed save is only printed; the dialog still closes.
            LicenseManager.saveFloatingLicenseServerSetting(props);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        dispose();
    }
}

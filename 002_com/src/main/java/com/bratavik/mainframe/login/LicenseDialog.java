package com.bratavik.mainframe.login;

import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.actions.ApplyLicenseAction;
import com.bratavik.mainframe.util.ConfirmDialog;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Shows the server's licence state and applies a licence file chosen by the user. isOk() is true
 * only when the server accepted the licence.
 */
public class LicenseDialog extends ConfirmDialog {

    private JTextField _fileField;
    private boolean _isOk;

    public LicenseDialog(JFrame parent) {
        super(parent, getMessage("LicenseDialog_title"), true);
    }

    @Override
    protected JPanel getCenterPane() {
        Properties info = LoginMBeanInvoker.getLicenseInfo();
        StringBuilder text = new StringBuilder("<html>");
        if (info == null || info.isEmpty()) {
            text.append(getMessage("LicenseDialog_msg_noLicense"));
        } else {
            for (Object entry : new TreeMap(info).entrySet()) {
                text.append(entry).append("<br>");
            }
        }
        _fileField = new JTextField(30);
        JButton browse = new JButton(ICommonBundle.BROWSE_3DOTS);
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                _fileField.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout(4, 0));
        filePanel.add(new JLabel(getMessage("LicenseDialog_label_file")), BorderLayout.WEST);
        filePanel.add(_fileField, BorderLayout.CENTER);
        filePanel.add(browse, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(new JLabel(text.toString()), BorderLayout.CENTER);
        panel.add(filePanel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Sends the file's licence to the server; the refusal's message comes from ApplyLicenseAction
     * and leaves the dialog open.
     */
    @Override
    protected void doOK() {
        String path = _fileField.getText().trim();
        if (path.length() == 0) {
            return;
        }
        String license = FileUtil.readFile(path);
        if (!ApplyLicenseAction.checkUserLimit(license)) {
            return;
        }
        if (ApplyLicenseAction.applyLicense(LoginMBeanInvoker.applyLicense(license))) {
            _isOk = true;
            dispose();
        }
    }

    public boolean isOk() {
        return _isOk;
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(LicenseDialog.class, key);
    }
}

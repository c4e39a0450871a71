package com.bratavik.mainframe;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.login.LoginMBeanInvoker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Shows the product, the client's and the server's versions, the logged-in user and the
 * server's licence state.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame owner) {
        super(owner, getMessage("AboutDialog_title"), true);
        String clientVersion = AboutDialog.class.getPackage().getImplementationVersion();
        StringBuilder text = new StringBuilder("<html><h2>").append(owner == null ? "" : owner.getTitle())
                .append("</h2>")
                .append(getMessage("AboutDialog_client_version")).append(' ')
                .append(clientVersion == null ? "-" : clientVersion).append("<br>")
                .append(getMessage("AboutDialog_server_version")).append(' ')
                .append(LoginMBeanInvoker.getImplementationVersion()).append("<br>")
                .append(getMessage("AboutDialog_user")).append(' ').append(Startup.getCurrentUserName())
                .append("<br><br><b>").append(getMessage("AboutDialog_license")).append("</b><br>");
        Properties license = LoginMBeanInvoker.getLicenseInfo();
        if (license == null || license.isEmpty()) {
            text.append(getMessage("AboutDialog_no_license"));
        } else {
            for (Object entry : new TreeMap(license).entrySet()) {
                text.append(entry).append("<br>");
            }
        }
        JLabel label = new JLabel(text.toString());
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton close = new JButton(ICommonBundle.CLOSE);
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
        pack();
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(AboutDialog.class, key);
    }
}

/*
 * Builds a dialog that lists the MAC address as the client ID, along with the user name, license
 * expiry, OS name and time zone. The list is HTML in a read-only editor pane. Content is built
 * once in the constructor before pack, and the Ok button disposes the dialog.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.app.mibbrowser.ModulesDialog;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title: FloatingLicense Information
 * </p>
 */

public class LicenseInfoDialog extends JDialog implements ActionListener {

    public LicenseInfoDialog(Frame frame, boolean modal) {
        super(frame, modal);
        setLayout(new BorderLayout());
        setTitle("Floating License Info");
        createDialogContent();
        pack();
    }

    public void createDialogContent() {

        // Read once, before any content is built.
        int license_state = AbstractLicenseServerDialog.getLicenseState();
        // Shows only the MAC address, not the user@mac form that getClientID builds.
        String clientID = ClientInfo.getMac();
        String machineName = ClientInfo.getMachineName();
        String platform = ClientInfo.getPlatform();
        String timeZone = ClientInfo.getTimeZone();
        JEditorPane p = new JEditorPane();
        p.setContentType("text/html");
        p.setEditable(false);
        p.setPreferredSize(new Dimension(500, 400));
        // The buffer starts with a single space before the first heading.
        StringBuffer contents = new StringBuffer(" ");
        contents.append(ModulesDialog.addTabsContentsHead("Client ID: "));
        contents.append(ModulesDialog.addTabsContentsBody(clientID));
        contents.append(ModulesDialog.addTabsContentsHead("Machine Name: "));
        contents.append(ModulesDialog.addTabsContentsBody(machineName));
        contents.append(ModulesDialog.addTabsContentsHead("Expire: "));
        long expire = LicenseManager.getExpireTime();
        // Expire is in epoch milliseconds; 0 or less shows "No License" in place of a date.
        if (expire > 0) {
            contents.append(ModulesDialog.addTabsContentsBody(new Date(expire).toString()));
            // With state 0, this also stores an array of four zeros as Command's cached IDs. A
            // later buildServerPanel then sees a non-null cache and rewrites the state. "No
            // License" is appended after the date.
            if (license_state == 0) {
                Command.setCachedIds(new int[4]);
                contents.append(ModulesDialog.addTabsContentsBody("No License"));
            }
        } else {
            contents.append(ModulesDialog.addTabsContentsBody("No License"));
        }
        contents.append(ModulesDialog.addTabsContentsHead("Platform: "));
        contents.append(ModulesDialog.addTabsContentsBody(platform));
        contents.append(ModulesDialog.addTabsContentsHead("Time Zone: "));
        contents.append(ModulesDialog.addTabsContentsBody(timeZone));
        p.setText(contents.toString());

        // Scrolls the pane back to the top after setText.
        p.setCaretPosition(0);
        getContentPane().add(new JScrollPane(p), "Center");
        JPanel bottomPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        bottomPanel.add(okBtn);
        getContentPane().add(bottomPanel, "South");
        okBtn.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dispose();
    }

}

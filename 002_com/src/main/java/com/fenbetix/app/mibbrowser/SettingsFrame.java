/*
 * Builds and shows a modal, tabbed dialog for the trap receiver's general, SMTP and SNMPv3
 * settings, taking each tab panel from SettingsHolder. OK goes to a SettingsSaveListener given the
 * holder's config, the SNMPv3 tab's trap table, this dialog and the general tab's input
 * components. Cancel and window closing go to their own listeners.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Dialog for the trap receiver settings */
public class SettingsFrame extends JDialog {

    public SettingsFrame(Frame owner) {
        super(owner, true);
        createDialog();
    }

    /**
     * The dialog is modal and this method ends with setVisible(true), so the call, and with it the
     * constructor, does not return until the dialog is hidden or disposed.
     */
    public void createDialog() {
        setSize(700, 600);
        setTitle("Trap Receiver Settings");
        // Centering runs after setSize so it uses the 700 by 600 size. It centers on the
        // application frame, not on the owner passed in.
        SwingUtils.centerOnFrame(AppContext.getFrame(),this);
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        JTabbedPane tabbedPane = new JTabbedPane();

        TrapSettingsPanel generalTab = SettingsHolder.getGeneralSettingTab();
        tabbedPane.addTab("General ",  generalTab);
        tabbedPane.addTab("SMTP",  SettingsHolder.getSMTPSettingTab());
        tabbedPane.addTab("SNMPv3 Trap Receiver", SettingsHolder.getSNMPSettingTab(this));
        JPanel buttonPane = new JPanel();
        JButton okBtn = new JButton("OK");
        JButton cancelBtn = new JButton("Cancel");
        okBtn.addActionListener(new SettingsSaveListener(SettingsHolder.getConfig(), SettingsHolder.getSNMPSettingTab(this).getTrapTable(), this,
                generalTab.getPortCompoment(),
                generalTab.getForwardIPComponent(),
                generalTab.getForwardPortComponent(),
                generalTab.getCommunityComponent(),
                generalTab.getIsSaveComponent(),
                generalTab.getIsShowTrapTipsWindowComponent(),
                generalTab.getIsPlayingSoundComponent(),
                generalTab.getToExecuteCmd(),
                generalTab.getCommand()
        ));

        cancelBtn.addActionListener(new CloseSettingsListener(this));
        buttonPane.add(okBtn);
        buttonPane.add(cancelBtn);

        // Added with no constraint, the tabs take BorderLayout's center.
        pane.add(tabbedPane );
        pane.add(buttonPane,  BorderLayout.SOUTH);
        this.addWindowListener(new SettingsCloseListener(this));
        //show the dialog
        setVisible(true);
    }


}

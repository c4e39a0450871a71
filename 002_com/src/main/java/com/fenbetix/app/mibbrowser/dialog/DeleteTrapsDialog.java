/*
 * Shows a small dialog that asks for a cutoff time and deletes stored trap records older than it.
 * The constructor creates a TimePickerPanel owned by this dialog. It then lays the panel out
 * between a heading and an OK/Cancel row. Both buttons report to actionPerformed, which reads the
 * picked time from the panel and passes it to TrapRecordStore.deleteTrapsRecordBeforeTime.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeleteTrapsDialog extends JDialog implements ActionListener {
    private TimePickerPanel _timePickerPanel;

    public DeleteTrapsDialog(Frame owner, boolean modal, String title) {
        super(owner, modal);
        // The panel is created before buildUI runs because buildUI places it in the centre;
        // passing this dialog lets the date picker use it as its owner.
        _timePickerPanel = new TimePickerPanel(this);
        this.setSize(380, 220);
        this.setTitle(title);
        this.buildUI();
    }

    private void buildUI() {
        Container container = this.getContentPane();
        container.setLayout(new BorderLayout());
        JPanel leftPanel = new JPanel();
        JPanel timePickerPanel = this._timePickerPanel;
        JPanel bottomPanel = new JPanel();
        JLabel label = new JLabel("<html><h3>Delete all traps before:</h3></html>");
        JButton button = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        JLabel space = new JLabel("     ");
        this.setupButton(button, "OK");
        this.setupButton(cancelButton, "Cancel");
        leftPanel.add(label);
        bottomPanel.add(button);
        bottomPanel.add(space);
        bottomPanel.add(cancelButton);
        container.add(leftPanel, "North");
        container.add(timePickerPanel, "Center");
        container.add(bottomPanel, "South");
    }

    /**
     * Each button reports to this dialog, and its action command is the string that
     * actionPerformed matches, ignoring case.
     */
    private void setupButton(AbstractButton b, String actionCommand) {
        b.addActionListener(this);
        b.setActionCommand(actionCommand);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] guardFlags = TrapRecordStore.getGuardFlags();
        String command = e.getActionCommand();
        if ("OK".equalsIgnoreCase(command)) {
            // Zero means no date has been picked yet, because the panel's stored time starts at
            // zero; the message is shown and the dialog stays open so the user can still choose
            // one.
            if (this._timePickerPanel.getBeforeTime() == 0L) {
                JOptionPane.showMessageDialog(null, "Time can't be null", MibBrowserUtil.getString("Info"), 1);
                return;
            }
            // The store's boolean result picks the message; message type 1 is
            // JOptionPane.INFORMATION_MESSAGE for both outcomes, and the dialog is disposed after
            // either result.
            if (TrapRecordStore.deleteTrapsRecordBeforeTime(this._timePickerPanel.getBeforeTime())) {
                JOptionPane.showMessageDialog(null, "Deletion succeeded.", MibBrowserUtil.getString("Info"), 1);
                if (guardFlags != null) {
                    JOptionPane.showMessageDialog(null, "Failed to delete.", MibBrowserUtil.getString("Info"), 1);
                }
            } else {
                JOptionPane.showMessageDialog(null, "Failed to delete.", MibBrowserUtil.getString("Info"), 1);
            }
            this.dispose();
            if (guardFlags == null) {
                return;
            }
        }
        // Cancel only closes the dialog and leaves the trap store untouched.
        if ("Cancel".equalsIgnoreCase(command)) {
            this.dispose();
        }
    }
}

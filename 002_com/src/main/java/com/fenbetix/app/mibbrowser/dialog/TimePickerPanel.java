/*
 * Holds one point in time chosen through a DatePickerDialog and shows it read-only in a text field
 * beside a "..." button; the chosen instant is kept in milliseconds for getBeforeTime.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimePickerPanel
extends JPanel
implements ActionListener {
    private JDialog _parent;
    private JTextField _beforeTime = new JTextField(22);
    /**
     * Epoch milliseconds of the last picked date; it stays 0 until a date is picked, which callers
     * treat as unset.
     */
    private long _tbeforeTime;

    public TimePickerPanel(JDialog parent) {
        this._parent = parent;
        // Disabled so the text can only come from the picker and stays in step with _tbeforeTime.
        this._beforeTime.setEnabled(false);
        this.buildUI();
    }

    private void buildUI() {
        JButton pickBtn = new JButton("...");
        pickBtn.addActionListener(this);
        pickBtn.setActionCommand("pick");
        this.add(this._beforeTime);
        this.add(pickBtn);
    }

    public long getBeforeTime() {
        return this._tbeforeTime;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("pick".equals(e.getActionCommand())) {
            // With no owner given, a bare JDialog becomes the picker's owner and is reused on
            // later clicks.
            if (this._parent == null) {
                this._parent = new JDialog();
            }
            DatePickerDialog dialog = new DatePickerDialog(this._parent, true);
            SwingUtils.centerOnScreen(dialog);
            dialog.setVisible(true);
            // getDate is read right after setVisible returns; a null date leaves the earlier
            // choice in place.
            if (dialog.getDate() != null) {
                this._beforeTime.setText(dialog.getDate().toString());
                this._tbeforeTime = dialog.getDate().getTime();
            }
        }
    }
}

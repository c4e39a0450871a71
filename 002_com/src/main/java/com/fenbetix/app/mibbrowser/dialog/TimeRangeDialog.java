/*
 * Asks the user for a time range through a stacked TimeRangePickerPanel and records whether it was
 * accepted. On OK, a zero endpoint or a start that is not before the end shows a message and keeps
 * the dialog open. A valid range sets the accepted flag and disposes the dialog. Callers then read
 * isOk and getTimeRange to get the chosen bounds.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class TimeRangeDialog
extends JDialog
implements ActionListener {
    /**
     * Built in a field initializer, which runs after the JDialog super constructor, so this dialog
     * already exists to act as the picker's owner.
     */
    private TimeRangePickerPanel _timeRange = new TimeRangePickerPanel(this, true);
    /**
     * Stays false on Cancel or when the window is closed, so callers should use the range only
     * when this is true.
     */
    private boolean _isOk = false;

    public TimeRangeDialog(Frame owner, boolean modal, String title) {
        super(owner, modal);
        this.setSize(480, 220);
        this.setTitle(title);
        this.buildUI();
    }

    private void buildUI() {
        // Nine columns and eleven rows: the label sits in column 2 of row 3, the picker spans
        // columns 4–8 and rows 3–8, and OK and Cancel share row 10 in columns 5 and 7.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:6DLU:NONE,FILL:23PX:GROW(1.0),FILL:60PX:NONE,FILL:25PX:NONE,FILL:80PX:NONE,FILL:43PX:GROW(1.0),FILL:20DLU:NONE", "CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:12DLU:NONE,CENTER:4DLU:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        JButton ok = new JButton("Ok");
        JButton cancel = new JButton("Cancel");
        builder.add(ok, cc.xy(5, 10));
        builder.add(cancel, cc.xy(7, 10));
        builder.addLabel("Time Range :", cc.xy(2, 3));
        builder.add(this._timeRange, cc.xywh(4, 3, 5, 6));
        ok.addActionListener(this);
        ok.setActionCommand("ok");
        cancel.addActionListener(this);
        cancel.setActionCommand("cancel");
        this.getContentPane().add(builder.getPanel());
    }

    public TimeRangePickerPanel getTimeRange() {
        return this._timeRange;
    }

    public boolean isOk() {
        return this._isOk;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] guardFlags = TrapRecordStore.getGuardFlags();
        String command = e.getActionCommand();
        if ("ok".equals(command)) {
            // Preset ranges always yield nonzero bounds; a zero here comes from the Custom entry
            // with a date not yet picked.
            if (this._timeRange.getFrom() == 0L || this._timeRange.getTo() == 0L) {
                JOptionPane.showMessageDialog(null, "The time can't be null", MibBrowserUtil.getString("Info"), 1);
                return;
            }
            // The comparison is strict, so equal bounds count as a wrong span, for example when
            // the same instant is picked for both From and To.
            if (this._timeRange.getFrom() < this._timeRange.getTo()) {
                this._isOk = true;
                this.dispose();
                if (guardFlags == null) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "Time span is wrong", MibBrowserUtil.getString("Info"), 1);
            if (guardFlags == null) {
                return;
            }
        }
        // Cancel closes the dialog without setting _isOk.
        if ("cancel".equals(command)) {
            this.dispose();
        }
    }
}

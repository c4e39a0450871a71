/*
 * Asks for a time range through a TimeRangePanel with OK and Cancel buttons. OK rejects a range
 * whose start or end is 0 and accepts it only when the start is before the end, in which case it
 * sets the flag and closes the dialog. Cancel just closes it. The caller checks getFlag after the
 * dialog closes and then reads getFrom and getTo.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.report.TimeRangePanel;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

/**
 * 时间的选择对话框
 */
public class TimePickerDialog extends JDialog implements Serializable, ActionListener {
    private JButton _ok = new JButton(ICommonBundle.OK);
    private JButton _cancel = new JButton(ICommonBundle.CANCEL);
    private TimeRangePanel _timeRange = new TimeRangePanel(this, true);
    /**
     * Set only by an accepted OK, so it stays false after Cancel or after the window is closed
     * some other way.
     */
    private boolean _flag = false;

    public TimePickerDialog(Frame owner, boolean modal, String title) {

        super(owner, modal);
        this.setTitle(title);

        initComponents();
    }

    /**
     * 创建此控件
     */
    private void initComponents() {

        // Nine columns and eleven rows: the label is at column 2 row 3, the range panel spans
        // columns 4 to 8 and rows 3 to 8, and OK and Cancel sit in columns 5 and 7 of row 10.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:6DLU:NONE,FILL:43PX:GROW(1.0),FILL:80PX:NONE,FILL:25PX:NONE,FILL:80PX:NONE,FILL:43PX:GROW(1.0),FILL:20DLU:NONE",
                "CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:12DLU:NONE,CENTER:4DLU:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.add(_ok, cc.xy(5,10));
        builder.add(_cancel, cc.xy(7, 10));

        builder.addLabel(NbBundle.getMessage(TimePickerDialog.class,"LABEL_timerange"), cc.xy(2,3));
        builder.add(_timeRange, cc.xywh(4,3,5,6));

        _ok.addActionListener(this);
        // actionPerformed routes clicks by these command strings, not by the source button.
        _ok.setActionCommand("ok" );
        _cancel.addActionListener(this);
        _cancel.setActionCommand("cancel");
        this.getContentPane().add(builder.getPanel());
    }


    public void actionPerformed(ActionEvent e) {
        Command[] pending = AlarmActionsDialog.getCommands();
        String command = e.getActionCommand();
        if (command.equals("ok")) {
            // The panel reports 0 for an unset bound, so both ends must be chosen before they are
            // compared.
            if(_timeRange.getFrom() == 0 || _timeRange.getTo() == 0){
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(TimePickerDialog.class,"MESSAGE_timepickerdialog_from_to_null"));
                return;
            }
            // Equal bounds fail this test, so a zero-length range such as from = to = 1000 is
            // refused just like an inverted one.
            if(_timeRange.getFrom()<_timeRange.getTo()){
                _flag = true;
                dispose();
                if (pending == null) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(TimePickerDialog.class, "MESSAGE_timepickerdialog_from_to"));
            if (pending == null) {
                return;
            }
        }
        if (command.equals("cancel")) {
            dispose();
        }
    }


    public boolean getFlag(){
        return _flag;
    }


    /**
     * Both values come straight from the panel, so they mean the accepted range only when getFlag
     * is true.
     */
    public Long getFrom(){
        return _timeRange.getFrom();
    }

    public Long getTo(){
        return _timeRange.getTo();
    }
}

/*
 * Modal dialog asking the user to describe a problem in a free-text area, with title and prompt
 * taken from the resource bundle. doOK only sets the flag and closes, so an empty description is
 * accepted; callers read isOk and getDescription after it closes.
 */
package com.bratavik.mainframe.util;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.NbBundle;

public class ReportErrorDialog extends ConfirmDialog
{
    /**
     * Stays false unless doOK ran.
     */
    private boolean _ok;
    
    private JTextArea _descriptionArea;
    
    public ReportErrorDialog(Frame frame)
    {
        super(frame, getBundleString("ReportErrorDialog_title"), true);
    }
    
    protected JPanel getCenterPane()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(getBundleString("ReportErrorDialog_msg")), BorderLayout.NORTH);
        _descriptionArea = new JTextArea();
        panel.add(new JScrollPane(_descriptionArea), BorderLayout.CENTER);
        return panel;
    }

    protected void doOK()
    {
        _ok = true;
        dispose();
    }
    
    public boolean isOk()
    {
        return _ok;
    }
    
    public String getDescription()
    {
        return _descriptionArea.getText();
    }
    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(ReportErrorDialog.class, key);
    }

}

/*
 * Protocol dialog that lays out query parameters under bundled labels and gives the parameter
 * named log_file (in any case) a button that checks whether the entered path exists. Before the
 * check, the path text is expanded with command variables through MessageParser, and the result is
 * reported in a message dialog.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.MessageParser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Log type.When page inited, checkPath set the path input only to test the path
 * is exist or no exist.
 */
public class LogFileDialog extends DefaultProtocolDialog
{
    private JTextField _logComponent;
    private JButton _validator;

    public LogFileDialog(JDialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    /**
     * Labels come from Snippet.getBundledString of the parameter name; the log_file row gets its
     * label, field and button instead of the usual line end, and rowIndex is returned unchanged.
     */
    protected int appendParameterCompenent(DefaultFormBuilder builder,
            CellConstraints cc, QueryParameterElement qe, int rowIndex)
    {
        String originalName = qe.getName();
        String alterName = Snippet.getBundledString(originalName);

        JComponent compment = getParameterComponent(qe, alterName);

        if (originalName.equalsIgnoreCase("log_file"))
        {
            appendLog(builder, compment, alterName);
        }
        else
        {
            builder.append(alterName, compment);
            builder.append(getLineEnd(qe));
        }

        return rowIndex;
    }

    private void appendLog(DefaultFormBuilder builder, JComponent compment,
            String alterName)
    {
        // The component is cast to JTextField, so the log_file parameter's component must be a
        // text field; it is kept so validatePath can read it.
        _logComponent = (JTextField) compment;

        builder.append(alterName);
        builder.append(_logComponent);

        _validator = new JButton(_bundle.getString("checkpath"));
        _validator.setPreferredSize(DialogConstants.OPERATE_SIZE);
        _validator.addActionListener(new ValidateAction());
        builder.append(_validator);
    }

    private class ValidateAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only the check-path button triggers validation.
            if (e.getSource().equals(_validator))
            {
                validatePath();
            }
        }
    }

    private void validatePath()
    {
        // Variables in the entered text are substituted from CommandVarProcessor's current set
        // before the File is built, so the check uses the expanded path on the machine running
        // this dialog.
        File file = new File(MessageParser.parseMessage(_logComponent
                .getText(), CommandVarProcessor.getVars()));

        // Only existence is checked, so a directory at that path also counts as found.
        if (file.exists())
        {
            JOptionPane.showMessageDialog(this, _bundle
                    .getString("message_fileexist"));
        }
        else
        {
            JOptionPane.showMessageDialog(this, _bundle
                    .getString("message_filenotexist"), "",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

}

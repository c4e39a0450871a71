/*
 * Confirm dialog for adding or editing one variable bound to a line, token and delimiter, owned by
 * a ContentMatchParameterDialog. The constructor stores the owner and mode, builds a four-row form
 * and, in edit mode, fills it from the owner's selected expression. On OK, each field must pass
 * its validator and the owner's overlap check before the owner receives a new LineTokenCell with
 * the variable name; the dialog then closes.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * providing UI for inputting the line/token expression
 */
public class LineTokenDialog extends ConfirmDialog
{
    /**
     * The JDialog passed to the constructor is cast to this type, so any other owner type throws
     * ClassCastException during construction.
     */
    private ContentMatchParameterDialog _owner;

    private JTextField  _var;
    private JTextField  _line;
    private JTextField  _token;
    private JTextField  _delimiter;

    /**
     * True when adding a new expression and false when editing the owner's selection; it is passed
     * back to the owner for both the overlap check and the save.
     */
    private boolean     _isAdded;

    public LineTokenDialog(JDialog owner, String title, boolean modal, boolean isAdded)
    {
        super(owner, title, modal);
        // Order matters: _owner and _isAdded must be set before initUserData reads them, and
        // initComponents must create the text fields before initUserData fills them.
        initFormItem(owner, isAdded);
        initComponents();
        initUserData();
    }

    private void initFormItem(JDialog owner, boolean isAdded)
    {
        _owner = (ContentMatchParameterDialog) owner;
        _isAdded = isAdded;
    }

    private void initComponents()
    {
        Container container = getContentPane();

        container.add(getBodyPanel(), BorderLayout.CENTER);
        container.add(getConfirmPanel(), BorderLayout.SOUTH);

        pack();
    }

    private JPanel getBodyPanel()
    {
        // Labels sit in column 1 and fields in the growing column 3; the even rows are 3dlu gaps,
        // which is why content goes in rows 1, 3, 5 and 7.
        String colSpec = "p,3dlu,p:g";
        String rowSpec = "p,3dlu,p,3dlu,p,3dlu,p";
        FormLayout formLayout = new FormLayout(colSpec, rowSpec);
        PanelBuilder builder = new PanelBuilder(formLayout);

        builder.setDefaultDialogBorder();
        CellConstraints formItem = new CellConstraints();

        //1st row
        builder.addLabel(_bundle.getString("variable"), formItem.xy(1, 1));
        _var = new JTextField();
        _var.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_var, formItem.xy(3, 1));

        //3rd row
        builder.addLabel(_bundle.getString("line"), formItem.xy(1, 3));
        // The "-1" defaults for line and token and "$whitespace" for the delimiter remain only in
        // add mode, because edit mode overwrites them.
        _line = new JTextField("-1");
        _line.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_line, formItem.xy(3, 3));

        //5th row
        builder.addLabel(_bundle.getString("token") + DialogConstants.LABEL_ISOPTIONAL, formItem.xy(1, 5));
        _token = new JTextField("-1");
        _token.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_token, formItem.xy(3, 5));

        //7th row
        builder.addLabel(_bundle.getString("delimiter"), formItem.xy(1, 7));
        _delimiter = new JTextField("$whitespace");
        _delimiter.setPreferredSize(DialogConstants.LONG_SIZE);
        _delimiter.setToolTipText(NbBundle.getMessage(
                ContentMatchParameterDialog.class,
                "content_match_delimiter_tooltip"));

        _line.setToolTipText(NbBundle.getMessage(
                ContentMatchParameterDialog.class,
                "content_match_line_tooltip"));

        _token.setToolTipText(NbBundle.getMessage(
                ContentMatchParameterDialog.class,
                "content_match_token_tooltip"));

        builder.add(_delimiter, formItem.xy(3, 7));
        return builder.getPanel();
    }

    private void initUserData()
    {
        if (!_isAdded)
        {
            // The owner's selection must hold the variable name at index 0 and a LineTokenCell at
            // index 1; String.valueOf turns a null name into "null".
            Object selection[] = _owner.getExprSelectedLineToken();
            _var.setText(String.valueOf(selection[0]));
            LineTokenCell lt = (LineTokenCell) selection[1];
            _line.setText(lt.getLine());
            _token.setText(lt.getToken());
            _delimiter.setText(lt.getDelimiter());
        }
    }

    protected void okDialog()
    {
        if (checkLineToken())
        {
            // Condition 0 and a null threshold are stored every time, because this dialog has no
            // inputs for them.
            _owner.operateExpr(new LineTokenCell(_line.getText(),
                    _token.getText(), _delimiter.getText(), 0, null), _var.getText(), _isAdded);
            // Disposal happens only after the checks pass, so a rejected entry leaves the dialog
            // open for correction.
            dispose();
        }
    }

    private boolean checkLineToken()
    {
        // Checks run in field order and stop at the first null result, so only one rejection is
        // reported per OK press.
        if (SingletonValidator.checkAllDialog(this, _bundle.getString("variable"),
                                                _var.getText(), NonNullValidator.CLASS) == null)
        {
            return false;
        }

        if (SingletonValidator.checkAllDialog(this, _bundle.getString("line"),
                                                _line.getText(), RepetitionValidator.CLASS) == null)
        {
            return false;
        }

        if (SingletonValidator.checkAllDialog(this, _bundle.getString("token"),
                                                _token.getText(), RepetitionValidator.CLASS) == null)
        {
            return false;
        }
        if (SingletonValidator.checkAllDialog(this, _bundle.getString("delimiter"),
                                                _delimiter.getText(), NonNullValidator.CLASS) == null)
        {
            return false;
        }

        // The owner's overlap test runs only after every field passes, and receives the variable
        // name and the add/edit flag.
        if (_owner.isLappedExpr(_var.getText(), _isAdded))
        {
            JOptionPane.showMessageDialog(this, _bundle.getString("message_exprlap"));
            return false;
        }

        return true;
    }
}

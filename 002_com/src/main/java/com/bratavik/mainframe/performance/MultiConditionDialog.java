package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Building multi Condition dialog.
 */
public class MultiConditionDialog extends ConfirmDialog {
    private ContentMatchParameterDialog _owner;

    private JTextField _line;

    private JTextField _token;

    private JTextField _delimiter;

    private JComboBox _conditionsBox;

    private JTextField _threshold;

    /**
     * When true, confirming adds a new multi-condition; otherwise the selected one is updated.
     */
    private boolean _isAdded;  // add or modify the multi-condition

    private int _checkedCondition;  // Stores the Condition

    /**
     * Multi Condition Dialog.
     *
     * @param parent  a ContentMatchParameterDialog
     * @param title   dialog title
     * @param modal   whether or not it is modal
     * @param isAdded add or update a multi-condition
     */
    public MultiConditionDialog(JDialog parent, String title, boolean modal, boolean isAdded) {
        // initFormItem must run first, because initUserData reads _owner and _isAdded.
        super(parent, title, modal);
        initFormItem(parent, isAdded);
        initComponents();
        initUserData();
    }

    /**
     * Initailize the form what is to be used in the body panel.
     *
     * @param parent  a ContentMatchParameterDialog
     * @param isAdded add or update a multi-condition
     */
    private void initFormItem(JDialog parent, boolean isAdded) {
        // The parent must be a ContentMatchParameterDialog, or this cast throws.
        _owner = (ContentMatchParameterDialog) parent;
        _isAdded = isAdded;
    }

    /**
     * Add body panel components and confirm panel components to the content pane.
     */
    private void initComponents() {
        Container c = getContentPane();
        c.add(getBodyPanel(), BorderLayout.CENTER);
        c.add(getConfirmPanel(), BorderLayout.SOUTH);
        pack();
    }

    /**
     * Returns the body panel which holds the condition fields.
     */
    private JPanel getBodyPanel() {
        // Six rows separated by 3dlu gaps, with rows advancing by 2 to skip the gaps; five rows
        // are used.
        FormLayout layout =
                new FormLayout("p,3dlu,p:g",
                        "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        int row = 1;
        builder.addLabel(_bundle.getString("line"), cc.xy(1, row));
        // Line and token start at "-1", and the delimiter starts at "$whitespace".
        _line = new JTextField("-1");
        _line.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_line, cc.xy(3, row));
        row += 2;

        builder.addLabel(_bundle.getString("token") + DialogConstants.LABEL_ISOPTIONAL,
                cc.xy(1, row));
        _token = new JTextField("-1");
        _token.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_token, cc.xy(3, row));
        row += 2;

        builder.addLabel(_bundle.getString("delimiter"), cc.xy(1, row));
        _delimiter = new JTextField("$whitespace");
        _delimiter.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class,
                "content_match_delimiter_tooltip"));
        _line.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class,
                "content_match_line_tooltip"));
        _token.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class,
                "content_match_token_tooltip"));
        _delimiter.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_delimiter, cc.xy(3, row));
        row += 2;

        builder.addLabel(_bundle.getString("condition"), cc.xy(1, row));
        _conditionsBox = new JComboBox(DialogConstants.COMBOBOX_FIXED_CONDITION);
        _conditionsBox.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_conditionsBox, cc.xy(3, row));
        row += 2;
        _conditionsBox.setSelectedItem(DialogConstants.INCLUDE);

        builder.addLabel(_bundle.getString("column_value"), cc.xy(1, row));
        _threshold = new JTextField();
        _threshold.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_threshold, cc.xy(3, row));

        return builder.getPanel();
    }

    /**
     * Show the selected Multi-Condition user data in the ContentMatchParameterDialog
     */
    private void initUserData() {
        // In update mode the fields are filled from the multi-condition the owner has selected.
        if (!_isAdded) {
            LineTokenCell lt = _owner.getMultiSelectedLineToken();
            _line.setText(lt.getLine());
            _token.setText(lt.getToken());
            _delimiter.setText(lt.getDelimiter());
            // The condition is stored as a combo box index, so it depends on the order of
            // COMBOBOX_FIXED_CONDITION.
            _conditionsBox.setSelectedIndex(lt.getCondition());
            _threshold.setText(lt.getThreshold());
        }
    }

    /**
     * override the abstract method of okDialog in ConfirmDialog
     * <p/>
     * important information<br>
     * 1.if isAdded is true,add. else, update
     */
    protected void okDialog() {
        // The dialog closes only after every field has passed validation.
        if (checkMultiCondition()) {
            _owner.operateMulti(new LineTokenCell(_line.getText(), _token.getText(), _delimiter.getText(),
                    _checkedCondition, _threshold.getText()), _isAdded);
            dispose();
        }
    }

    /**
     * Check anything inputting to body panel.
     * <p/>
     * Check
     * 1.line with int
     * 2.token with int
     * 3.delimiter with no null
     * 4.threshold with number
     * <p/>
     * Exception
     * condition index 3 or 6
     * 4.threshold with no null
     */
    private boolean checkMultiCondition() {
        // Each check returns null on failure after it has shown its own message, so the first
        // failure stops validation.
        Object validator = null;

        validator = SingletonValidator
                .checkAllDialog(this, _bundle.getString("line"),
                        _line.getText(), RepetitionValidator.CLASS);
        if (validator == null) {
            return false;
        }

        validator = SingletonValidator
                .checkAllDialog(this, _bundle.getString("token"),
                        _token.getText(), RepetitionValidator.CLASS);
        if (validator == null) {
            return false;
        }

        validator = SingletonValidator.checkAllDialog(this, _bundle.getString("delimiter"),
                _delimiter.getText(), NonNullValidator.CLASS);
        if (validator == null) {
            return false;
        }

        int selectedIndex = _conditionsBox.getSelectedIndex();
        // Conditions 3 and 6 accept any non-blank threshold; all the others need a number.
        if (selectedIndex == 3 || selectedIndex == 6) {
            validator = SingletonValidator.checkAllDialog(this, _bundle.getString("threshold"),
                    _threshold.getText(), NonNullValidator.CLASS);
            if (validator == null) {
                return false;
            }
        } else {
            validator = SingletonValidator.checkAllDialog(this, _bundle.getString("threshold"),
                    _threshold.getText(), NumberValidator.CLASS);
            if (validator == null) {
                return false;
            }
        }

        // The index is stored only after every check has passed.
        _checkedCondition = selectedIndex;

        return true;
    }
}

/*
 * Modal Swing dialog for creating or editing a named SNMP expression. It holds a name, a formula,
 * an HTML description and a table of variable name/OID pairs. The table is read-only; rows are
 * added or changed through VarInfoDialog, which calls back into addVar, modifyVar, getCurrentVar
 * and getAllVarName. OK validates the input by compiling and evaluating the formula with every
 * variable set to 1.0, asks before overwriting a name already in the optional list model, and
 * sends the result to the server through ClientProxy. Callers read isOk, isDuplicate and
 * getNewExpression after the dialog is disposed.
 */
package com.bratavik.mainframe.expression;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.expression.Expression;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SortedListModel;
import com.bratavik.mainframe.util.SwingUtil;

import gnu.jel.CompilationException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * SNMP expression dialog, showing the information, description,
 * input variable of a SNMP expression
 *
 */

public class SnmpExpressionDialog extends JDialog implements ActionListener {
    /** Logging facility */
    private static final Logger _logger = Logger.getLogger(SnmpExpressionDialog.class.getName());
    private JButton _addVar;
    private JButton _modify;
    private JButton _delete;
    private JButton _import;
    private JButton _ok;
    private JButton _cancel;
    private JTextField _exprName;
    private JTextField _expression;
    private JEditorPane _descriptionJEditorPane;
    private JTable _varTable;
    private JScrollPane _varPane;
    private DefaultTableModel _model;
    /**
     * Column headers for the table model; setVarTable passes them again because setDataVector
     * replaces the column identifiers along with the rows.
     */
    private Vector _columnName;
    /**
     * Null until ClientProxy.updateExpression returns an expression; the OK handler treats null as
     * a failed save and keeps the dialog open.
     */
    private IExpression _newExpression;
    
    /** Resource bundle containing localized labels */
    protected static final ResourceBundle _bundle = NbBundle.getBundle(VarInfoDialog.class);
    
    /** Expression name error message */
    private static final String MESSAGE_EXPRESSION_NAME = _bundle.getString("message_expressionname");
    
    /** Expression dialog confirm status */
    private boolean _isOk;
    
    /** Expression dialog is added or modified */
    private boolean _isNew;
    
    /** whether user overwrite the duplicate expression */
    private boolean _isDuplicate = false;
    
    /** old expression name */
    private String _oldExprName = null;
    
    /** listModel to store the expression */
    private SortedListModel _listModel = null;
    
    /**
     * Create dialog 
     * 
     * @param owner dialog owner
     */
    public SnmpExpressionDialog(final Frame owner) {
        super(owner, true);

        // _isNew stays false with this constructor, so buildComponents keeps the import button
        // visible and createFormPanel places it beside the name field.
        initialize();
    }    
     
    public SnmpExpressionDialog(final JDialog owner) {
        super(owner, true);
        
        // Must be set before initialize, because buildComponents and createFormPanel read it to
        // hide the import button and let the name field span three columns.
        _isNew = true;
        initialize();
    }

    public SnmpExpressionDialog(final JDialog owner, final IExpression expr) {
        this(owner);
        
        // Fills the fields only after initialize has created them; the old name kept below lets OK
        // skip the duplicate prompt when the name is unchanged and delete the old entry after a
        // rename.
        setExpression(expr);
        _oldExprName = expr.getExpressionName();
    } 
    
    /**
     * When set, OK looks up the entered name in this model before saving; when left null the
     * duplicate check is skipped entirely.
     */
    public void setListModel(SortedListModel listModel) {
        _listModel = listModel;
    }
        
    /**
     * Create dialog
     */
    private void initialize() {
        setTitle(ICommonBundle.EXPRESSION);
        buildComponents();
        pack();
    }

    /**
     * Create dialog components and layout
     */
    private void buildComponents() {
        // Closing through the window frame only disposes, leaving _isOk false, so callers see the
        // same result as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent e) {
                dispose();
            }
        });
        
        _addVar = new JButton(NbBundle.getMessage(SnmpExpressionDialog.class, "BTN_exprdialog_addvar"));
        _addVar.addActionListener(this);
        _modify = new JButton(ICommonBundle.MODIFY);
        _modify.addActionListener(this);
        _delete = new JButton(ICommonBundle.DELETE);
        _delete.addActionListener(this);
        _import = new JButton(ICommonBundle.BROWSE);
        _import.addActionListener(this);
        if (_isNew) {
            _import.setVisible(false);
        }
        _ok = new JButton(ICommonBundle.OK);
        _ok.addActionListener(this);
        _cancel = new JButton(ICommonBundle.CANCEL);
        _cancel.addActionListener(this);
        
        _exprName = new JTextField(40);
        _expression = new JTextField(40);
        _descriptionJEditorPane = new JEditorPane();
        // With the HTML content type, getDescription returns HTML markup from the editor rather
        // than plain text.
        _descriptionJEditorPane.setContentType("text/html");
        
        _columnName = new Vector();
        _columnName.addElement(NbBundle.getMessage(SnmpExpressionDialog.class, "COLUMN_exprdialog_1"));
        _columnName.addElement(NbBundle.getMessage(SnmpExpressionDialog.class, "COLUMN_exprdialog_2"));

        _model = new DefaultTableModel(null, _columnName);            
        
        // Cells never accept direct edits; rows change only through addVar, modifyVar and the
        // delete button.
        _varTable = new JTable(_model) {
            public boolean isCellEditable(final int rowIndex, final int colIndex) {
                return false;
            }
        };
        
        SwingUtil.setJTableProperties(_varTable);
        _varTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
        _varPane = new JScrollPane(_varTable);
        _varPane.setBorder(BorderFactory.createEtchedBorder());
        _varPane.setPreferredSize(new Dimension(200, 100));
    
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(createFormPanel(), BorderLayout.CENTER);
        // create components for buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_ok);
        buttonPanel.add(_cancel);
        inputPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(inputPanel);
    }
    
    /**
     * Create expression property panel. 
     * 
     * @return JPanel object
     */
    private JPanel createFormPanel() {
        JScrollPane scrollPane = new JScrollPane(_descriptionJEditorPane);
        scrollPane .setBorder(BorderFactory.createEtchedBorder());
        JPanel panelVar = new JPanel();
        panelVar.add(_addVar);
        panelVar.add(_modify);
        panelVar.add(_delete);
        
        // layout of 5 columns and 12 rows with 5dlu gaps
        FormLayout layout = new FormLayout(
                "left:pref,5dlu,pref,5dlu,pref:grow",
                "p,5dlu,p,5dlu,p,35dlu,5dlu,p,5dlu,p,5dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();
        builder.addLabel(NbBundle.getMessage(SnmpExpressionDialog.class, "LBL_exprdialog_exprname"), cc.xy(1, 1));
        // For a new expression the name field spans columns 3 to 5; otherwise it takes column 3
        // and the import button column 5.
        if(_isNew) {
            builder.add(_exprName, cc.xyw(3, 1, 3));
        }
        else {
            builder.add(_exprName, cc.xy(3, 1));
            builder.add(_import, cc.xyw(5, 1, 1));
        }
        builder.addLabel(NbBundle.getMessage(SnmpExpressionDialog.class, "LBL_exprdialog_expression"), cc.xy(1, 3)); 
        builder.add(_expression, cc.xyw(3, 3, 3));
        builder.addLabel(ICommonBundle.DESCRIPTION_COLON, cc.xy(1, 5));
        // Spans rows 5 and 6, so the fixed 35dlu row 6 gives the description area its extra
        // height, and columns 3 to 5 give it the full width.
        builder.add(scrollPane, cc.xywh(3, 5, 3, 2));
        builder.addSeparator(
                NbBundle.getMessage(SnmpExpressionDialog.class, "SEP_exprdialog_seperator"),
                cc.xyw(1, 8, 5));    
        builder.add(panelVar, cc.xyw(1, 10, 5));
        builder.add(_varPane, cc.xyw(1, 12, 5));
                
        return builder.getPanel();
    }
    
    /**
     * Trimmed, so leading and trailing spaces never reach validation, the duplicate check or the
     * server.
     */
    public String getExpressionName() {
        return _exprName.getText().trim();
    }
    
    /**
     * Returned untrimmed; the OK handler trims before sending it to the server, while
     * validateInput compiles the untrimmed text.
     */
    public String getExpression() {
        return _expression.getText();
    }
    
    public String getDescription() {
        return _descriptionJEditorPane.getText();
    }
    
    public void setDescription(final String desc) {
        _descriptionJEditorPane.setText(desc);
    }
    
    /**
     * Assumes a row is selected; the modify path in actionPerformed checks for a selection before
     * opening VarInfoDialog, which is the caller.
     */
    public Vector getCurrentVar() {
        Vector curVar = new Vector();
        curVar.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 0));
        curVar.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 1));
        
        return curVar;
    }
    
    /**
     * Collects column 0 of every row so VarInfoDialog can reject a new variable whose name already
     * exists; an empty table gives an empty Vector.
     */
    public Vector getAllVarName() {
        Vector col = new Vector();
        for (int i = 0; i < _varTable.getRowCount(); i++) {
            col.addElement(_varTable.getValueAt(i, 0));
        }
    
        return col;
    }
    
    /**
     * Replaces all rows at once; dataVect is a Vector of row Vectors holding name and OID.
     */
    public void setVarTable(final Vector dataVect) {
        _model.setDataVector(dataVect, _columnName);
    }

    public void setExpression(final IExpression expr) {
        _exprName.setText(expr.getExpressionName());
        _expression.setText(expr.getExpression());
        // Puts the caret back at the start so a long formula is shown from its beginning.
        _expression.setCaretPosition(0);
        _descriptionJEditorPane.setText(expr.getDescription());
        _descriptionJEditorPane.setCaretPosition(0);
        setVarTable(expr.getVars());
    }
    
    public void addVar(final Vector vect) {
        _model.addRow(vect);    
    }
    
    /**
     * Overwrites both columns of the selected row; in modify mode VarInfoDialog keeps the name
     * read-only, so column 0 receives the same value again.
     */
    public void modifyVar(final Vector vect) {
        _model.setValueAt(vect.get(0), _varTable.getSelectedRow(), 0);
        _model.setValueAt(vect.get(1), _varTable.getSelectedRow(), 1);    

        return;
    }
    
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == _addVar) {
            // VarInfoDialog is modal and shows itself in its constructor, so this call returns
            // only after that dialog has closed and updated the table.
            new VarInfoDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class, "BTN_exprdialog_addvar"), true);
        }
        else if (e.getSource() == _modify) {
            if (_varTable.getSelectedRow() != -1) {
                new VarInfoDialog(this, ICommonBundle.MODIFY, false);
            }            
            else {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_unselected"));
            }
        }
        else if (e.getSource() == _delete) {
            // The selected row is removed at once, without a confirmation prompt.
            if (_varTable.getSelectedRow() != -1) {
                _model.removeRow(_varTable.getSelectedRow());
            }
            else {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_unselected"));
            }
        }
        else if (e.getSource() == _import) {
            new ManageExpressionDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class, "TITLE_import_dialog"));
        }
        else if (e.getSource() == _ok) {
            // OK does nothing unless ClientProxy reports the current probe as active; no message
            // is shown in that case.
            if (!ClientProxy.getInstance().isActive(ClientProxy.getInstance().getProbe().getId())) {
                return;
            }
            if (!validateInput()) {
                return;
            }
            
            String name = getExpressionName();
            
            // check whether duplicate expression
            if(_listModel != null) {
                // Lookup key built from the entered name alone, with the formula "1" and an empty
                // description.
                Expression expr = new Expression(name, "1", "");
                // Prompts only when the name exists and is not the name being edited; e.g. keeping
                // "cpuLoad" while editing "cpuLoad" saves without asking, but renaming it to an
                // existing "memUse" asks first.
                if(_listModel.contains(expr) && !(_oldExprName != null && _oldExprName.equals(name))) {
                    int option = JOptionPane.showConfirmDialog(this,
                            NbBundle.getMessage(ManageExpressionDialog.class, "MSG_express_overwrite"),
                            ICommonBundle.WARNING,
                            JOptionPane.YES_NO_OPTION);

                    // YES_OPTION and OK_OPTION share the same value in JOptionPane, so Yes
                    // continues and No or closing the prompt aborts the save.
                    if (option != JOptionPane.OK_OPTION) {
                        return;
                    }

                    // Set before the update call, so it stays true even if the save below fails
                    // and the dialog remains open.
                    _isDuplicate = true;
                }
            }
           
            // Exceptions are only logged; the null check below turns any failure into the error
            // dialog, and the user can try again.
            try {
                _newExpression = ClientProxy.getInstance().updateExpression(name, _expression.getText().trim(),
                                        getDescription(), _model.getDataVector());
            }
            catch (Exception ex) {
                _logger.error("updateExpression", ex);
            }
            
            if (_newExpression == null) {
                JOptionPane.showMessageDialog(this,
                         NbBundle.getMessage(ManageExpressionDialog.class, "MSG_update_failed"),
                         ICommonBundle.ERROR,
                         JOptionPane.ERROR_MESSAGE); 
                
                return;
            } 
        
            // delete old expression
            if (_oldExprName != null && !_oldExprName.equals(name)) {
                try {
                    ClientProxy.getInstance().deleteExpression(_oldExprName);
                }
                catch (Exception ex) {
                    _logger.error("deleteExpression", ex);
                }
            }
            
            // Set only on this success path; Cancel and window close leave it false.
            _isOk = true;
                
            dispose(); 
        }
        else if (e.getSource() == _cancel) {
            dispose();
        }
        
        return;
    }
    
    public IExpression getNewExpression() {
        return _newExpression;
    }
    
    /**
     * Validate user input.
     * 
     * @return true if valid, otherwise return false.
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each showing its own message: empty
        // name, name not starting with a letter, blank formula, formula that fails to compile or
        // evaluate.
        String exprName = getExpressionName();
                
        if (exprName.length() == 0) {
            JOptionPane.showMessageDialog(this, MESSAGE_EXPRESSION_NAME);
            return false;
        }
        
        // Matches the first character 
        char c = exprName.charAt(0);
        // For example "1cpu" and "_x" are rejected, while "cpu1" is accepted.
        if (!Character.isLetter(c)) {
            JOptionPane.showMessageDialog(this, MESSAGE_EXPRESSION_NAME);
            return false;
        }
            
        if (_expression.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this,
                                          NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_noexpression"));
                    
            return false;
        }
        else {
            // Built from the untrimmed formula and the table's current rows, only to test the
            // formula; nothing here is sent to the server.
            Expression expr = new Expression(getExpressionName(), _expression.getText(), getDescription());
            
            expr.setVars(_model.getDataVector());
            List varList = expr.getVarList();
            for(int i = 0; i < varList.size(); i++) {
                IVarInfo varInfo = (IVarInfo)varList.get(i);
                // use a dummy value for each variable so the expression can be evaluated
                varInfo.setOidValue(1.0);
            }
            
            try {
                // The result is discarded; only whether getResult throws matters.
                expr.getResult();
            }
            catch(CompilationException ex) {
                // A gnu.jel CompilationException appends its own message under the syntax-error
                // text; any other Throwable from evaluation shows the generic text alone.
                JOptionPane.showMessageDialog(this,
                     NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_syntax_error") + "\n" + ex.getMessage());
                return false;
            }
            catch(Throwable ex) {
                JOptionPane.showMessageDialog(this,
                        NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_syntax_error"));
                return false;
            }
        }

        return true;
    }
    
    /**
     * Return expression dialog confirm status
     * 
     * @return true if pressed "ok", otherwise return false
     */
    public boolean isOk() {
        return _isOk;
    }
    /**
     * Return true if user overwrite duplicate expression
     * @return true if the duplicate expression is overwritten
     */
    public boolean isDuplicate() {
        return _isDuplicate;
    }
    
    
}

/*
 * Modal sub-dialog for entering one variable of an SNMP expression, a name and an OID, and writing
 * it back into the owning SnmpExpressionDialog's table. The constructor builds and shows the
 * dialog, so the caller blocks until it is disposed. In add mode it rejects names already in the
 * owner's table and appends a row; in modify mode it prefills from the owner's selected row, locks
 * the name and overwrites that row. The OID can be typed or picked with a MIB browser.
 */
package com.bratavik.mainframe.expression;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * This is a variable dialog which ask user to input the variable information in a SNMP expression
 *
 */

public class VarInfoDialog extends JDialog implements ActionListener {
    private JTextField _name;
    private JTextField _oid;
    private JButton _ok;
    private JButton _cancel;
    private JButton _browser;
    
    /**
     * True for add and false for modify; fixed at construction and read by buildComponents and the
     * OK handler.
     */
    private boolean _isAdd;
    private SnmpExpressionDialog _parrent;
    private MibBrowserDialog _mibBroser;
    
    /** Resource bundle containing localized labels */
    private static final ResourceBundle _bundle = NbBundle.getBundle(VarInfoDialog.class);
    
    /** Variable dialog vaildate message */
    private static final String MESSAGE_VARIABLE_EMPTY = _bundle.getString("message_variablename1");
    private static final String MESSAGE_VARIABLE_DOT = _bundle.getString("message_variablename2");
    
    /** OID dialog vaildate message */
    private static final String MESSAGE_OID = _bundle.getString("message_oid");
    
    public VarInfoDialog(final JDialog owner, final String title, boolean add) {
        super(owner, true);
        
        _isAdd = add;
        // The owner must be an SnmpExpressionDialog; any other JDialog makes this cast throw
        // ClassCastException.
        _parrent = (SnmpExpressionDialog)owner;
                
        setTitle(title);
        buildComponents();
        
        setSize(new Dimension(400, 150));
        SwingUtil.centerOnFrame(owner, this);
    
        // Modal, so setVisible blocks until dispose; all the work happens in actionPerformed
        // before the constructor returns.
        setVisible(true);
    }

    private void buildComponents() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent e) {
                dispose();
            }
        });
        
        _browser = new JButton(ICommonBundle.BROWSE);
        _browser.addActionListener(this);
        _ok = new JButton(ICommonBundle.OK);
        _ok.addActionListener(this);
        _cancel = new JButton(ICommonBundle.CANCEL); 
        _cancel.addActionListener(this);

        _name = new JTextField(10);
        _oid = new JTextField(10);   
        // Modify mode reads the owner's selected row; the name is made read-only so the row keeps
        // its key and modifyVar writes the same name back.
        if (!_isAdd) {
            _name.setText(_parrent.getCurrentVar().get(0).toString());
            _name.setEditable(false);
            _oid.setText(_parrent.getCurrentVar().get(1).toString());
        }
        
        JPanel panel_oid = new JPanel();
        panel_oid.add(_oid);
        panel_oid.add(_browser);
        
        FormLayout layout = new FormLayout(
                "left:pref,5dlu,pref:grow,5dlu,pref",
                "p,5dlu,p,5dlu,p,5dlu,p,5dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        
        builder.addLabel(NbBundle.getMessage(VarInfoDialog.class, "LBL_varinfo_varname"), cc.xy(1, 1));
        builder.add(_name, cc.xyw(3, 1, 3)); 
        builder.addLabel(NbBundle.getMessage(VarInfoDialog.class, "LBL_varinfo_varoid"), cc.xy(1, 3));
        // The OID field sits in the growing column 3 and the browse button in column 5 of the same
        // row.
        builder.add(_oid, cc.xy(3, 3));   
        
        builder.add(_browser, cc.xyw(5, 3, 1));                
        
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(builder.getPanel(), BorderLayout.CENTER);
        // create components for buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_ok);
        buttonPanel.add(_cancel);
        inputPanel.add(buttonPanel, BorderLayout.SOUTH);
            
        setContentPane(inputPanel);  
    }

    public void setOIDValue(final String oid) {
        _oid.setText(oid);
    }
    
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == _ok) {
            if (!validateInput()) {
                return;
            }
            
            Vector vect = new Vector();
            vect.addElement(_name.getText());
            vect.addElement(_oid.getText());
            
            // Only add mode checks for duplicates; the test is exact and case-sensitive against
            // column 0 of the owner's table, so "ifIn" and "ifin" can both exist.
            if (_isAdd) {
                boolean nameExists = false;
                Vector varCol = _parrent.getAllVarName();
                for (int i = 0; i < varCol.size(); i++) {
                    if (_name.getText().equals(varCol.get(i).toString())) {
                        nameExists = true;
                        break;
                    }
                }

                if (nameExists) {
                    JOptionPane.showMessageDialog(this,
                                                  NbBundle.getMessage(VarInfoDialog.class, "MSG_varinfo_addvar"));
                    return;
                }
                            
                _parrent.addVar(vect);
            }
            else {
                _parrent.modifyVar(vect);
            }    
                
            dispose();
        }
    
        // Separate ifs rather than else-if; each event has one source, so at most one branch runs.
        if (e.getSource() == _cancel) { 
            dispose();
        }
        
        if (e.getSource() == _browser) {
            // The MIB browser is created on first use and reused for later clicks in this dialog.
            if (_mibBroser == null) {
                _mibBroser = new MibBrowserDialog();
            }        
            
            // Opened on the application's main frame; the OID field changes only if the user
            // confirmed a choice in the browser.
            _mibBroser.open(Startup.getFrame());
            if (_mibBroser.isOK()) {
                _oid.setText(_mibBroser.getOID());
            }    
        }
    }
    
    /**
     * Validate user input.
     * 
     * @return true if valid, otherwise return false.
     */
    private boolean validateInput() {
        // Not trimmed, so a name made only of spaces passes this check.
        if (_name.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_EMPTY);
            return false;
        }
        
        // Any dot is rejected, e.g. "if.in".
        if (_name.getText().indexOf(".") > -1) {
            JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_DOT);
            return false;
        }
            
        // The OID is only checked for being non-empty; its format is not validated here.
        if (_oid.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, MESSAGE_OID);
            return false;
        }
        
        return true;
    }
}

/*
 * Modal dialog that lists SNMP rows and returns the index part of the OID in the row the user
 * picks. The rows come either from an array of variable bindings, shown as name/value pairs, or
 * from an SnmpTableModel. ManageExpressionDialog.getModes also affects which table is built and
 * whether it is shown. The constructor builds the dialog, shows it and blocks until it closes. OK
 * runs actionPerformed, which derives the index from the selected row and stores it for
 * getIndexString.
 */
package com.bratavik.mainframe.expression;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.openide.util.NbBundle;

/**
 * class <b>SelectIndexDialog</b> is a dialog in which the user
 * selects a row whose OID suffix becomes the index.
 */

public class SelectIndexDialog extends JDialog implements ActionListener {

    /**
     * Stays null unless OK is pressed while a row is selected, so Cancel or closing the window
     * leaves getIndexString returning null.
     */
    String _index;

    JTable _table;

    SnmpTableModel _model;

    String _baseOID;

    /**
     * Constructor , constructing then shows the dialog.
     * @param parent a dialog instance
     * @param varbinds the variable bindings to list, or null to use the table model
     * @param model the SNMP table model
     * @param baseOID the base OID stripped from a selected variable binding's name
     */
    public SelectIndexDialog(Dialog parent, SnmpVarBind[] varbinds, SnmpTableModel model,
                             String baseOID)
    {
        super(parent, true);
        _model = model;
        _baseOID = baseOID;
        setTitle(NbBundle.getMessage(SelectIndexDialog.class, "TITLE_select_index"));
        setContentPane(createContentPanel(varbinds, model));
        setSize(700, 400);
        SwingUtil.centerOnFrame(parent, this);
        setVisible(true);
    }

    /**
     * @return the content panel
     */
    private JPanel createContentPanel(SnmpVarBind[] varbinds, SnmpTableModel model) {
        // The mode array is read here and again in actionPerformed; null means no mode is set.
        int[] modes = ManageExpressionDialog.getModes();
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        boolean showTable = true;
        if(varbinds != null) {
            // Two columns per binding: the name, which is parsed back into an OID when OK is
            // pressed, and the value.
            Object rows[][] = new Object[varbinds.length][2];
            int i = 0;
            do {
                if(i >= varbinds.length) {
                    // When modes is null the loop copies every binding before building the
                    // Name/Value table here; an empty array gives an empty table.
                    _table = SwingUtil.createJTable(rows, new Object[] {
                        ICommonBundle.NAME, ICommonBundle.VALUE
                    });
                    break;
                }
                rows[i][0] = varbinds[i].getName();
                rows[i][1] = varbinds[i].getValue();
                i++;
                if(modes != null)
                    break;
            } while(true);
        }
        // with a non-null mode array the model table replaces the varbind table
        if(varbinds == null || modes != null) {
            _table = SwingUtil.createJTable(model);
            // 0 is JTable.AUTO_RESIZE_OFF, so each column keeps its 100-pixel preferred width and
            // the scroll pane scrolls horizontally instead of squeezing columns.
            _table.setAutoResizeMode(0);
            TableColumnModel tcm = _table.getColumnModel();
            int n = tcm.getColumnCount();
            int i = 0;
            do {
                if(i >= n)
                    break;
                tcm.getColumn(i).setPreferredWidth(100);
                if(modes != null) {
                    showTable = false;
                    break;
                }
                i++;
                if(modes == null)
                    continue;
                break;
            } while(true);
        }
        if(showTable)
            contentPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
        JPanel btnPanel = new JPanel();
        JButton okBtn = new JButton(ICommonBundle.OK);
        JButton cancelBtn = new JButton(ICommonBundle.CANCEL);
        btnPanel.add(okBtn);
        btnPanel.add(cancelBtn);
        contentPanel.add(btnPanel, BorderLayout.SOUTH);
        okBtn.addActionListener(this);
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }

        }
        );
        return contentPanel;
    }
 
    @Override
    public void actionPerformed(ActionEvent e)
    {
        int[] modes = ManageExpressionDialog.getModes();
        int sRow = _table.getSelectedRow();
        // With no row selected, the dialog stays open and _index keeps its previous value.
        if(sRow < 0) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(SelectIndexDialog.class, "MSG_select_row"));
            return;
        }
        if(_model == null) {
            // Binding path: column 0 holds the binding name, and the base OID's length of leading
            // components is stripped from it. For example, base 1.3.6.1.2.1.2.2.1.2 (10
            // components) and name 1.3.6.1.2.1.2.2.1.2.3 leave index 3.
            String oidStr = _table.getValueAt(sRow, 0).toString();
            SnmpOID oid = new SnmpOID(oidStr);
            SnmpOID suboid = oid.suboid((new SnmpOID(_baseOID)).getLength());
            _index = suboid.toString();
        }
        if(_model != null || modes != null) {
            SnmpOID tableOid = _model.getTableOID();
            SnmpOID oid = _model.get(sRow, 0).getName();
            // Model path: the row's column-0 name is cut after the table OID plus two more
            // components, the entry and column numbers of the usual SNMP table layout. For
            // example, table 1.3.6.1.2.1.2.2 (8 components) and name 1.3.6.1.2.1.2.2.1.2.3 give
            // index 3.
            SnmpOID suboid = oid.suboid(tableOid.getLength() + 2);
            _index = suboid.toString();
        }
        // Disposing ends the modal wait in the constructor, so the caller can read getIndexString
        // right after construction returns.
        dispose();
    }

    public String getIndexString() {
        return _index;
    }

}

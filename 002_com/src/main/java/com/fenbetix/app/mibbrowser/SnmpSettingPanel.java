/*
 * Editor panel for SNMPv3 user settings read from the application config. init builds an editable
 * table with one row per SnmpV3Params. It gives the protocol and level columns combo editors and
 * renderers and the password columns masked ones. It also wires Add and Delete buttons to
 * listeners that receive the panel and the table, which getTrapTable exposes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.BaseTable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Create a panel within which the table(used to hold the SNMPv3 setting),
 * and there are two buttons used to add/delete an entry to/from the table.
 */
public class SnmpSettingPanel extends JPanel {
    Dialog _parent;
    private TrapConfig _config;
    private BaseTable _trapTable;

    /**
     * Choice lists for the combo columns; the PRIVITEMS order matches the numeric priv codes
     * decoded in createTrapTable.
     */
    static final String[] AUTHITEMS = {"MD5","SHA"};
    static final String[] PRIVITEMS = {"DES","AES","AES192","AES256"};
    static final String[] SECURITYLEVEL = {"no auth, no priv","auth, no priv","auth, priv"};
    /**
     * The column order here fixes the indexes used in init: 1 and 3 are protocols, 2 and 4 are
     * passwords, and 5 is the security level.
     */
    static final Vector TRAPCOLUMNNAMES = new Vector();
    
    static {
        TRAPCOLUMNNAMES.add("Username");
        TRAPCOLUMNNAMES.add("Auth Protocol");
        TRAPCOLUMNNAMES.add("Auth Password");
        TRAPCOLUMNNAMES.add("Priv Protocol");
        TRAPCOLUMNNAMES.add("Priv Password");
        TRAPCOLUMNNAMES.add("SecLevel");
    }

    public BaseTable getTrapTable() {
        return _trapTable;
    }

    public SnmpSettingPanel(Dialog parent) {
        _parent = parent;
        // Read before init, which pulls the existing entries from it.
        _config = AppContext.getConfig();
        init();
    }

    private void init() {
        this.setLayout(new BorderLayout());
        JButton add = new JButton(MibBrowserUtil.getString("Add"));
        JButton del = new JButton(MibBrowserUtil.getString("Delete"));
        JPanel btnPanel;
        _trapTable = createTrapTable(_config.getTraps(),
                                     TRAPCOLUMNNAMES);
        _trapTable.setEditable(true);
        // Each combo column gets an editor and a renderer built from the same items, so the shown
        // value and the choices match.
        TableColumn col = _trapTable.getColumnModel().getColumn(1);
        col.setCellEditor(new ComboCellEditor(AUTHITEMS));
        col.setCellRenderer(new ComboCellRenderer(AUTHITEMS));
        col = _trapTable.getColumnModel().getColumn(3);
        col.setCellEditor(new ComboCellEditor(PRIVITEMS));
        col.setCellRenderer(new ComboCellRenderer(PRIVITEMS));
        col = _trapTable.getColumnModel().getColumn(5);
        col.setCellEditor(new ComboCellEditor(SECURITYLEVEL));
        col.setCellRenderer(new ComboCellRenderer(SECURITYLEVEL));
        col = _trapTable.getColumnModel().getColumn(2);
        // Passwords are edited in a masked field and shown through a masked renderer.
        col.setCellEditor(new DefaultCellEditor(new MaskedPasswordField()));
        col.setCellRenderer(new MaskedCellRenderer());
        col = _trapTable.getColumnModel().getColumn(4);
        col.setCellEditor(new DefaultCellEditor(new MaskedPasswordField()));
        col.setCellRenderer(new MaskedCellRenderer());        
        add.addActionListener(new AddV3UserListener(this,_trapTable));
        del.addActionListener(new RemoveRowListener(this,_trapTable));
        this.add(new JScrollPane(_trapTable));
        btnPanel = new JPanel();
        btnPanel.add(add);
        btnPanel.add(del);
        this.add(btnPanel,BorderLayout.SOUTH); 
    }

    /**
     * Each record must hold its fields in the same order as TRAPCOLUMNNAMES for the cells to land
     * in the right columns.
     */
    private static BaseTable createTrapTable(SnmpV3Params[] trapHosts,
			Vector columnNames) {
    	boolean isSuppressed = BasePanel.isNotSuppressed();
        Vector tableRows = new Vector();
        for (int i = 0; i < trapHosts.length; i++) {
            Vector record = new Vector();
            record.add(trapHosts[i].getUsername());
            record.add(trapHosts[i].getAuth());
            record.add(trapHosts[i].getAuthPasswd());
            // The numeric priv code becomes its protocol name, for example 2 gives AES192; only
            // codes 0 to 3 add a value.
            priv : {
            	if(trapHosts[i].getPriv()==0){
            		record.add("DES");
            		if(isSuppressed)
            			break priv;
            	}
            	if(trapHosts[i].getPriv()==1){
            		record.add("AES");
            		if(isSuppressed)
            			break priv;
            	}
            	if(trapHosts[i].getPriv()==2){
            		record.add("AES192");
            		if(isSuppressed)
            			break priv;
            	}
            	if(trapHosts[i].getPriv()==3){
            		record.add("AES256");
            	}
            }
            
            record.add(trapHosts[i].getPrivPasswd());
            record.add(trapHosts[i].getSecurityLevel());
            tableRows.add(record);
            if(!isSuppressed)
            	break;
        }

        // A DefaultTableModel, whose cells report themselves editable.
        TableModel model = new DefaultTableModel(tableRows, columnNames);
        BaseTable table = new BaseTable(model);
        table.setRowHeight(20);
        // 98 pixels of viewport fit just under five rows of 20 pixels.
        table.setPreferredScrollableViewportSize(new Dimension(400, 98));
        return table;
    }
}

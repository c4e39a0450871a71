/*
 * Shows an SNMP operation's results table for one agent and OID, titled with the agent address and
 * the OID, with optional OK and Cancel buttons below. The longer constructor stores the agent,
 * OID, action name, table and its scroll pane, and listens for mouse events on the table;
 * showMibResultDialog then lays out and shows the dialog. For a getsubtree action, a popup on a
 * table row offers to open a graph for that row's OID. The running SnmpAction is held statically,
 * so stopSnmpOperation, which also runs when the window closes, stops whichever action was passed
 * in most recently.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.OidTypePair;
import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibNode;
import com.bratavik.mainframe.util.SwingUtil;
import com.belvario.RowColorTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class SysSNMPDialog extends JDialog implements MouseListener {
    /**
     * Shared by all instances; each call to showMibResultDialog replaces it.
     */
    private static SnmpAction _snmpAction;
    RowColorTable _resultTable;
    private JScrollPane _scrollPane;
    private AgentProperties _agentProp;
    private String _oid;
    /**
     * Operation name; only getsubtree enables the table popup.
     */
    private String _action;

    public SysSNMPDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public SysSNMPDialog(Frame parent, boolean modal, String action, AgentProperties ap, String oid, RowColorTable table,
                         JScrollPane scrollPane) {
        this(parent, modal);
        _action = action;
        _agentProp = ap;
        _oid = oid;
        _resultTable = table;
        _resultTable.addMouseListener(this);
        _scrollPane = scrollPane;
    }

    /**
     * Needs the fields set by the longer constructor, since the title and centre pane are built
     * from them.
     */
    public void showMibResultDialog(SnmpAction action, AbstractButton okButton, AbstractButton cancelButton) {
        _snmpAction = action;
        getContentPane().setLayout(new BorderLayout());
        setTitle(_agentProp.getIpAddress() + ": " + _oid);
        getContentPane().add(_scrollPane, BorderLayout.CENTER);
        getContentPane().add(getConfirmPane(okButton, cancelButton), BorderLayout.SOUTH);
        init();
    }

    private JPopupMenu createPopupMenu(final Point point) {
        JPopupMenu popup = new JPopupMenu();
        // The row is found from the point captured when the popup was opened, and column 0 is read
        // as an OidTypePair whose text is resolved to an OID. The agent comes from a new
        // MibSNMPData rather than from this dialog. The scalar flag comes from the node selected
        // in the MIB tree and is false when none is selected. Nothing opens unless both the agent
        // and the OID are found.
        final JMenuItem monitorGraphMenu = new JMenuItem(getMessage("MIBBrowser_title"));
        monitorGraphMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = _resultTable.rowAtPoint(point);
                SnmpOID snmpOID = MibUtil.lookupOID(((OidTypePair) _resultTable.getValueAt(row, 0)).toString());
                AgentProperties ap = new MibSNMPData().getAgentProperties();
                MibNode node =
                    MibTreeComponent.getInstance().getMibTreeNode();
                boolean scalar = false;
                if (node != null) {
                    scalar = node.isScalarNode();
                }
                if (ap != null && snmpOID != null) {
                    final MibGraphComponent component = new MibGraphComponent(ap, snmpOID.toString(), scalar);
                    // The graph window is opened and activated on the event thread, while doQuery
                    // runs on this new thread.
                    Thread thread = new Thread() {
                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    component.open();
                                    component.requestActive();
                                }
                            });
                            component.doQuery();
                        }
                    };
                    thread.start();
                }
            }
        });
        popup.add(monitorGraphMenu);
        return popup;
    }

    public void init() {
        // Closing the window stops the shared SNMP action before disposing the dialog.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Log.info("Closing invisible action frame...");
                stopSnmpOperation();
                if (SysSNMPDialog.this != null) {
                    SysSNMPDialog.this.dispose();
                }
            }
        });
        // pack sizes the dialog before it is centred; when the dialog is modal, setVisible blocks
        // the caller until it closes.
        pack();
        SwingUtil.centerOnFrame(getOwner(), this);
        setVisible(true);
    }

    public JPanel getConfirmPane(AbstractButton okButton, AbstractButton cancelButton) {
        JPanel jPanel1 = new JPanel();
        // Both buttons must be given; otherwise the panel is returned empty.
        if (okButton != null && cancelButton != null) {
            jPanel1.add(okButton);
            jPanel1.add(cancelButton);
        }
        return jPanel1;
    }

    /**
     * Returns an empty string when no row is selected; otherwise returns the OID resolved from
     * column 0 of the first selected row.
     */
    public String getSelectValueInTable() {
        String result = "";
        if (_resultTable.getSelectedRowCount() > 0) {
            OidTypePair oidType = (OidTypePair) _resultTable.getValueAt(_resultTable.getSelectedRow(), 0);
            result = MibUtil.lookupOID(oidType.toString()).toString();
        }
        return result;
    }

    public AgentProperties getAgentProperties() {
        return _agentProp;
    }

    public static void stopSnmpOperation() {
        if (_snmpAction != null) {
            _snmpAction.stopAction();
        }
    }

    /**
     * Selects exactly the one cell under the point, so the row the popup acts on is highlighted.
     */
    public void setSelectCell(final Point point) {
        _resultTable.clearSelection();
        int row = _resultTable.rowAtPoint(point);
        int col = _resultTable.columnAtPoint(point);
        _resultTable.setRowSelectionInterval(row, row);
        _resultTable.setColumnSelectionInterval(col, col);
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(SysSNMPDialog.class, key);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both handlers
     * check isPopupTrigger.
     */
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (_action.equals("getsubtree")) {
                createPopupMenu(e.getPoint()).show(e.getComponent(), e.getX(), e.getY());
                setSelectCell(e.getPoint());
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (_action.equals("getsubtree")) {
                createPopupMenu(e.getPoint()).show(e.getComponent(), e.getX(), e.getY());
                setSelectCell(e.getPoint());
            }
        }
    }
}

package com.bratavik.mainframe.expression;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.SnmpDialog;
import com.bratavik.mainframe.util.ConfirmDialog;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Walks an OID on the monitor's agent (through the probe) and lets the user pick a row of the
 * answer; the OID's suffix in that row is the index. The OID starts as the variable's base OID and
 * may be changed, e.g. to ifDescr to pick an interface by its name.
 */
public class IndexSnmpQueryDialog extends ConfirmDialog {
    private JTextField _hostField;
    private JTextField _oidField;
    private String _host;
    private List _params;
    private String _index;

    /**
     * @param params the SNMP parameters of the monitor, in SnmpDialog's order
     */
    public IndexSnmpQueryDialog(JDialog owner, String baseOid, String host, List params) {
        super(owner, NbBundle.getMessage(IndexSnmpQueryDialog.class, "TITLE_index_query"), true);
        _host = host;
        _params = params;
        _hostField.setText(host);
        _oidField.setText(baseOid);
    }

    protected JPanel getCenterPane() {
        _hostField = new JTextField(25);
        _hostField.setEditable(false);
        _oidField = new JTextField(25);
        PanelBuilder builder = new PanelBuilder(new FormLayout("left:pref,5dlu,pref:grow", "p,5dlu,p"));
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(NbBundle.getMessage(IndexSnmpQueryDialog.class, "LBL_index_query_host"), cc.xy(1, 1));
        builder.add(_hostField, cc.xy(3, 1));
        builder.addLabel(NbBundle.getMessage(IndexSnmpQueryDialog.class, "LBL_index_query_oid"), cc.xy(1, 3));
        builder.add(_oidField, cc.xy(3, 3));
        return builder.getPanel();
    }

    /**
     * Walks the OID; the dialog closes once a row is picked, and stays open when the agent gives
     * nothing or the pick is cancelled.
     */
    protected void doOK() {
        String oid = _oidField.getText().trim();
        SnmpVarBind[] varbinds = ClientProxy.getInstance().snmpGetSubtree(
                SnmpDialog.getAgentProperties(_host, _params), oid);
        if (varbinds == null || varbinds.length == 0) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(IndexSnmpQueryDialog.class, "MSG_index_query_empty", oid));
            return;
        }
        SelectIndexDialog dialog = new SelectIndexDialog(this, varbinds, null, oid);
        _index = dialog.getIndexString();
        if (_index != null) {
            dispose();
        }
    }

    /**
     * @return true if an index was picked
     */
    public boolean isOk() {
        return _index != null;
    }

    public String getIndex() {
        return _index;
    }
}

/*
 * Dialog for creating or editing a ToBeClearedTrapObject: a trap OID, an optional name, a set of
 * IPs and parallel condition strings. The constructor builds the form and, when an existing object
 * is passed, fills the form from it and disables Browse. Buttons reach actionPerformed by command
 * string: Add opens ConditionDialog, Browse opens a MIB browser for the OID, and OK runs saveTrap,
 * which validates, writes the form into the object, sets the flag and closes. Callers check isFlag
 * and then read getBeClear. Conditions are stored as two comma-separated strings built by
 * buildCondition and split again by parseConditions.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.Condition;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class BeClearTrapDialog extends JDialog
        implements ActionListener {

    /**
     * Set to true only at the end of a completed saveTrap; stays false on cancel, window close or
     * a refused save, so callers use it to tell whether getBeClear holds saved data.
     */
    private boolean _flag = false;
    private JButton _ok = new JButton(ICommonBundle.OK),
            _cancel = new JButton(ICommonBundle.CANCEL),
            _addVarbindBeClear = new JButton(ICommonBundle.ADD),
            _deleteVarbindBeClear = new JButton(ICommonBundle.DELETE),
            _browseBeClear = new JButton(ICommonBundle.BROWSE);
    /**
     * Starts empty and may be replaced by a model built from the edited object's conditions; Add
     * and Delete act on whichever instance is current.
     */
    private ConditionsModel _varbindModel = new ConditionsModel(new ArrayList());
    private JList _varbindTable;
    /**
     * When selected, buildCondition puts a $ip pair first in both condition strings;
     * parseConditions selects it again when it finds that pair.
     */
    private JCheckBox _ipCheckBox = new JCheckBox();
    private JTextField _oid = new JTextField();
    private JTextField _name = new JTextField();
    /**
     * IPs loaded from the edited object or added by promptNewIp; isDuplicateIp keeps repeats out.
     */
    private DefaultListModel _ipModel = new DefaultListModel();
    /**
     * Null for a new entry until saveTrap creates it; when editing, the instance passed in is
     * changed in place and returned by getBeClear.
     */
    private ToBeClearedTrapObject _beClear;
    /**
     * Existing entries, each cast to ToBeClearedTrapObject in saveTrap to check OIDs; it is
     * dereferenced when creating a new entry, so it must not be null then.
     */
    private Object[] _beClears;

    /**
     * Builds and packs the content before returning; the caller shows the dialog and reads the
     * result afterwards.
     */
    public BeClearTrapDialog(Frame parent, boolean modal,
            ToBeClearedTrapObject beClear, String title, Object[] beClears) {
        super(parent, modal);
        setTitle(title);
        this._beClear = beClear;
        _beClears = beClears;
        buildContent();
        pack();
    }

    public boolean isFlag() {
        return _flag;
    }

    public ToBeClearedTrapObject getBeClear() {
        return _beClear;
    }

    /**
     * Labels sit in column 2, inputs start at column 4 and the side buttons are in column 9; the
     * condition list spans rows 8-13 next to Add and Delete, with OK and Cancel on row 23.
     */
    private void buildContent() {
        FormLayout layout = new FormLayout(
                "FILL:10PX:NONE,FILL:189PX:NONE,FILL:2PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:180PX:grow,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE",
                "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:30PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:30PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
        PanelBuilder builder = new PanelBuilder(layout);

        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_name"), cc.xy(2, 2));
        builder.addLabel(NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_oid"), cc.xy(2, 4));
        builder.addLabel(NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_indexes"), cc.xy(2, 8));
        builder.addLabel(NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_same"), cc.xy(2, 15));

        Command[] commands = AlarmActionsDialog.getCommands();

        builder.add(_name, cc.xyw(4, 2, 6));
        builder.add(_oid, cc.xyw(4, 4, 4));

        // setDocument caps the length through SwingUtil.getTextLimit (120 for the OID, 100 for the
        // name) and replaces any content, so it must come before the setText calls below.
        _oid.setDocument(SwingUtil.getTextLimit(120));
        _name.setDocument(SwingUtil.getTextLimit(100));

        builder.addSeparator(NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_conditions"), cc.xyw(2, 6, 8));

        JScrollPane pane = new JScrollPane();
        _varbindTable = new JList(_varbindModel);
        pane.setViewportView(_varbindTable);

        builder.add(pane, cc.xywh(4, 8, 4, 6));
        builder.add(_ipCheckBox, cc.xy(4, 15));

        builder.add(_browseBeClear, cc.xy(9, 4));
        builder.add(_addVarbindBeClear, cc.xy(9, 8));
        builder.add(_deleteVarbindBeClear, cc.xy(9, 10));
        builder.add(_ok, cc.xy(4, 23));
        builder.add(_cancel, cc.xy(6, 23));

        // Checked by default for a new entry; the edit path below may reset it from the stored
        // conditions.
        _ipCheckBox.setSelected(true);

        bindButtonAction(_deleteVarbindBeClear, "deleteVar");
        bindButtonAction(_addVarbindBeClear, "addVar");
        bindButtonAction(_browseBeClear, "browse");
        bindButtonAction(_ok, "ok");
        bindButtonAction(_cancel, "cancel");

        if (_beClear != null) {
            _oid.setText(_beClear.getOid());
            _name.setText(_beClear.getName());
            ArrayList ips = _beClear.getList();
            fill: {
                for (int i = 0; i < ips.size(); i++) {
                    _ipModel.addElement(ips.get(i));
                    if (commands != null) {
                        break fill;
                    }
                }

                _ipCheckBox.setSelected(false);

                // Pointing the list at the rebuilt model lets later Add and Delete act on the
                // loaded conditions.
                ArrayList cons = parseConditions(_beClear.getCondition(),
                        _beClear.getBeCondition());
                _varbindModel = new ConditionsModel(cons);
                _varbindTable.setModel(_varbindModel);
                _oid.setEditable(false);
            }
            // Browse stays disabled whenever an existing object is edited, so its OID is not
            // replaced from the MIB browser.
            _browseBeClear.setEnabled(false);
        }
        getContentPane().add(builder.getPanel());
    }

    /**
     * Splits the two strings in step and pairs tokens into Condition objects; pairing stops when
     * either string runs out, and null input gives an empty list. A $ip/$ip pair selects the IP
     * check box.
     */
    private ArrayList parseConditions(String condition, String beCondition) {
        Command[] commands = AlarmActionsDialog.getCommands();
        ArrayList list = new ArrayList();

        if (condition == null || beCondition == null) {
            return list;
        }

        // StringTokenizer skips empty tokens, so the trailing comma that buildCondition leaves
        // yields no extra pair; each token is trimmed, so spaces around commas do not matter.
        StringTokenizer atk = new StringTokenizer(condition, ",");
        StringTokenizer btk = new StringTokenizer(beCondition, ",");

        while (atk.hasMoreTokens() && btk.hasMoreTokens()) {
            String cond = atk.nextToken().trim();
            String bcond = btk.nextToken().trim();

            if (cond.equalsIgnoreCase("$ip") && bcond.equalsIgnoreCase("$ip")) {
                _ipCheckBox.setSelected(true);
                if (commands == null) {
                    continue;
                }
            }

            Condition c = new Condition();
            c.setCondition(cond);
            c.setBeCondition(bcond);
            list.add(c);
            if (commands != null) break;
        }
        return list;
    }

    /**
     * Dispatches on the command strings set by bindButtonAction; Cancel only disposes, leaving the
     * flag false.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Command[] commands = AlarmActionsDialog.getCommands();

        String action = e.getActionCommand();
        if (action.equals("ok")) {
            saveTrap();
            if (commands == null) {
                return;
            }
        }
        if (action.equals("cancel")) {
            dispose();
            if (commands == null) {
                return;
            }
        }
        if (action.equals("addIp")) {
            promptNewIp();
            if (commands == null) {
                return;
            }
        }
        if (!action.equals("deleteIp")) {
            if (action.equals("addVar")) {
                openConditionDialog();
                if (commands == null) {
                    return;
                }
            }
            if (action.equals("deleteVar")) {
                // Index -1 means no row is selected, so Delete then changes nothing.
                int index = _varbindTable.getSelectedIndex();
                if (index != -1) {
                    _varbindModel.removeRow(index);
                }
                if (commands == null) {
                    return;
                }
            }
            // The OID field is overwritten only when the browser reports OK.
            if (action.equals("browse")) {
                MibBrowserDialog dialog = new MibBrowserDialog();
                dialog.open(SwingUtil.getParentFrame(this));

                if (dialog.isOK()) {
                    _oid.setText(dialog.getOID());
                }
            }
        }
    }

    /**
     * ConditionDialog receives the current model; its conditions are appended only if isOk is true
     * once setVisible returns.
     */
    private void openConditionDialog() {
        ConditionDialog dialog = new ConditionDialog(this, true, _varbindModel);

        SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
        dialog.setVisible(true);
        if (dialog.isOk()) {
            _varbindModel.addRows(dialog.getConditions());
        }
    }

    /**
     * Asks again until the answer is not already listed, offering the refused text as the new
     * starting value; cancelling the prompt returns null and adds nothing.
     */
    private void promptNewIp() {
        String newIp = null;
        do {
            newIp = JOptionPane.showInputDialog(this, NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_input_ip"), newIp);
            if (newIp == null) return;
        } while (isDuplicateIp(newIp));
        _ipModel.addElement(newIp);
    }

    /**
     * DefaultListModel.contains compares with equals, so only an exact match, case and spacing
     * included, counts as a repeat and triggers the error message.
     */
    private boolean isDuplicateIp(String newIp) {
        if (_ipModel.contains(newIp)) {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_clear_trap_dialog_ip_exist"),
                    NbBundle.getMessage(BeClearTrapDialog.class, "TITLE_error_information"),
                    JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Returns without saving when ClientProxy reports the current probe inactive; the dialog then
     * stays open and the flag stays false.
     */
    private void saveTrap() {
        Command[] commands = AlarmActionsDialog.getCommands();
        long id = ClientProxy.getInstance().getProbe().getId();
        if (!ClientProxy.getInstance().isActive(id)) {
            return;
        }
        int size;

        String oid = _oid.getText().trim();
        check: {
            if (_beClear == null) {
                // An OID that StringUtil.isOid rejects shows an error and leaves the dialog open
                // with nothing saved.
                if (!StringUtil.isOid(oid)) {
                    JOptionPane.showMessageDialog(this,
                            NbBundle.getMessage(BeClearTrapDialog.class,
                            "MESSAGE_invalid_oid"),
                            NbBundle.getMessage(BeClearTrapDialog.class, "TITLE_error_information"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                for (int i = 0; i < _beClears.length; i++) {
                    ToBeClearedTrapObject t = (ToBeClearedTrapObject) _beClears[i];
                    boolean duplicate = t.getOid().equals(oid);
                    if (commands != null) {
                        size = duplicate ? 1 : 0;
                        break check;
                    }
                    // An OID equal to an existing entry's, compared after trimming the input,
                    // shows an error and returns before any object is created.
                    if (duplicate) {
                        JOptionPane.showMessageDialog(this,
                                NbBundle.getMessage(BeClearTrapDialog.class, "MESSAGE_oid_existed"),
                                NbBundle.getMessage(BeClearTrapDialog.class,
                                "TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                _beClear = new ToBeClearedTrapObject();
            }

            _beClear.setOid(oid);
            // The name is stored as null when Util.isEmptyNoSpace accepts the text, otherwise
            // trimmed.
            _beClear.setName(Util.isEmptyNoSpace(_name.getText()) ? null : _name.getText().trim());
            size = _ipModel.size();
        }

        // With no IPs, setIps is not called and an edited object keeps its earlier IP string; each
        // appended IP is followed by a comma.
        if (size > 0) {
            StringBuffer buffer = new StringBuffer();
            ips: {
                for (int i = 0; i < _ipModel.size(); i++) {
                    buffer.append(_ipModel.get(i).toString()).append(",");
                    if (commands != null) {
                        break ips;
                    }
                }
                _beClear.setIps(buffer.toString());
            }
        }

        // Both condition strings are rewritten on every save, including the $ip pair from the
        // check box; the flag is set and the dialog closed only after all fields are written.
        Condition condition = buildCondition(_varbindModel.getConditions());
        _beClear.setCondition(condition.getCondition());
        _beClear.setBeCondition(condition.getBeCondition());
        _flag = true;
        dispose();
    }

    private void bindButtonAction(AbstractButton b, String actionCmd) {
        b.setActionCommand(actionCmd);
        b.addActionListener(this);
    }

    /**
     * Builds two parallel strings, each token followed by a comma, with the $ip pair first when
     * the check box is selected; e.g. the box plus one row a/x gives "$ip,a," and "$ip,x,". A
     * string that Util.isEmptyNoSpace accepts becomes null.
     */
    private Condition buildCondition(ArrayList conditions) {
        Command[] commands = AlarmActionsDialog.getCommands();
        StringBuffer var = new StringBuffer();
        StringBuffer beVar = new StringBuffer();

        if (_ipCheckBox.isSelected()) {
            var.append("$ip,");
            beVar.append("$ip,");
        }
        Iterator iterator = conditions.iterator();
        Condition condition;
        collect: {
            while (iterator.hasNext()) {
                condition = (Condition) iterator.next();
                var.append(condition.getCondition()).append(",");
                beVar.append(condition.getBeCondition()).append(",");
                if (commands != null) {
                    break collect;
                }
            }
            condition = new Condition();
        }
        condition.setCondition(Util.isEmptyNoSpace(var.toString()) ? null : var.toString());
        condition.setBeCondition(Util.isEmptyNoSpace(beVar.toString()) ? null : beVar.toString());
        return condition;
    }
}

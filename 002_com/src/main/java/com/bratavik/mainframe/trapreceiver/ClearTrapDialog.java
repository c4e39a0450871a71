/*
 * Shows a dialog for editing one clear-trap entry: an OID, an optional name, and a list of
 * to-be-cleared trap items. Each button carries a command string that actionPerformed routes to a
 * handler. Add and modify open a BeClearTrapDialog and store its result in the list model, and
 * delete removes the selected item after a confirmation. OK runs saveClear, which writes the
 * fields into the entry, sets the flag and disposes the dialog. Callers read isFlag and getClear
 * after the dialog closes.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.openide.util.NbBundle;

public class ClearTrapDialog extends JDialog implements ActionListener, CaretListener {

    /**
     * Set to true only by a successful saveClear, so it stays false after cancel or closing the
     * window.
     */
    private boolean _flag = false;
    private JButton _ok = new JButton(ICommonBundle.OK);
    private JButton _cancel = new JButton(ICommonBundle.CANCEL);
    private JButton _add = new JButton(ICommonBundle.ADD);
    private JButton _delete = new JButton(ICommonBundle.DELETE);
    private JButton _modify = new JButton(ICommonBundle.MODIFY);
    private JButton _browse = new JButton(ICommonBundle.BROWSE);
    private JTextField _oid = new JTextField();
    private JTextField _name = new JTextField();
    private DefaultListModel _model = new DefaultListModel();
    private JList _list = new JList(_model);
    /**
     * A null value means a new entry is being created, and saveClear then builds a fresh
     * ClearTrapObject.
     */
    private ClearTrapObject _clear;
    /**
     * The existing entries, read only by saveClear to reject a new OID that is already taken.
     */
    private ArrayList _clears;

    public ClearTrapObject getClear() {
        return _clear;
    }

    /**
     * pack runs after buildContent so the window is sized to the finished form.
     */
    public ClearTrapDialog(Frame owner, boolean modal, String title, ClearTrapObject clear, ArrayList clears) {
        super(owner, modal);
        this.setTitle(title);
        _clear = clear;
        _clears = clears;
        buildContent();
        this.pack();
    }

    private void buildContent() {
        // Odd columns and rows are 10px gaps, and content sits in the even ones. For example, the
        // name field spans 7 columns (4 to 10), while the OID field spans 5 columns (4 to 8),
        // which leaves column 10 for Browse.
        FormLayout layout = new FormLayout("FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE",
                "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel(NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_clear_trap_dialog_name"), cc.xy(2, 2));
        builder.addLabel(NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_clear_trap_dialog_oid"), cc.xy(2, 4));
        builder.add(_name, cc.xyw(4, 2, 7));
        builder.add(_oid, cc.xyw(4, 4, 5));
        builder.addLabel(NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_clear_trap_dialog_clears"), cc.xy(2, 6));

        JScrollPane sp = new JScrollPane(_list);
        sp.setBorder(BorderFactory.createEtchedBorder());
        // The list spans rows 6 to 11, so the Add, Modify and Delete buttons in column 10 (rows 6,
        // 8 and 10) line up beside it.
        builder.add(sp, cc.xywh(4, 6, 5, 6));
        builder.add(_browse, cc.xy(10, 4));
        builder.add(_add, cc.xy(10, 6));
        builder.add(_modify, cc.xy(10, 8));
        builder.add(_delete, cc.xy(10, 10));
        builder.add(_ok, cc.xy(4, 13));
        builder.add(_cancel, cc.xy(6, 13));

        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _oid.setDocument(SwingUtil.getTextLimit(200));
        _name.setDocument(SwingUtil.getTextLimit(100));
        // Caret events on the OID field decide whether OK is enabled, as handled in caretUpdate.
        _oid.addCaretListener(this);
        bindCommandButton(_add, "add");
        bindCommandButton(_modify, "modify");
        bindCommandButton(_delete, "delete");
        bindCommandButton(_browse, "browse");
        bindCommandButton(_ok, "ok");
        bindCommandButton(_cancel, "cancel");

        // OK starts disabled and is turned on by caretUpdate once the OID field holds text.
        _ok.setEnabled(false);
        if (_clear != null) {
            _oid.setText(_clear.getOid());
            _name.setText(_clear.getName());

            Object[] beClears = _clear.getBeClears();
            for (int i = 0; i < beClears.length; i++) {
                // The model receives clone() results rather than the entry's own objects, and the
                // entry's list is replaced only in saveClear.
                _model.addElement((ToBeClearedTrapObject) ((ToBeClearedTrapObject) beClears[i]).clone());
            }
            // An existing entry's OID cannot change, which is why saveClear checks the format and
            // duplicates only for new entries.
            _oid.setEditable(false);
            _browse.setEnabled(false);
        }

        getContentPane().add(builder.getPanel());
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Each button has its own command string, so only one of these branches matches per event.
        if (command.equals("ok")) {
            saveClear();
        }
        if (command.equals("cancel")) {
            this.dispose();
        }
        if (command.equals("add")) {
            addBeClear();
        }
        if (command.equals("modify")) {
            modifyBeClear();
        }
        if (command.equals("delete")) {
            deleteBeClear();
        }
        if (command.equals("browse")) {
            browseOid();
        }
    }

    private void browseOid() {
        MibBrowserDialog mbd = new MibBrowserDialog();
        mbd.open(Startup.getFrame());
        // The OID field changes only when the browser reports OK, and a cancelled browse leaves it
        // as it was.
        if (mbd.isOK()) {
            _oid.setText(mbd.getOID());
        }
    }

    private void modifyBeClear() {
        // The index is taken before the child dialog opens so the edited item can replace the
        // original at the same position.
        int index = _list.getSelectedIndex();
        ToBeClearedTrapObject tobe = (ToBeClearedTrapObject) _list.getSelectedValue();
        if (tobe != null) {
            // The child dialog gets the selected item and a snapshot of all current list items.
            BeClearTrapDialog dialog = new BeClearTrapDialog(SwingUtil.getParentFrame(this), true, tobe, NbBundle.getMessage(ClearTrapDialog.class, "TITLE_be_clear_trap_dialog_modify"), _model.toArray());
            SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
            dialog.setVisible(true);
            // Without a confirmed child dialog the list is left untouched.
            if (dialog.isFlag()) {
                tobe = dialog.getBeClear();
                _model.set(index, tobe);
            }
        }
    }

    private void deleteBeClear() {
        ToBeClearedTrapObject tobe = (ToBeClearedTrapObject) _list.getSelectedValue();
        if (tobe != null) {
            int confirm = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_delete"), NbBundle.getMessage(EnterpriseDialog.class, "TITLE_be_clear_trap_dialog_delete"), JOptionPane.YES_NO_OPTION);
            if (confirm == JOptionPane.YES_OPTION) {
                // removeElement removes the first element equal to the selected object.
                _model.removeElement(tobe);
            }
        }
    }

    private void addBeClear() {
        BeClearTrapDialog dialog = new BeClearTrapDialog(SwingUtil.getParentFrame(this), true, null, NbBundle.getMessage(ClearTrapDialog.class, "TITLE_be_clear_trap_dialog_add"), _model.toArray());
        SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
        dialog.setVisible(true);
        if (dialog.isFlag()) {
            ToBeClearedTrapObject tobe = dialog.getBeClear();
            // A new item takes the parent OID only when an existing entry is being edited. For a
            // new entry it gets no clear OID here.
            if (_clear != null) {
                tobe.setClearOid(_clear.getOid());
            }
            _model.addElement(tobe);
        }
    }

    private void saveClear() {
        // If the probe is not active, nothing happens and the dialog stays open without any
        // message.
        long id = ClientProxy.getInstance().getProbe().getId();
        if (ClientProxy.getInstance().isActive(id)) {
            String oid = _oid.getText().trim();
            if (_clear == null) {
                if (!StringUtil.isOid(oid)) {
                    JOptionPane.showMessageDialog(this, NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_invalid_oid"), NbBundle.getMessage(ClearTrapDialog.class, "TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The comparison is an exact string match against the trimmed text, so an OID that
                // differs only in surrounding spaces still counts as a duplicate.
                for (int i = 0; i < _clears.size(); i++) {
                    ClearTrapObject c = (ClearTrapObject) _clears.get(i);
                    if (c.getOid().equals(oid)) {
                        JOptionPane.showMessageDialog(this, NbBundle.getMessage(ClearTrapDialog.class, "MESSAGE_oid_existed"), NbBundle.getMessage(ClearTrapDialog.class, "TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                _clear = new ClearTrapObject();
            }
            _clear.setOid(oid);
            // A name that is empty or only spaces is stored as null, and any other name is
            // trimmed.
            _clear.setName(Util.isEmptyNoSpace(_name.getText()) ? null : _name.getText().trim());

            // The items are saved in their current list order, replacing the entry's previous
            // list.
            _clear.setBeClears(_model.toArray());
            _flag = true;
            this.dispose();
        }
    }

    @Override
    public void caretUpdate(CaretEvent event) {
        // A whitespace-only OID still enables OK. Trimming and format checks happen later, in
        // saveClear.
        _ok.setEnabled(_oid.getText().length() != 0);
    }

    /**
     * The command string set here is what actionPerformed compares against, so the literals must
     * match.
     */
    private void bindCommandButton(AbstractButton button, String command) {
        button.setActionCommand(command);
        button.addActionListener(this);
    }

    /**
     * Returns true only when the user confirmed and the values passed validation.
     */
    public boolean isFlag() {
        return _flag;
    }
}

/*
 * Modal dialog that changes an SNMPv3 user's authentication or privacy password on the agent
 * behind a session. The constructor keeps the session, row suffix, algorithm name and engine ID,
 * builds the form, and adds a listener that focuses the old-password field on activation. Pressing
 * Ok runs OkButtonListener's checks, then changePassword, which gets a KeyChange value from
 * PasswordKeyChange and writes it with one set request to the auth or priv key-change column.
 * Errors go to a message box and the log instead of propagating.
 */
package com.fenbetix.app.mibbrowser.operation;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MaskedPasswordField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class ChangePasswordDialog extends JDialog {
    /**
     * Key-change column OIDs; changePassword copies one and appends _suffix to address a single
     * user's row.
     */
    public static final SnmpOID AUTH_KEY_CHANGE = new SnmpOID(".1.3.6.1.6.3.15.1.2.2.1.6");
    public static final SnmpOID PRIV_KEY_CHANGE = new SnmpOID(".1.3.6.1.6.3.15.1.2.2.1.9");
    public static final int TYPE_AUTH = 0;
    public static final int TYPE_PRIV = 1;
    public static final int TYPE_UNKNOWN = -1;
    JPasswordField _oldPasswd = new MaskedPasswordField();
    JPasswordField _newPasswd = new MaskedPasswordField();
    JRadioButton _authRadio = new JRadioButton();
    JRadioButton _privRadio = new JRadioButton();
    JButton _okBtn = new JButton("Ok");
    JButton _cancelBtn = new JButton("Cancel");
    SnmpSession _session;
    String _suffix;
    /**
     * Algorithm name handed to encodeKeyChange, which maps it to a digest and throws
     * NoSuchAlgorithmException for a name it does not recognize.
     */
    String _auth;
    byte[] _engineID;

    public ChangePasswordDialog(Frame owner, SnmpSession session, String suffix, String auth, byte[] engineID, int type) {
        super(owner, true);
        this._session = session;
        this._suffix = suffix;
        this._auth = auth;
        this._engineID = engineID;
        this.setupLayout(owner, type);
        this.addWindowListener(new ActivationFocusAdapter(this));
    }

    /**
     * Reports its own failures and returns normally whether or not the change succeeded, so
     * OkButtonListener disposes the dialog right after the call.
     */
    final void changePassword() {
        try {
            Object value = null;
            SnmpOID oid;
            if (this._authRadio.isSelected()) {
                oid = new SnmpOID(AUTH_KEY_CHANGE).append(this._suffix);
            } else {
                oid = new SnmpOID(PRIV_KEY_CHANGE).append(this._suffix);
            }

            // Priv changes cap keys at 16 bytes and auth changes do not: priv with HMAC-SHA-1
            // gives min(20, 16) = 16, so 16 random bytes plus 16 masked key bytes make a 32-byte
            // value, while auth keeps all 20 bytes for a 40-byte value.
            int maxKeyLen = 16;
            if (this._authRadio.isSelected()) {
                maxKeyLen = Integer.MAX_VALUE;
            }

            // An unknown _auth name throws here and is handled by the catch below like any other
            // failure.
            byte[] keyChange = PasswordKeyChange.encodeKeyChange(this._auth, this._oldPasswd.getText(), this._newPasswd.getText(), this._engineID, maxKeyLen);
            SnmpVarBind varBind = new SnmpVarBind(oid, new ByteCodec(keyChange));
            SnmpPdu pdu = new SnmpPdu(-93);
            pdu.addVarBind(varBind);
            pdu = this._session.snmpSetRequest(pdu);
            int errorStatus = pdu.getErrorStatus();
            if (errorStatus != 0) {
                JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Failed to change password. ErrorCode:" + errorStatus), "Error", 0);
                Log.info("Changing password failed");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Failed to change password"), "Error", 0);
            Log.error("Can't change password", e);
        }

    }

    /**
     * Puts the form in the center and Ok/Cancel along the bottom, then sets title and radio state
     * from type: 0 disables priv, 1 selects priv and disables auth, and -1 leaves both open with
     * auth preselected. Any other type leaves the title empty. The dialog ends 500 by 200,
     * centered on its owner.
     */
    private void setupLayout(Frame owner, int type) {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        Command[] commands = SnmpSessionPanel.getCommands();
        JPanel formPanel = this.createPanel();
        mainPanel.add(formPanel, "Center");
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(this._okBtn);
        this._okBtn.addActionListener(new OkButtonListener(this));
        // Ok is the root pane's default button, so pressing Enter in a password field submits
        // through the same validation.
        this.getRootPane().setDefaultButton(this._okBtn);
        buttonPanel.add(this._cancelBtn);
        this._cancelBtn.addActionListener(new CancelButtonListener(this));
        mainPanel.add(buttonPanel, "South");
        this.getContentPane().add(mainPanel);
        if (type == -1) {
            this.setTitle("Change Password");
            if (commands == null) {
                this.setSize(500, 200);
                SwingUtils.centerOnFrame(owner, this);
                return;
            }
        }

        if (type == 0) {
            this.setTitle("Change Authentication Password");
            this._privRadio.setEnabled(false);
            if (commands == null) {
                this.setSize(500, 200);
                SwingUtils.centerOnFrame(owner, this);
                return;
            }
        }

        if (type == 1) {
            this.setTitle("Change Privacy Password");
            // Selecting priv through the shared ButtonGroup also clears the auth selection made in
            // createPanel.
            this._privRadio.setSelected(true);
            this._authRadio.setEnabled(false);
        }

        this.setSize(500, 200);
        SwingUtils.centerOnFrame(owner, this);
    }

    // Pads the first row and the first column of the form with fixed-size spacers.
    void addSpacers(Container container, int[] columns, int[] rows) {
        Command[] commands = SnmpSessionPanel.getCommands();
        Dimension size = new Dimension(10, 10);
        boolean cornerAdded = false;
        CellConstraints constraints = new CellConstraints();
        // When both lists begin at 1, the shared corner cell gets its spacer once here, and
        // cornerAdded stops the loops below from adding a second one.
        if (columns.length > 0 && rows.length > 0 && columns[0] == 1 && rows[0] == 1) {
            container.add(Box.createRigidArea(size), constraints.xy(1, 1));
            cornerAdded = true;
        }

        int index = 0;
        while (index < columns.length) {
            int column = columns[index];
            if (commands != null) {
                if (column < 1) {
                    container.add(Box.createRigidArea(size), constraints.xy(1, rows[0]));
                }
                return;
            }

            if (column != 1 || !cornerAdded) {
                // Each listed column gets a 10 by 10 rigid area in row 1, so even the empty gap
                // columns 1, 3 and 5 keep at least 10 pixels of width.
                container.add(Box.createRigidArea(size), constraints.xy(column, 1));
            }
            ++index;
        }

        index = 0;
        while (index < rows.length) {
            int row = rows[index];
            if (row != 1 || !cornerAdded || commands != null) {
                // Each listed row gets a rigid area in column 1, so gap rows 1, 3 and 5 keep 10
                // pixels of height; rows 6 and 7 are not listed and get none.
                container.add(Box.createRigidArea(size), constraints.xy(1, row));
            }
            ++index;
            if (commands != null) {
                return;
            }
        }

    }

    /**
     * Lays the fields on a 5 by 7 FormLayout grid: labels in the fixed 168-pixel column 2, inputs
     * in column 4, which absorbs extra width, and content on rows 2, 4 and 6 for type, old and new
     * password.
     */
    public JPanel createPanel() {
        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:168PX:NONE,FILL:DEFAULT:NONE,FILL:168PX:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints constraints = new CellConstraints();
        panel.setLayout(layout);
        JLabel oldLabel = new JLabel();
        oldLabel.setText("<html><b>Old Password:</b>");
        panel.add(oldLabel, constraints.xy(2, 4));
        this._oldPasswd.setName("oldPasswd");
        panel.add(this._oldPasswd, constraints.xy(4, 4));
        JLabel newLabel = new JLabel();
        newLabel.setText("<html><b>New Password:</b>");
        panel.add(newLabel, constraints.xy(2, 6));
        this._newPasswd.setName("newPasswd");
        panel.add(this._newPasswd, constraints.xy(4, 6));
        JLabel typeLabel = new JLabel();
        typeLabel.setText("<html><b>Type:</b>");
        Command[] commands = SnmpSessionPanel.getCommands();
        panel.add(typeLabel, constraints.xy(2, 2));
        // The group keeps the radios mutually exclusive; auth starts selected, so changePassword
        // targets the auth column unless priv is chosen.
        ButtonGroup group = new ButtonGroup();
        this._authRadio.setText("Auth Password");
        this._authRadio.setSelected(true);
        group.add(this._authRadio);
        this._privRadio.setText("Priv Password");
        group.add(this._privRadio);
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new BorderLayout());
        radioPanel.add(this._authRadio, "West");
        radioPanel.add(this._privRadio, "East");
        panel.add(radioPanel, constraints.xy(4, 2));
        int[] columns = new int[]{1, 2, 3, 4, 5};
        int[] rows = new int[]{1, 2, 3, 4, 5};
        this.addSpacers(panel, columns, rows);
        if (commands != null) {
            Command.update(new int[5]);
        }

        return panel;
    }
}

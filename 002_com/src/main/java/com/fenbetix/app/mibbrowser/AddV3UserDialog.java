/*
 * Collects an SNMPv3 user's name, authentication and privacy protocols, their two passwords and a
 * security level in a form dialog owned by a parent dialog. The constructor fills the three combo
 * boxes, keeps the passed SnmpV3Params, then builds the form and sizes it. The OK, Cancel and
 * password-key listeners are each handed this dialog. updateSecurityLevel picks the level from
 * which passwords hold text, and isOk reports the _isOk flag, which the constructor clears.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * <p>Dialog for adding an SNMPv3 trap sender</p>
 */
public class AddV3UserDialog extends JDialog {
    JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
    JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    JTextField _username = new JTextField();
    JComboBox _auth = new JComboBox();
    JPasswordField _authPasswd;
    JComboBox _priv;
    JPasswordField _privPasswd;
    JComboBox _securityLevel;
    SnmpV3Params _trapProp;
    boolean _isOk;
    boolean _isChanged;

    public AddV3UserDialog(Dialog parentDialog, boolean modal, SnmpV3Params snmpV3Params) {
        super(parentDialog, modal);

        _auth.addItem("MD5");
        _auth.addItem("SHA");
        _authPasswd = new MaskedPasswordField();

        _priv = new JComboBox();
        _priv.addItem("DES");
        _priv.addItem("AES");
        _priv.addItem("AES192");
        _priv.addItem("AES256");
        _privPasswd = new MaskedPasswordField();

        // updateSecurityLevel selects by index, so it depends on this item order: 0 is no auth and
        // no priv, 1 is auth only, 2 is auth and priv.
        _securityLevel = new JComboBox();
        _securityLevel.addItem("no auth, no priv");
        _securityLevel.addItem("auth, no priv");
        _securityLevel.addItem("auth, priv");

        _isOk = false;
        _isChanged = false;
        this._trapProp = snmpV3Params;
        // buildUi has to run before pack(), because pack() sizes the dialog to the preferred size
        // of the components that buildUi adds.
        buildUi();
        pack();
    }

    private void buildUi() {
        setTitle(MibBrowserUtil.getString("Add SNMPv3 Trap Sender"));

        // OK button
        _okBtn.addActionListener(new SaveTrapSettingsAction(this));

        // Cancel button
        _cancelBtn.addActionListener(new AddTrapCancelListener(this));

        Container cp = getContentPane();
        // Odd rows hold content and even rows are 3dlu gaps. Row 1 stays empty, and rows 3 to 15
        // take the six fields and the button panel. Labels sit right-aligned in column 1 and
        // fields in the growing column 3.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel("Username", cc.xy(1, 3));
        builder.add(_username, cc.xy(3, 3));

        builder.addLabel("Authentication Protocol", cc.xy(1, 5));
        builder.add(_auth, cc.xy(3, 5));

        builder.addLabel("Authentication Password", cc.xy(1, 7));
        builder.add(_authPasswd, cc.xy(3, 7));

        builder.addLabel("Privacy Protocol", cc.xy(1, 9));
        builder.add(_priv, cc.xy(3, 9));

        builder.addLabel("Privacy Password", cc.xy(1, 11));
        builder.add(_privPasswd, cc.xy(3, 11));

        builder.addLabel("Security Level", cc.xy(1, 13));
        builder.add(_securityLevel, cc.xy(3, 13));

        JPanel btnPanel = new JPanel();
        btnPanel.add(_okBtn);
        btnPanel.add(_cancelBtn);
        builder.addLabel("", cc.xy(1, 15));
        builder.add(btnPanel, cc.xy(3, 15));

        cp.add(builder.getPanel());

        // Pressing Enter in the dialog fires the OK button's listener.
        getRootPane().setDefaultButton(_okBtn);

        // set up the behaviors
        _authPasswd.addKeyListener(new SearchKeyReleaseListener(this));
        _privPasswd.addKeyListener(new SearchKeyReleaseListener(this));
    }

    /**
     * trim() makes whitespace-only passwords count as empty. While BasePanel.isSuppressed() is
     * false, the level becomes 2 when both passwords hold text, 1 when only the authentication
     * password does, and 0 otherwise. For example, authentication "abc" with privacy "  " gives
     * index 1.
     */
    final void updateSecurityLevel() {
        boolean haveNext = BasePanel.isSuppressed();
        String authText = _authPasswd.getText().trim();

        if (authText.length() > 0) {
            String privText = _privPasswd.getText().trim();
            if (privText.length() > 0) {
                _securityLevel.setSelectedIndex(2);
                if (!haveNext) {
                    return;
                }
            }
            _securityLevel.setSelectedIndex(1);
            if (!haveNext) {
                return;
            }
        }
        _securityLevel.setSelectedIndex(0);
    }

    public boolean isOk() {
        return _isOk;
    }

}

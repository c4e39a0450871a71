/*
 * Edits one SNMP read-community entry in a dialog: an IP address, a community string and a version
 * of 1, 2 or 3, plus a v3 block with a USM user, an authentication algorithm and password, and a
 * privacy algorithm and password. getCenterPane creates and lays out the controls. The constructor
 * then attaches the version listener, which keeps the v3 block enabled only while "3" is selected,
 * and fills the form from an existing entry when one is given. doOK validates the address and
 * records acceptance. The caller checks isOK and reads the result back through getReadCommunity,
 * which builds V3Params only for version 3.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class AddCommunityDialog extends ConfirmDialog implements ItemListener {

    /**
     * These component fields have no initializers, so nothing resets them after the superclass
     * constructor returns; adding an initializer would overwrite controls created before that
     * point.
     */
    private JTextField _ipAddressField;
    private JPasswordField _communityField;
    private JComboBox _versionCombo;
    private JTextField _userField;
    private JComboBox _authAlogrithmCombo;
    private JPasswordField _authPasswordField;
    private JComboBox _privacyAlogrithmCombo;
    private JPasswordField _privacyPasswordField;
    /**
     * Set to true only in doOK, after validation passes.
     */
    private boolean _isOK;

    /**
     * addVersionListener and loadCommunity use controls that initFields creates, so getCenterPane
     * must already have run by this point or they would hit null fields.
     */
    public AddCommunityDialog(JDialog owner, ReadCommunity community) {
        super(owner, NbBundle.getBundle(AddCommunityDialog.class).getString("dialog_addCommunity"), true);
        addVersionListener();
        if (community != null) {
            loadCommunity(community);
        }
    }

    /**
     * The combo items are the exact strings that the rest of the class compares against.
     * loadCommunity selects by these values, getReadCommunity parses them back, and
     * itemStateChanged tests for "3". A value that matches no item leaves a non-editable combo's
     * selection unchanged.
     */
    private void initFields() {
        _ipAddressField = new JTextField();
        _communityField = new JPasswordField();

        _versionCombo = new JComboBox();
        _versionCombo.addItem("1");
        _versionCombo.addItem("2");
        _versionCombo.addItem("3");

        _userField = new JTextField();
        
        _authAlogrithmCombo = new JComboBox();
        _authAlogrithmCombo.addItem("HMAC-MD5");
        _authAlogrithmCombo.addItem("HMAC-SHA-1");
        
        _authPasswordField = new JPasswordField();
        
        _privacyAlogrithmCombo = new JComboBox();
        _privacyAlogrithmCombo.addItem("DES");
        _privacyAlogrithmCombo.addItem("AES");
        
        _privacyPasswordField = new JPasswordField();
    }

	/**
	 * Lays out a grid of 7 columns by 21 rows. Labels go in column 3 and inputs in the 150-pixel
	 * column 5, on odd rows 3 to 19; the other rows and columns only space them out.
	 */
	private JPanel buildPanel() {
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,RIGHT:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        // Spans columns 3 to 5 on row 9, between the version row (7) and the user row (11), so it
        // heads the v3 block.
        builder.addSeparator("SNMPv3", cc.xyw(3,9,3));
        JPanel panel = builder.getPanel();

        JLabel ipAddressLabel = new JLabel();
        ipAddressLabel.setName("ipAddressLabel");
        ipAddressLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_ipAddress"));
        panel.add(ipAddressLabel,cc.xy(3,3));

        _ipAddressField.setName("ipAddressField");
        panel.add(_ipAddressField,cc.xy(5,3));

        JLabel communityLabel = new JLabel();
        communityLabel.setName("communityLabel");
        communityLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_readCommunity"));
        panel.add(communityLabel,cc.xy(3,5));

        _communityField.setName("communityField");
        panel.add(_communityField,cc.xy(5,5));

        JLabel versionLabel = new JLabel();
        versionLabel.setName("versionLabel");
        versionLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_snmpVersion"));
        panel.add(versionLabel,cc.xy(3,7));

        _versionCombo.setName("versionCombo");
        panel.add(_versionCombo,cc.xy(5,7));

        JLabel userLabel = new JLabel();
        userLabel.setName("userLabel");
        userLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_usmUser"));
        panel.add(userLabel,cc.xy(3,11));

        _userField.setName("userField");
        panel.add(_userField,cc.xy(5,11));
        
        JLabel authAlogrithmLabel = new JLabel();
        authAlogrithmLabel.setName("authAlogrithmLabel");
        authAlogrithmLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_authAlgorithm"));
        panel.add(authAlogrithmLabel,cc.xy(3,13));

        _authAlogrithmCombo.setName("authAlogrithmCombo");
        panel.add(_authAlogrithmCombo,cc.xy(5,13));
        
        JLabel authPasswordLabel = new JLabel();
        authPasswordLabel.setName("authPasswordLabel");
        authPasswordLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_authPassword"));
        panel.add(authPasswordLabel,cc.xy(3,15));

        _authPasswordField.setName("authPasswordField");
        panel.add(_authPasswordField,cc.xy(5,15));
        
        JLabel privacyAlogrithmLabel = new JLabel();
        privacyAlogrithmLabel.setName("privacyAlogrithmLabel");
        privacyAlogrithmLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_privAlgorithm"));
        panel.add(privacyAlogrithmLabel,cc.xy(3,17));

        _privacyAlogrithmCombo.setName("privacyAlogrithmCombo");
        panel.add(_privacyAlogrithmCombo,cc.xy(5,17));
        
        JLabel privacyPasswordLabel = new JLabel();
        privacyPasswordLabel.setName("privacyPasswordLabel");
        privacyPasswordLabel.setText(NbBundle.getMessage(AddCommunityDialog.class,
            "AddCommunityDialog_label_privPassword"));
        panel.add(privacyPasswordLabel,cc.xy(3,19));

        _privacyPasswordField.setName("privacyPasswordField");
        panel.add(_privacyPasswordField,cc.xy(5,19));

        FormUtils.addFillComponents(
            panel,
            new int[] { 1, 2, 3, 4, 5, 6, 7 },
            new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20, 21});
        
        // A fresh form shows version "1", so it starts with the community field on and the v3
        // controls off; this runs before the listener exists.
        setV3FieldsEnabled(false);

        return panel;
    }
    
    /**
     * Runs after the listener is attached, so selecting "3" fires itemStateChanged. That enables
     * the v3 controls and disables the community field. The tail below then disables the v3
     * controls again unless the entry is version 3 and the mode is nonzero.
     */
    private void loadCommunity(ReadCommunity community) {
        int mode = MediationDialog.getMode();

        _ipAddressField.setText(community.getIpAddress());

        _communityField.setText(community.getCommunity());

        _versionCombo.setSelectedItem(community.getVersionString());

        // Expects a version-3 entry to carry non-null V3Params, since their getters are called
        // directly.
        if (community.getVersion() == 3) {
            V3Params v3Params = community.getV3Params();
            _userField.setText(v3Params.getUserName());
            _authAlogrithmCombo.setSelectedItem(v3Params.getAuthProtocol());
            _authPasswordField.setText(v3Params.getAuthPassword());
            // The privacy value is shown through getPrivProtocolView, and it must equal "DES" or
            // "AES" to change the selection. getReadCommunity converts the selection back to an
            // int.
            _privacyAlogrithmCombo.setSelectedItem(v3Params.getPrivProtocolView());
            _privacyPasswordField.setText(v3Params.getPrivPassword());
            
            // With mode 0, even a v3 entry falls through: its v3 values stay loaded but their
            // controls are disabled.
            if (mode != 0) return;
        }
        _userField.setEnabled(false);
        _authAlogrithmCombo.setEnabled(false);
        _authPasswordField.setEnabled(false);
        _privacyAlogrithmCombo.setEnabled(false);
        _privacyPasswordField.setEnabled(false);
    }
    
    private void addVersionListener() {
        _versionCombo.addItemListener(this);
    }

    /**
     * Fields must exist before buildPanel, which only names and places the components that
     * initFields allocated.
     */
    protected JPanel getCenterPane() {
        initFields();
        return buildPanel();
    }

    /**
     * On invalid input the dialog stays open and _isOK stays false. Otherwise acceptance is
     * recorded before dispose, so the caller sees isOK() true once the dialog closes.
     */
    protected void doOK() {
        if (!validateInput()) {
            return;
        }
        _isOK = true;
        dispose();
    }

    /**
     * An empty address passes without any check. Only non-empty text that StringUtil.isIp rejects
     * shows an error, returns focus to the field and blocks OK.
     */
    private boolean validateInput() {
        String ip = _ipAddressField.getText();
        if (ip.length() == 0) {
            return true;
        }

        if (!StringUtil.isIp(ip)) {
            JOptionPane.showMessageDialog(this, NbBundle.getBundle(AddCommunityDialog.class).getString("msg_invalidIp"),
                ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            _ipAddressField.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Swing fires once for the deselected item and once for the newly selected one. Both calls
     * read the current selection, so they apply the same state.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean v3Enabled = _versionCombo.getSelectedItem().equals("3");
        setV3FieldsEnabled(v3Enabled);
    }
    
    /**
     * The community string and the v3 credentials are mutually exclusive: true disables the
     * community field and enables the five v3 controls, and false does the reverse.
     */
    private void setV3FieldsEnabled(boolean v3Enabled){
    	_communityField.setEnabled(!v3Enabled);
        _userField.setEnabled(v3Enabled);
        _authAlogrithmCombo.setEnabled(v3Enabled);
        _authPasswordField.setEnabled(v3Enabled);
        _privacyAlogrithmCombo.setEnabled(v3Enabled);
        _privacyPasswordField.setEnabled(v3Enabled);
        
    }

    public boolean isOK() {
        return _isOK;
    }

    /**
     * Reads the form as it stands when called, whether or not OK was pressed. For any version
     * other than 3 the v3 controls are ignored and null V3Params are passed.
     */
    public ReadCommunity getReadCommunity() {
        String ip = _ipAddressField.getText();
        // getPassword yields a char array, which is copied into a String here.
        String rc = new String(_communityField.getPassword());
        int version = ReadCommunity.getVersion((String)_versionCombo.getSelectedItem());
        
        if (version != 3) {
        	return new ReadCommunity(ip, rc, version, null);
        }
        
		String userName = _userField.getText();
		String authProtocol = (String) _authAlogrithmCombo.getSelectedItem();
		String authPassword = new String(_authPasswordField.getPassword());
		// Only the privacy algorithm is converted to an int code. The authentication algorithm is
		// passed on as its combo string.
		int privProtocol = V3Params.getPrivProtocol((String) _privacyAlogrithmCombo.getSelectedItem());
		String privPassword = new String(_privacyPasswordField.getPassword());
		V3Params v3Params = new V3Params(userName, authProtocol, authPassword,
				privProtocol, privPassword);
		
		// The community text is still passed for version 3, even though that field was disabled.
		return new ReadCommunity(ip, rc, version, v3Params);
    }

}

/*
 * Collects a device's address, name and SNMP read settings in a modal dialog and places a matching
 * node on the network graph at the point the user picked. getCenterPane builds the fields and the
 * form, initDialog fills defaults and shows the dialog, and doOK runs on confirmation. doOK
 * validates the input, resolves a host name to an IP through ProxyMBeanInvoker when needed, then
 * asks the server to create a node or builds a local default one, and inserts it into the graph
 * layout. Subnet and customer types get their SNMP controls disabled, and only SNMP version 3
 * enables the user and security fields. A node that is already loaded elsewhere can be added to
 * this graph after a confirmation.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.InsertDeviceOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.IconFactory;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.mainframe.util.validation.PositiveNumberTextField;
import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jgraph.graph.AttributeMap;
import org.openide.util.NbBundle;

public class VertexDialog extends ConfirmDialog {
    private static final Logger _logger = Logger
	    .getLogger(VertexDialog.class.getName());

    private NetworkGraph _graph;
    /**
     * Graph location for the new node's top-left corner; the node keeps its default width and
     * height.
     */
    private Point _point;
    private String _iconFileName;
    /**
     * Device type key: "subnet" and "customer" change the dialog's behaviour, it selects the node
     * class and icon, and createDefaultNode sets it to "Generic" when it is null.
     */
    private String _type;

    private RestrictedTextField _deviceNameField;
    private JTextField _deviceIPField;
    private JCheckBox _detectOtherIfCheck;
    private PositiveNumberTextField _snmpPortField;
    private JPasswordField _communityField;
    JComboBox _snmpVersionCombo;
    // snmp v3 params
    private RestrictedTextField _userField;
    private JComboBox _authAlgorithmCombo;
    private JPasswordField _authPwdField;
    private JComboBox _privacyAlgorithmCombo;
    private JPasswordField _privacyPwdField;

    public VertexDialog(NetworkGraph graph, Point point, String iconFileName,
	    String type) {
	super(Startup.getFrame(), getMessage("vertexdialog_add_device"), true);
	_graph = graph;
	_point = point;
	_iconFileName = iconFileName;
	_type = type;
	initDialog();
    }

    /**
     * Expects the fields to exist already, so getCenterPane must have run before this, since every
     * step here uses them. The name field takes focus last, after the dialog has been centred.
     */
    private void initDialog() {
	setDefaultValues();
	SwingUtil.dialogBindingESC(this, null);
	this.pack();
	_deviceIPField.requestFocus();
	showCenterOnOwner();
	_deviceNameField.requestFocus();
    }

    private void createComponents() {
	NameCharFilter filter = new NameCharFilter();
	_deviceNameField = new RestrictedTextField(20, filter, null);
	_deviceIPField = new JTextField();
	_detectOtherIfCheck = new JCheckBox();
	// Accepts ports 1 to 65535 and starts at the standard SNMP agent port.
	_snmpPortField = new PositiveNumberTextField(1L, 65535L, SnmpConstants.DEFAULT_SNMP_AGENT_PORT, null);
	_communityField = new JPasswordField();

	_snmpVersionCombo = new JComboBox();

	// Shares the markup-character filter with the name field; the string check returns null
	// (valid) for any text of length one or more and an error for an empty user name.
	_userField = new RestrictedTextField(0, filter, new StringFilter() {
	    public VerifyInfo verifyString(String str) {
		if (str != null && str.length() >= 1) {
		    return null;
		}
		return VerifyInfo
			.getErrorInfo(getMessage("vertexdialog_user_null"));
	    }
	});
	_authAlgorithmCombo = new JComboBox();
	_authPwdField = new JPasswordField();
	_privacyAlgorithmCombo = new JComboBox();
	_privacyPwdField = new JPasswordField();
    }

    private void setSnmpEnabled(boolean enabled) {
	_detectOtherIfCheck.setEnabled(enabled);
	_snmpPortField.setEnabled(enabled);
	_communityField.setEnabled(enabled);
	_snmpVersionCombo.setEnabled(enabled);
    }

    private void setDefaultValues() {
	_detectOtherIfCheck.setSelected(true);
	_communityField.setText("public");
	_snmpVersionCombo.addItem("1");
	_snmpVersionCombo.addItem("2");
	_snmpVersionCombo.addItem("3");
	// Selecting "3" enables the v3 fields and any other version disables them; the listener is
	// added after the items, so filling the combo does not trigger it.
	_snmpVersionCombo.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		String version = (String) _snmpVersionCombo.getSelectedItem();
		if ("3".equals(version)) {
		    setV3Enabled(true);
		} else {
		    setV3Enabled(false);
		}
	    }
	});

	_authAlgorithmCombo.addItem("HMAC-MD5");
	_authAlgorithmCombo.addItem("HMAC-SHA-1");

	_privacyAlgorithmCombo.addItem("DES");
	_privacyAlgorithmCombo.addItem("AES");
	// Version 1 is selected first, so the v3 block must be switched off explicitly here.
	setV3Enabled(false);

	// Subnet and customer entries are not probed, so their SNMP controls are disabled; with the
	// version combo off, the v3 fields can't be turned back on.
	if ("subnet".equals(_type) || "customer".equals(_type)) {
	    setSnmpEnabled(false);
	}
    }

    private void setV3Enabled(boolean enabled) {
	_userField.setEnabled(enabled);
	_authAlgorithmCombo.setEnabled(enabled);
	_authPwdField.setEnabled(enabled);
	_privacyAlgorithmCombo.setEnabled(enabled);
	_privacyPwdField.setEnabled(enabled);
    }

    private JPanel buildFormPanel() {
	// Labels sit in column 3 and fields in column 5, which starts at 150 pixels and takes any
	// extra width; the rows in use run from 3 (IP) to 25 (privacy password), with the v3 block
	// below the separator at row 15.
	FormLayout layout = new FormLayout(
		"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,RIGHT:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
			+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
			+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
			+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
			+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
			+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
	PanelBuilder builder = new PanelBuilder(layout);
	builder.setDefaultDialogBorder();

	CellConstraints cc = new CellConstraints();

	JLabel label = new JLabel();
	label.setText(getMessage("vertexdialog_device_name"));
	builder.add(label, cc.xy(3, 5));
	builder.add(_deviceNameField, cc.xy(5, 5));

	JLabel label1 = new JLabel();
	label1.setText(getMessage("vertexdialog_device_ip"));
	builder.add(label1, cc.xy(3, 3));
	builder.add(_deviceIPField, cc.xy(5, 3));

	JLabel label2 = new JLabel();
	label2.setText(getMessage("vertexdialog_port"));
	builder.add(label2, cc.xy(3, 9));
	builder.add(_snmpPortField, cc.xy(5, 9));

	JLabel label3 = new JLabel();
	label3.setText(getMessage("vertexdialog_read"));
	builder.add(label3, cc.xy(3, 11));
	builder.add(_communityField, cc.xy(5, 11));

	JLabel label4 = new JLabel();
	label4.setText(getMessage("vertexdialog_snmp_version"));
	builder.add(label4, cc.xy(3, 13));
	builder.add(_snmpVersionCombo, cc.xy(5, 13));

	builder.addSeparator(getMessage("vertexdialog_snmpv3"), cc
		.xywh(3, 15, 3, 1));

	JLabel label5 = new JLabel();
	label5.setText(getMessage("vertexdialog_usm_user"));
	builder.add(label5, cc.xy(3, 17));
	builder.add(_userField, cc.xy(5, 17));

	JLabel label6 = new JLabel();
	label6.setText(getMessage("vertexdialog_auth_agt"));
	builder.add(label6, cc.xy(3, 19));
	builder.add(_authAlgorithmCombo, cc.xy(5, 19));

	JLabel label7 = new JLabel();
	label7.setText(getMessage("vertexdialog_auth_pwd"));
	builder.add(label7, cc.xy(3, 21));
	builder.add(_authPwdField, cc.xy(5, 21));

	JLabel label8 = new JLabel();
	label8.setText(getMessage("vertexdialog_priv_agt"));
	builder.add(label8, cc.xy(3, 23));
	builder.add(_privacyAlgorithmCombo, cc.xy(5, 23));

	JLabel label9 = new JLabel();
	label9.setText(getMessage("vertexdialog_priv_pwd"));
	builder.add(label9, cc.xy(3, 25));
	builder.add(_privacyPwdField, cc.xy(5, 25));

	JLabel label10 = new JLabel();
	label10.setText(getMessage("VertexDialog_label_detectOther"));
	builder.add(label10, cc.xy(3, 7));
	builder.add(_detectOtherIfCheck, cc.xy(5, 7));
	FormUtils.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4,
		5, 6, 7 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
		13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 });

	return builder.getPanel();
    }

    protected JPanel getCenterPane() {
	createComponents();
	return buildFormPanel();
    }

    protected void doOK() {
	int statusCode = NetworkGraph.getStatusCode();
	if (!validateInput()) {
	    return;
	}
	String name = _deviceNameField.getText();
	String ip = _deviceIPField.getText();
	if (name == null || name.length() < 1) {
	    name = ip;
	}
	String resolvedIp = null;
	// Text that is not a dotted IP is treated as a host name and resolved on the server;
	// resolvedIp stays null for literal addresses.
	if(!StringUtil.isIp(ip)){
	    resolvedIp = resolveIpByName(ip);
	    if(resolvedIp == null){
		showError(getMessage("vertexdialog_invalid_ip"));
		return;
	    }
	}
	NetworkNodeBean bean = null;
	// Subnets are never probed; they become a local node whose class comes from the type, and doOK
	// casts it to Subnet to store the address.
	if (!"subnet".equals(_type)) {
	    bean = createNode(name, ip, resolvedIp);
	} else if ("subnet".equals(_type)) {
	    bean = createDefaultNode(name, ip);
	    ((Subnet) bean).setIpAddress(ip);
	}
	// A null bean, from a failed or declined creation, skips to the unreachable message at the
	// end.
	if (bean != null) {
	    NetworkGraph graphPanel = ConsoleComponent
		    .getInstance().getCurrentGraph();
	    GraphID currGraphID = graphPanel.getGraphID();
	    if (bean.getCustomerID() == null) {
		// On a master graph the display name is set here as well; other graphs take the current
		// graph's customer ID.
		if (graphPanel.isMaster()) {
		    bean.setCustomerID(ip);
		    bean.setDisplayName(name);
		    if (statusCode != 0) {
			bean.setCustomerID(currGraphID.getCustomerID());
		    }
		} else {
		    bean.setCustomerID(currGraphID.getCustomerID());
		}
	    }
	    // add node to current graph
	    bean.addTopoGraph(currGraphID);
	    NetworkNode node;
	    // A bean the loader does not know yet is new, so it is inserted here; a failed insert
	    // leaves the dialog open.
	    if (GraphLoader.getInstance().getBean(bean.getID()) == null) {
		node = addNodeToGraph(bean);
		if (node == null) {
		    return;
		}
		if (statusCode == 0) {
		    dispose();
		    return;
		}
	    }

	    // node exist already
	    if (isNodeOnGraph(bean)) {
		JOptionPane.showMessageDialog(this,
			getMessage("vertexdialog_node_exist_this"));
		this.dispose();
		return;
	    }
	    // The bean already exists on another graph; Yes inserts the loaded bean, not the one just
	    // built.
	    int option = JOptionPane.showConfirmDialog(this,
		    getMessage("vertexdialog_node_exist_other"), "",
		    JOptionPane.YES_NO_OPTION);
	    if (option == JOptionPane.YES_OPTION) {
		node = addNodeToGraph(GraphLoader.getInstance()
			.getBean(bean.getID()));
		if (node == null) {
		    return;
		}
	    }
	    if (statusCode == 0) {
		dispose();
		return;
	    }
	}
	JOptionPane.showMessageDialog(this,
		getMessage("vertesdialog_unreachable"));
    }

    /**
     * Runs its checks against the console's current graph while the node goes into _graph's layout
     * cache. On a subnet graph the bean needs an address inside the subnet named by the graph;
     * otherwise nothing is inserted and null is returned. The read community is rebuilt from the
     * dialog fields, even for an existing bean.
     */
    private NetworkNode addNodeToGraph(NetworkNodeBean bean) {
	NetworkGraph graphPanel = ConsoleComponent
		.getInstance().getCurrentGraph();
	GraphID currGraphID = graphPanel.getGraphID();

	if (graphPanel.isSubnet()) {
	    if (bean.getIPInSubnet(currGraphID.getGraphName()) == null) {
		JOptionPane.showMessageDialog(this,
			getMessage("vertexdialog_msg_notInSubnet"));
		return null;
	    }
	}
	bean.addTopoGraph(currGraphID);
	// create node
	final NetworkNode node = new NetworkNode(bean);
	bean.setReadCommunity(buildReadCommunity());
	AttributeMap attr = node.getAttributes();
	ImageIcon icon = IconFactory.getIcon(_type, _iconFileName);
	NetworkGraphConstants.setIcon(attr, icon);
	node.setCurrentDefaultIcon(icon);

	// Set the position
	Rectangle2D rec = NetworkGraphConstants.getBounds(attr);
	// Moves the node but keeps its size, e.g. a 40x40 node dropped at (200,120) gets bounds
	// (200,120,40,40).
	NetworkGraphConstants.setBounds(attr, attr.createRect(_point.getX(), _point
		.getY(), rec.getWidth(), rec.getHeight()));

	bean.setManuallyAdded(true);
	node.setAttributes(attr);
	_graph.getGraphLayoutCache().insert(node);
	return node;
    }

    /**
     * Looks up the loaded bean with the same ID rather than the given instance; true means
     * _graph's model already has a node for it.
     */
    private boolean isNodeOnGraph(NetworkNodeBean bean) {
	NetworkGraphModel model = (NetworkGraphModel) _graph.getModel();
	NetworkNode node = model.getNodeByBean(GraphLoader.getInstance()
		.getBean(bean.getID()));
	return node != null;
    }

    private void clearAndFocus(JTextField field) {
	field.setText("");
	field.requestFocus();
    }
    
    /**
     * Any failure, including a customer ID that is not a number, is logged and yields null, which
     * doOK reports as an invalid IP.
     */
    private String resolveIpByName(String name){
	try {
	    long customerID = Long.parseLong(_graph.getGraphID().getCustomerID());
	    return ProxyMBeanInvoker.INSTANCE.getCreateNodeIpByName(customerID, name );
	} catch (Exception e) {
	    _logger.error("get node ip by name", e);
	    return null;
	}
    }

    /**
     * Checks run in order and stop at the first failure, which is shown, clears the field and
     * focuses it. Only blank address text is rejected here; a host name passes and is resolved
     * later in doOK.
     */
    private boolean validateInput() {
	String str = _deviceIPField.getText();
	if (str == null || str.trim().length() < 1) {
	    showError(getMessage("vertexdialog_invalid_ip"));
	    clearAndFocus(_deviceIPField);
	    return false;
	}
	if ("subnet".equals(_type)) {
	    if (!str.endsWith(".0")) {
		showError(getMessage("vertexdialog_invalid_subnet_ip"));
		clearAndFocus(_deviceIPField);
		return false;
	    }
	}
	VerifyInfo info = _snmpPortField.getVerifyInfo();
	// Info code 2 is treated as an error; other non-null infos are let through.
	if (info != null && info.getInfoCode() == 2) {
	    showError(info.getInfo());
	    clearAndFocus(_snmpPortField);
	    return false;
	}

	// The USM user is checked only for version 3, the only case in which its field is enabled.
	if (_snmpVersionCombo.getSelectedItem().equals("3")) {
	    VerifyInfo userVfyInfo = null;

	    if ((userVfyInfo = _userField.getVerifyInfo()) != null
		    && userVfyInfo.getInfoCode() == 2) {
		showError(userVfyInfo.getInfo());
		clearAndFocus(_userField);
		return false;
	    }
	}
	return true;
    }

    private void showError(String msg) {
	JOptionPane.showMessageDialog(this, msg);
    }

    private InsertDeviceOption createInsertOption(String name, String ip) {
	InsertDeviceOption model = new InsertDeviceOption();
	model.setIp(ip);
	model.setName(name);
	model.setReadCommunity(buildReadCommunity());
	model.setDeviceType(_type);
	model.setDetectOtherInterfaces(_detectOtherIfCheck.isSelected());
	return model;
    }

    /**
     * The reachability probe uses the resolved address, and a reachable device is created on the
     * server with that address. An unreachable literal IP offers a local default node instead; if
     * the user declines while the status code is 0, null is returned. Any other unreachable case
     * still asks the server to create the node with the text as typed. Errors such as a
     * non-numeric customer ID are logged and give null.
     */
    private NetworkNodeBean createNode(String name, String ip,String resolvedIp) {
	int statusCode = NetworkGraph.getStatusCode();
	try {
	    long customerID = Long.parseLong(_graph.getGraphID().getCustomerID());
	    String nodeIP = ip;
	    if(!StringUtil.isIp(ip)){
		nodeIP = resolvedIp;
	    }
	    if (ProxyMBeanInvoker.INSTANCE.isNodeReachable(customerID, nodeIP)) {
		return ProxyMBeanInvoker.INSTANCE.createNode(customerID,
			createInsertOption(name, nodeIP));
	    }
	    if (StringUtil.isIp(ip)) {
		int option = JOptionPane.showConfirmDialog(this,
			getMessage("vertexdialog_create_default_node"),
			ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
		    return createDefaultNode(name, ip);
		}
		if (statusCode == 0) {
		    return null;
		}
	    }
	    return ProxyMBeanInvoker.INSTANCE.createNode(customerID,
		    createInsertOption(name, ip));

	} catch (Exception e) {
	    _logger.error("createNode", e);
	    return null;
	}
    }

    /**
     * Parses the port text as an int, so it relies on the port field holding digits. V3 parameters
     * are built only for version "3" and are null otherwise; the auth protocol is passed as its
     * combo text, while V3Params maps the privacy protocol to a code.
     */
    private ReadCommunity buildReadCommunity() {
	int port = Integer.parseInt(_snmpPortField.getText());
	String readCommunity = new String(_communityField.getPassword());
	String version = (String) _snmpVersionCombo.getSelectedItem();
	int vs = ReadCommunity.getVersion(version);
	V3Params params = null;
	if ("3".equals(version)) {
	    String user = _userField.getText();
	    String authProtocol = (String) _authAlgorithmCombo.getSelectedItem();
	    String authPwd = new String(_authPwdField.getPassword());
	    int privProtocol = V3Params.getPrivProtocol((String) _privacyAlgorithmCombo
		    .getSelectedItem());
	    String privPwd = new String(_privacyPwdField.getPassword());
	    params = new V3Params(user, authProtocol, authPwd, privProtocol,
		    privPwd);
	}
	return new ReadCommunity(null, readCommunity, vs, params, port);

    }

    /**
     * Builds a node locally without contacting the device: ClassMap supplies the class for the
     * type with its first letter capitalised, e.g. "subnet" becomes "Subnet", and the node gets
     * one Ethernet interface with the given address. A null type is stored as "Generic" in the
     * field itself, which also changes the icon chosen later. Any failure in lookup or
     * instantiation is logged and returns null.
     */
    private NetworkNodeBean createDefaultNode(String name, String ip) {
	try {
	    if (_type == null) {
		_type = "Generic";
	    }
	    NetworkNodeBean node;
	    try {
		node = (NetworkNodeBean) ClassMap.getClass(
			StringUtil.capitalizeFirstChar(_type)).newInstance();
	    } catch (Exception e) {
		throw toException(e);
	    }
	    node.setDisplayName(name);
	    EthernetInterface iface = new EthernetInterface(node, ip);
	    node.setInterfaces(new NetworkInterface[] { iface });
	    return node;
	} catch (Exception e) {
	    _logger.error(e.getMessage(), e);
	    return null;
	}
    }

    /**
     * Looks the key up in the NetBeans resource bundle of this class's package.
     */
    static String getMessage(String key) {
	return NbBundle.getMessage(VertexDialog.class, key);
    }

    private static Exception toException(Exception e) {
	return e;
    }

    /**
     * With status code 0, rejects the characters < > & " and ' in names and user names.
     */
    static class NameCharFilter implements CharFilter {
	public boolean isInvalidChar(char c) {
	    int statusCode = NetworkGraph.getStatusCode();
	    char[] chars = new char[]{
		    '<','>','&','\"','\''
	    };
	    for (int i = 0; i < chars.length; i++) {
		if (statusCode != 0) {
		    return (c & 1) != 0;
		}
		if (c == chars[i]) {
		    return true;
		}
	    }
	    return false;
	}
    }

}

/*
 * Builds the SNMP parameter form for a monitor dialog and turns its fields into agent settings.
 * The base dialog calls appendParameterCompenent for each query parameter. This class adds an OID
 * browse drop-down and hooks the version combo, so that choosing "3" enables the v3 credential
 * fields and disables the community field. initBeforeUserData pre-fills community and v3 values
 * from the owning MonitorDialog's ReadCommunity. The browse menu either imports a stored
 * expression, resolving a table index through IndexValueDialog, or opens an SNMP browser built
 * from the current field values via getAgentProperties, and both paths write their result into the
 * OID text field.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.expression.ExpressionOperations;
import com.bratavik.mainframe.expression.IndexValueDialog;
import com.bratavik.mainframe.expression.ManageExpressionDialog;
import com.bratavik.mainframe.mibbrowser.SnmpBrowserDialog;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;
import com.belvario.DropDownButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SnmpDialog extends DefaultProtocolDialog {
	private static final String BUTTON_EXPRESSION = ICommonBundle.EXPRESSION;
	private static final String BUTTON_OID = _bundle.getString("button_oid");
	private static final String SNMPV3 = _bundle.getString("label_SNMPv3");
	
	private static final String OID = "oid";
	private static final String PORT = "port_number";
	private static final String COMMUNITY = "community";
	private static final String TIMEOUT = "timeout";
	private static final String RETRIES = "retries";
	private static final String VERSION = "version";	
	private static final String USERNAME = "mib_user_name";
	private static final String AUTHALGORITHM = "auth_algorithm";
	private static final String AUTHPASSWORD = "auth_password";
	private static final String PRIVACYALGORITHM = "privacy_algorithm";
	private static final String PRIVACYPASSWORD = "privacy_password";
	private JMenuItem _expression;
	private JMenuItem _oid;
	private JTextField _oidComponent;
	private VersionAction _versionAction = new VersionAction();	
	/**
	 * Set in the constructor by casting the parent, so the parent passed in must be a
	 * MonitorDialog; it supplies the host and the default community.
	 */
	private MonitorDialog _owner;
	
	public static final String SNMP = "SNMP";
	
	/**
	 * Probe that must be active before expression import can run; stays 0 until setProbeID is
	 * called.
	 */
	public long _probeID = 0;
	
	public SnmpDialog(JDialog parent, String title, boolean modal) {
		super(parent, title, modal);
		_owner = ((MonitorDialog)parent);	
	}

	protected void initBeforeUserData(){
		super.initBeforeUserData();
		JComboBox versionComponent = (JComboBox)getComponent(VERSION);
		// Index 1 is the default version choice; it is raised to 2 below only when the owner's
		// community reports version 3.
		versionComponent.setSelectedIndex(1);
		ReadCommunity community = _owner.getCommunity();
		if( community != null ){
			((JTextField)getComponent(COMMUNITY)).setText(community.getCommunity());
			if( community.getVersion() == 3 ){
				JTextField userNameField = (JTextField)getComponent(USERNAME);
				JComboBox authAlgorithmBox = (JComboBox)getComponent(AUTHALGORITHM);
				JPasswordField authPasswordField = (JPasswordField)getComponent(AUTHPASSWORD);
				JComboBox privacyAlgorithmBox = (JComboBox)getComponent(PRIVACYALGORITHM);				
				JTextField privacyPasswordField = (JTextField)getComponent(PRIVACYPASSWORD);				
				versionComponent.setSelectedIndex(2);				
				userNameField.setText(community.getV3Params().getUserName());
				authAlgorithmBox.setSelectedItem(community.getV3Params().getAuthProtocol());
				authPasswordField.setText(community.getV3Params().getAuthPassword());
				privacyAlgorithmBox.setSelectedItem(community.getV3Params().getPrivProtocolView());
				privacyPasswordField.setText(community.getV3Params().getPrivPassword());
			}
		}				
	};

	/**
	 * Lays out one parameter row and returns rowIndex unchanged, because DefaultFormBuilder tracks
	 * its own position. Parameters appended after the version row fall under the SNMPv3 separator.
	 */
	protected int appendParameterCompenent(final DefaultFormBuilder builder, final CellConstraints cc, final QueryParameterElement element, int rowIndex){
		String name   = element.getName();
		String localeName = Snippet.getBundledString(name);
		JComponent component = getParameterComponent(element,localeName);
		
		if( name.equalsIgnoreCase(OID) ){
			appendOid(builder, component, localeName);			
		}else if( name.equalsIgnoreCase(VERSION) ){
			((JComboBox)component).addItemListener(_versionAction);			
			builder.append(localeName, component );			
			builder.nextLine();
			builder.appendSeparator(SNMPV3);
		}else{			
			builder.append(localeName, component);
			builder.append(getLineEnd(element));
		}
		return rowIndex;
	}
	
	/**
	 * Keeps the text field in _oidComponent so both import paths can write into it; the two menu
	 * items share one ImportAction, which tells them apart by event source.
	 */
	private void appendOid(DefaultFormBuilder builder, JComponent component, String localeName){
		_oidComponent = (JTextField)component;
		builder.append(localeName);
		builder.append(_oidComponent);		
		
		ImportAction action = new ImportAction();
		
		DropDownButton button = new DropDownButton(ICommonBundle.BROWSE_3DOTS);
		button.setSeparateButton(false);		
		
		JPopupMenu _popup = new JPopupMenu();
		_expression = new JMenuItem(BUTTON_EXPRESSION);
		_expression.addActionListener(action);
		_popup.add(_expression);
		
		_oid = new JMenuItem(BUTTON_OID);
		_oid.addActionListener(action);
		_popup.add(_oid);		
		button.setPopupMenu(_popup);
		builder.append(button);
	}
	
	private void handleExpression(){
		// Returns silently when the probe is not active, so nothing is imported.
		if( ! ClientProxy.getInstance().isActive(_probeID) ){
			return;
		}
		// On the master, ClientProxy is pointed at this probe before the expression dialog is
		// created.
		if( Startup.isMaster() ){
			ClientProxy.getInstance().setProbe(Startup.getProbeById(_probeID));
		}
		ManageExpressionDialog imexd = (ManageExpressionDialog)DialogProvider.createImportExpressionDialog(this);
		if(imexd.isOk()){
			boolean isOk = true;
			IExpression express = imexd.getSelectedExpression();
			String expressRealName = express.getExpressionName();
			List var = express.getVarList();
			for(int i = 0; i < var.size(); i++){
				
				String oidName = ((IVarInfo)var.get(i)).getOidName().trim();
				// A trailing dot marks an OID that needs an instance index; the index dialog gets
				// the OID without that dot, the owner's host and the current unvalidated
				// parameters.
				if(oidName.endsWith(".")){
					IndexValueDialog ivd = new IndexValueDialog(this, oidName.substring(0, oidName.length() - 1),_owner.getHost(),getParams());

					if(! ivd.isOk()){
						isOk = false;
						break;
					}
					
					// Example: an index ".3" becomes "3", an expression named "traffic" becomes
					// "traffic.3", and every variable whose OID ends in "." gets "3" appended
					// before the expression is saved under the new name.
					String realIndex = ivd.getOid();
					if(realIndex.startsWith(".")){
						realIndex = realIndex.substring(1);
					}					
					expressRealName += "." + realIndex; 
					Vector vec = new Vector();
					for(int j = 0; j < var.size(); j++) {
						IVarInfo vo = (IVarInfo)var.get(j);
						String oName = vo.getOidName().trim();
						String vName = vo.getVarName();
						if(oName.endsWith(".")){
							oName = oName + realIndex;
						}
						Vector v = new Vector();
						v.add(vName);
						v.add(oName);
						vec.add(v);
					}					
					IExpression ex = ExpressionOperations.updateExpression(expressRealName,express.getExpression(),express.getDescription(),vec);					
					if(ex == null){
						isOk = false;
					}
					// Only the first variable ending in "." prompts, and its index is applied to
					// all such variables at once, so the outer loop stops here. If no variable
					// ends in ".", the expression name is used unchanged.
					break;	
				}				
			}	
			// The field is left as it was when the index dialog is cancelled or updateExpression
			// returns null.
			if(isOk) {
				_oidComponent.setText(expressRealName);
			}								
		}
	}
	
	/**
	 * Uses unvalidated field values, so the browser opens even when the input would fail
	 * validation.
	 */
	private void handleOid(){
		String host = _owner.getHost();
		AgentProperties ap = null;
		List params = getInputParametersValues(false);
		ap = getAgentProperties(host, params);				
		SnmpBrowserDialog snmpBD = new SnmpBrowserDialog(Startup.getFrame(), true, ap);

		snmpBD.setTitle(_bundle.getString("title_choose_oid"));
		SwingUtil.centerOnFrame(Startup.getFrame(), snmpBD);		
		snmpBD.setVisible(true);
		if(snmpBD.isOK()){
			_oidComponent.setText(snmpBD.getOIDValue());
		}
	}
	
	/**
	 * Reads the list by position: 1 port, 2 community, 3 timeout, 4 retries, 5 version, and
	 * entries 6 to 10 as v3 settings only when version is 3. A non-numeric port, timeout, retries
	 * or version throws NumberFormatException. Lists from getInputParametersValues end at the
	 * version entry unless v3 is selected, so positions past 5 exist only in that case.
	 */
	public static AgentProperties getAgentProperties(String host, List<String> params){
		AgentProperties ap;
		int port = Integer.parseInt(params.get(1));
		String community = params.get(2);
		int timeout = Integer.parseInt(params.get(3));
		int retries = Integer.parseInt(params.get(4));
		int version = Integer.parseInt(params.get(5));
		ap = new AgentProperties( host, port, version, community, null);
		if(version == 3){
			ap.setV3Params(params.get(6), params.get(7), params.get(8), params.get(9), params.get(10), "");
		}
		return ap;		
	}
	
	private class ImportAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			Object eo = e.getSource();
			if( eo.equals(_expression)){
				handleExpression();
			}else if( eo.equals(_oid)){
				handleOid();
			}
		}
	}
	
	private class VersionAction implements ItemListener{
		public void itemStateChanged(ItemEvent itemEvent) {			
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) { 				
				// Deferred with invokeLater so the enabling runs after the current item event is
				// handled, rereading the combo's selected item at that point.
				SwingUtilities.invokeLater(new Runnable() {					  
				    public void run() {
						Object value = ((JComboBox)getComponent(VERSION)).getSelectedItem();
				    	// Only a selected item equal to the string "3" counts as v3.
				    	setV3CompStates(value.equals("3"));
				    }  
				}); 
			}			
		}
	}
	
	/**
	 * true enables the five v3 fields and disables community; false does the reverse.
	 */
	private void setV3CompStates(boolean bool){
		getComponent(COMMUNITY).setEnabled(!bool);
		getComponent(USERNAME).setEnabled(bool);
		getComponent(AUTHALGORITHM).setEnabled(bool);
		getComponent(AUTHPASSWORD).setEnabled(bool);
		getComponent(PRIVACYALGORITHM).setEnabled(bool);
		getComponent(PRIVACYPASSWORD).setEnabled(bool);
	}
	
	private List getParams(){
		return getInputParametersValues(false);
	}
	
	/**
	 * Collects field values in parameter order. For v3 the community slot is kept as an empty
	 * string so later positions stay fixed. For other versions the loop returns once it passes the
	 * version row, dropping the v3 fields; version starts at size so no row counts as past it
	 * until the version row is seen. With validateFlag, the first value failing SingletonValidator
	 * makes the method return null.
	 */
	private List getInputParametersValues(boolean validateFlag){
		List parametersValues = getParameterValue();
		List parameterName = getParameterName();
		ComponentProvider cp = getComponentProvider();
		int size = parametersValues.size();
		List params = new ArrayList(size);
		boolean isV3 = ((JComboBox)getComponent(VERSION)).getSelectedItem().equals("3");
		int version = size;
		for (int index = 0; index < size; index++) {
			ComponentElement ce = (ComponentElement) parametersValues.get(index);
			JComponent component = ce.getComponent();
			
			String name = parameterName.get(index).toString();
			if( name.equalsIgnoreCase(VERSION) ){
				version = index;				
			}
						
			if( isV3 ){
				if( name.equalsIgnoreCase(COMMUNITY) ){
					params.add("");
					continue;
				}
			}else{
				if( index > version ){
					return params;
				}
			}
			String value = cp.getInput(ce.getName(), component);
			String validation = ce.getValidation();
			String localeName = ce.getLocaleName();
			if (validateFlag) {
				Object checkedValue = SingletonValidator.checkAllDialog(this,localeName, value, validation);
				if (checkedValue == null) {
					return null;
				}
				params.add(checkedValue);
			} else {
				params.add(value);
			}
		}		
		return params;	
		
	}
	
	protected List getValidatedParametersValues(){
		return getInputParametersValues(true);
	}

	public boolean isAddHostFirst() {
		return true;
	}
	
	public void setProbeID(long probeID){
		_probeID = probeID;
	}
}

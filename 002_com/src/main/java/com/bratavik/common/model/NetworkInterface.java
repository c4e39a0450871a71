/*
 * Forms the abstract base for one end of a NetworkConnection, holding its host node, its
 * connection, a used flag, a virtual flag, a speed and a name. NetworkConnection writes the used
 * flag and host connection whenever it claims or releases an interface, reads the virtual flag to
 * block virtual-for-virtual swaps, and reads the speed for its bandwidth. The CIM
 * protocol-endpoint properties are placeholders with no state. Subclasses supply getDedicated.
 */
package com.bratavik.common.model;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.UnsignedInt32;

public abstract class NetworkInterface implements CIM_ProtocolEndpointBean,
		Comparable {
	protected NetworkNodeBean _hostNode;
	/**
	 * Set by NetworkConnection to the edge that currently holds this interface, and cleared to
	 * null when that edge releases it.
	 */
	protected NetworkConnection _hostConnection;
	/**
	 * Set to true when a NetworkConnection claims this interface, and to false when a setter
	 * replaces it.
	 */
	protected boolean _isUsed = false;
	/**
	 * NetworkConnection.setAntecedent and setDependent leave a virtual end in place when the
	 * replacement is also virtual.
	 */
	protected boolean _isVirtual = false;

	/**
	 * -1 means unknown; NetworkConnection.getBandwidth ignores any non-positive speed.
	 */
	protected long _speed = -1;
	
	protected String _name = "";
	/**
	 * Only the Ethernet value is placed in DEDICATED_VALUE_ARR, so getDedicatedValue never returns
	 * the rrpInterface value.
	 */
	public static final String DEDICATEDVALUE_RRPINTERFACE = "rrpInterface";
	public static final String DEDICATEDVALUE_ETHERNETINTERFACE = "EthernetInterface";

	private static final String[] DEDICATED_VALUE_ARR = new String[] {
		DEDICATEDVALUE_ETHERNETINTERFACE
	};
	
	public void setHostNode(NetworkNodeBean node) {
		this._hostNode = node;
	}

	public NetworkNodeBean getHostNode() {
		return this._hostNode;
	}

	public void setHostConnection(NetworkConnection connection) {
		this._hostConnection = connection;
	}

	public NetworkConnection getHostConnection() {
		return this._hostConnection;
	}

	public void setIsUsed(boolean isUsed) {
		this._isUsed = isUsed;
	}

	public boolean isUsed() {
		return _isUsed;
	}

	/**
	 * Despite its name this overload is the setter for the virtual flag; the no-argument
	 * isVirtual() is the getter.
	 */
	public void isVirtual(boolean isVirtual) {
		this._isVirtual = isVirtual;
	}

	public boolean isVirtual() {
		return _isVirtual;
	}


	public void setIfSpeed(long value) {
		_speed = value;
	}
	
	public long getIfSpeed() {
		return _speed;
	}
	
	public void setIfName(final String name) {
		String ifName = name;
		// A null name is stored as an empty string, so getIfName never returns null.
		if(ifName == null){
			ifName = "";
		}
		_name = ifName;
	}
	
	public String getIfName() {
		return _name;
	}
	
	//implements CIM_ProtocolEndpointBean
	@Override
	public String getSystemCreationClassName() throws Exception {
		// Every CIM property accessor from here on keeps no state: getters return an empty string,
		// an empty array or null, and setters drop their argument.
		return "";
	}
	@Override
	public void setSystemCreationClassName(String value) throws Exception {
		
	}
	@Override
	public String getSystemName() throws Exception {
		return "";
	}
	@Override
	public void setSystemName(String value) throws Exception {
		
	}
	@Override
	public String getCreationClassName() throws Exception {
		return "";
	}
	@Override
	public void setCreationClassName(String value) throws Exception {
		
	}
	@Override
	public String getNameFormat() throws Exception {
		return "";
	}
	@Override
	public void setNameFormat(String value) throws Exception {
		
	}
	@Override
	public String getProtocolType() throws Exception {
		return "";
	}
	@Override
	public void setProtocolType(String value) throws CIMException {
		
	}
	@Override
	public String[] getProtocolTypeValues() {
		return EMPTY_STRING_ARRAY;
	}
	
	@Override
	public String getProtocolIFType() throws Exception {
		return "";
	}
	@Override
	public void setProtocolIFType(String value) throws CIMException {
		
	}
	@Override
	public String[] getProtocolIFTypeValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public String getOtherTypeDescription() throws Exception {
		return "";
	}
	@Override
	public void setOtherTypeDescription(String value) throws Exception {
		
	}
	@Override
	public CIMDateTime getInstallDate() throws Exception {
		return null;
	}
	@Override
	public void setInstallDate(CIMDateTime value) throws Exception {
	}
	@Override
	public String getName() throws Exception {
		return "";
	}
	@Override
	public void setName(String value) throws Exception {
	}
	@Override
	public String[] getOperationalStatus() throws Exception {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public void setOperationalStatus(String[] value) throws CIMException {
		
	}
	@Override
	public String[] getOperationalStatusValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public String[] getStatusDescriptions() throws Exception {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public void setStatusDescriptions(String[] value) throws Exception {
		
	}
	@Override
	public String getStatus() throws Exception {
		return "";
	}
	@Override
	public void setStatus(String value) throws CIMException {
		
	}
	@Override
	public String[] getStatusValues() {
		return EMPTY_STRING_ARRAY;
	}

	public String getHealthState() throws Exception {
		return "";
	}

	public void setHealthState(String value) throws CIMException {
		
	}

	public String[] getHealthStateValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public String getCaption() {
		return "";
	}
	@Override
	public void setCaption(String value) throws Exception {
		
	}
	@Override
	public String getDescription() throws Exception {
		return "";
	}
	@Override
	public void setDescription(String value) throws Exception {
		
	}
	@Override
	public String getElementName() {
		return "";
	}
	@Override
	public void setElementName(String value) throws Exception {
		
	}
	@Override
	public String getEnabledState() throws Exception {
		return "";
	}
	@Override
	public void setEnabledState(String value) throws CIMException {
		
	}
	@Override
	public String[] getEnabledStateValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public String getOtherEnabledState() throws Exception {
		return "";
	}
	@Override
	public void setOtherEnabledState(String value) throws Exception {
		
	}
	@Override
	public String getRequestedState() throws Exception {
		return "";
	}
	@Override
	public void setRequestedState(String value) throws CIMException {
		
	}
	@Override
	public String[] getRequestedStateValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public String getEnabledDefault() throws Exception {
		return "";
	}
	@Override
	public void setEnabledDefault(String value) throws CIMException {
		
	}
	@Override
	public String[] getEnabledDefaultValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public CIMDateTime getTimeOfLastStateChange() throws Exception {
		return null;
	}
	@Override
	public void setTimeOfLastStateChange(CIMDateTime value) throws Exception {
		
	}
	@Override
	public String[] getRequestStateChange_RequestedStateValues() {
		return EMPTY_STRING_ARRAY;
	}
	@Override
	public UnsignedInt32 RequestStateChange(String RequestedState,
			CIM_ConcreteJobBean Job, CIMDateTime TimeoutPeriod,
			CIM_EnabledLogicalElement_RequestStateChangeOutput[] output)
			throws Exception {
		// Changes nothing and returns null, ignoring the requested state, job, timeout and output
		// array.
		return null;
	}
	
	//implements CIM_ProtocolEndpointBeanEnd

	
	public abstract String[] getDedicated();
	
	/**
	 * Returns the same shared array on every call, whereas getDedicated is left to each subclass.
	 */
	public String[] getDedicatedValue(){
		return DEDICATED_VALUE_ARR;
	}
}

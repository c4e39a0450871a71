package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * An interface of the switch in the switch port view: its ifTable values, ifName and the VLANs it
 * belongs to.
 */
public class InterfaceInfo implements Serializable {
	private String _ifIndex;
	private String _ifDescr;
	private String _ifType;
	private String _ifSpeed;
	private String _ifOperStatus;
	private String _ifName;
	private StringBuffer _vlans = new StringBuffer();

	public String getIfIndex() {
		return _ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		_ifIndex = ifIndex;
	}

	public String getIfDescr() {
		return _ifDescr;
	}

	public void setIfDescr(String ifDescr) {
		_ifDescr = ifDescr;
	}

	public String getIfType() {
		return _ifType;
	}

	public void setIfType(String ifType) {
		_ifType = ifType;
	}

	public String getIfSpeed() {
		return _ifSpeed;
	}

	public void setIfSpeed(String ifSpeed) {
		_ifSpeed = ifSpeed;
	}

	public String getIfOperStatus() {
		return _ifOperStatus;
	}

	public void setIfOperStatus(String ifOperStatus) {
		_ifOperStatus = ifOperStatus;
	}

	/** The ifName, or the ifDescr when the agent has no ifName. */
	public String getIfName() {
		return _ifName == null ? _ifDescr : _ifName;
	}

	public void setIfName(String ifName) {
		_ifName = ifName;
	}

	/** Adds a VLAN, shown as "10 (voice)" with its name; an empty ID is no VLAN. */
	public void addVlanID(String vlanId, String vlanName) {
		if (vlanId == null || vlanId.length() == 0)
			return;
		if (_vlans.length() > 0)
			_vlans.append(", ");
		_vlans.append(vlanId);
		if (vlanName != null && vlanName.length() > 0)
			_vlans.append(" (").append(vlanName).append(")");
	}

	public String getVlans() {
		return _vlans.toString();
	}
}

/*
 * Holds VLAN topology in two parallel views. In one, each switch lists the VLANs it carries and
 * their ports; in the other, each VLAN lists the switches it spans and their ports. The top-level
 * arrays are fixed at construction, while child arrays are attached later through setters and stay
 * null until then. All arrays are stored and returned by reference, so a caller's changes show in
 * this object.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;

public class VlanData implements Serializable {
	private Switch[] _switches;
	private Vlan[] _vlans;

	public VlanData(Switch[] switches, Vlan[] vlans) {
		this._switches = switches;
		this._vlans = vlans;
	}

	public Switch[] getSwitches() {
		return _switches;
	}

	public Vlan[] getVlans() {
		return _vlans;
	}

	/**
	 * Switch-side view; its VLAN array is null until setVlans is called.
	 */
	public static class Switch implements Serializable {
		private String _bridgeAddress;
		private String _ipAddress;
		private String _name;
		private String _type;
		private SwitchVlan[] _vlans;

		public Switch(String bridgeAddress, String ipAddress, String name, String type) {
			_bridgeAddress = bridgeAddress;
			_ipAddress = ipAddress;
			_name = name;
			_type = type;
		}

		public String getBridgeAddress() {
			return _bridgeAddress;
		}

		public String getIpAddress() {
			return _ipAddress;
		}

		public String getName() {
			return _name;
		}

		public String getType() {
			return _type;
		}

		public void setVlans(SwitchVlan[] vlans) {
			this._vlans = vlans;
		}

		public SwitchVlan[] getVlans() {
			return _vlans;
		}
	}

	/**
	 * One VLAN as seen on a switch, holding the switch ports in it; the ports stay null until
	 * setPorts is called.
	 */
	public static class SwitchVlan implements Serializable {
		private String _vlanID;
		private Port[] _ports;

		public SwitchVlan(String vlanID) {
			_vlanID = vlanID;
		}

		public String getVlanID() {
			return _vlanID;
		}

		public void setPorts(Port[] ports) {
			this._ports = ports;
		}

		public Port[] getPorts() {
			return _ports;
		}
	}

	/**
	 * Used by both views. Interface index, type and speed are kept as strings, and isTagged
	 * reports the tagging flag.
	 */
	public static class Port implements Serializable {
		private String _id;
		private String _ifIndex;
		private String _ifType;
		private String _ifSpeed;
		private boolean _tagging;

		public Port(String id, String ifIndex, String ifType, String ifSpeed, boolean tagging) {
			_id = id;
			_ifIndex = ifIndex;
			_ifType = ifType;
			_ifSpeed = ifSpeed;
			_tagging = tagging;
		}

		public String getID() {
			return _id;
		}

		public String getIfIndex() {
			return _ifIndex;
		}

		public String getIfType() {
			return _ifType;
		}

		public String getIfSpeed() {
			return _ifSpeed;
		}

		public boolean isTagged() {
			return _tagging;
		}
	}

	/**
	 * VLAN-side view listing the switches the VLAN spans; the array is null until setSwitches is
	 * called.
	 */
	public static class Vlan implements Serializable {
		private String _vlanID;
		private VlanSwitch[] _switches;

		public Vlan(String vlanID) {
			_vlanID = vlanID;
		}

		public String getVlanID() {
			return _vlanID;
		}

		public void setSwitches(VlanSwitch[] switches) {
			this._switches = switches;
		}

		public VlanSwitch[] getSwitches() {
			return _switches;
		}
	}

	/**
	 * Holds the same switch fields as Switch, but with the ports that belong to the enclosing VLAN
	 * in place of a VLAN array.
	 */
	public static class VlanSwitch implements Serializable {
		private String _bridgeAddress;
		private String _ipAddress;
		private String _name;
		private String _type;
		private Port[] _ports;

		public VlanSwitch(String bridgeAddress, String ipAddress, String name, String type) {
			_bridgeAddress = bridgeAddress;
			_ipAddress = ipAddress;
			_name = name;
			_type = type;
		}

		public String getBridgeAddress() {
			return _bridgeAddress;
		}

		public String getIpAddress() {
			return _ipAddress;
		}

		public String getName() {
			return _name;
		}

		public String getType() {
			return _type;
		}

		public void setPorts(Port[] ports) {
			this._ports = ports;
		}

		public Port[] getPorts() {
			return _ports;
		}
	}

}

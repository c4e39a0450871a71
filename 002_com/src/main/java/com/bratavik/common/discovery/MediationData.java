/*
 * Describes one device kind, keyed by its sysObjectID value, and sorts such descriptions by that
 * value read as an SNMP OID. The constructor checks only two fields. Every other value, including
 * the list, the map and the icon bytes, is stored and returned by reference, so callers share
 * those objects.
 */
package com.bratavik.common.discovery;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MediationData implements Serializable, Comparable {
	private String _sysObjectIDValue;
	private String _deviceType;
	private List _functions;
	private String _sysModel;
	private String _vendor;
	private String _iconName;
	private byte[] _iconData;
	private String _description;
	private Map _otherProperties;

	public MediationData(String sysObjectIDValue, String deviceType, List functions,
						 String sysModel, String vendor, String iconName, byte[] iconData,
						 String description, Map otherProperties) {
		// Only these two are required; every other argument may be null and is kept as given.
		if (sysObjectIDValue == null || deviceType == null) {
			throw new IllegalArgumentException("sysObjectIDValue and deviceType should not be null");
		}
		_sysObjectIDValue = sysObjectIDValue;
		_deviceType = deviceType;
		_functions = functions;
		_sysModel = sysModel;
		_vendor = vendor;
		_iconName = iconName;
		_iconData = iconData;
		_description = description;
		_otherProperties = otherProperties;
	}

	public String getSysObjectIDValue() {
		return _sysObjectIDValue;
	}

	public String getDeviceType() {
		return _deviceType;
	}

	public List getFunctions() {
		return _functions;
	}

	public String getSysModel() {
		return _sysModel;
	}

	public String getVendor() {
		return _vendor;
	}

	public String getIconName() {
		return _iconName;
	}

	public byte[] getIconData() {
		return _iconData;
	}

	public String getDescription() {
		return _description;
	}

	public Map getOtherProperties() {
		return _otherProperties;
	}

	/**
	 * Both values are parsed into SnmpOID objects on each call and ordered by SnmpOID comparison
	 * rather than as plain strings. An argument that is not a MediationData throws
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		MediationData md = (MediationData) o;
		SnmpOID oid1 = new SnmpOID(_sysObjectIDValue);
		SnmpOID oid2 = new SnmpOID(md._sysObjectIDValue);
		return oid1.compareTo(oid2);
	}
}

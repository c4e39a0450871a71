/*
 * Holds a set of filter settings, a flag, a type name and three vectors, behind plain getters and
 * setters that store and return the given references without checks or copying.
 */
package com.bratavik.mainframe.graph.customview;

import java.util.Vector;

public class CustomFilter {

	/**
	 * With these defaults, an unset filter reads as not applied, with empty vectors and an empty
	 * type name.
	 */
	private boolean _isApply = false;
	private Vector _customNames = new Vector();
	private String _typeName = "";
	private Vector _deviceNames = new Vector();
	private Vector _ipRanges = new Vector();
	
	public CustomFilter() {
	}

	public void setIsApply(boolean value) {
		_isApply = value;
	}
	
	public void setCustomNames(Vector value) {
		_customNames = value;
	}

	public void setTypeName(String value) {
	    _typeName = value;
	}
	
	public void setDeviceNames(Vector value) {
		_deviceNames = value;
	}
	
	public void setIpRanges(Vector value) {
		_ipRanges = value;
	}
	
	public boolean getIsApply() {
		return _isApply;
	}
	
	public Vector getCustomNames() {
		return _customNames;
	}

	public String getTypeName() {
	    return _typeName;
	}
	
	public Vector getDeviceNames() {
		return _deviceNames;
	}
	
	public Vector getIpRanges() {
		return _ipRanges;
	}
}

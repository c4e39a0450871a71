/*
 * Holds one SNMP reading as text with its type code and an error code, where zero error marks a
 * successfully read value.
 */
package com.bratavik.server.performance;

/*
 * SNMP specific oid value get in each SnmpExecutor
 */
class OidResult {
	private String _value;
	private int _type;
	private long _error;
	/**
	 * A null map key, which HashMap allows, under which querySnmp stores its single error entry.
	 */
	static String ERROR_RESULT = null;
	public OidResult(String value, int type, long error) {
		_value = value;
		_type = type;
		_error = error;
	}

	public void setValue(String value) {
		_value = value;	
	}
	
	public String getValue() {
		return _value;		
	}

	public int getType() {
		return _type;
	}
	
	public void setError(long error) {
		_error = error;	
	}
	public long getError() {
		return _error;
	}
}

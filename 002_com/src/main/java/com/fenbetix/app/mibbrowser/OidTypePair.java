package com.fenbetix.app.mibbrowser;

/**
 * An OID (or its name) with the type of its value: the syntax of its MIB node or the value
 * returned for it. It shows as the OID.
 */
public class OidTypePair {
	final Object _oid;
	final Object _type;

	public OidTypePair(Object oid, Object type) {
		_oid = oid;
		_type = type;
	}

	public String getOID() {
		return toString();
	}

	public Object getType() {
		return _type;
	}

	public String toString() {
		return _oid == null ? "" : _oid.toString();
	}
}

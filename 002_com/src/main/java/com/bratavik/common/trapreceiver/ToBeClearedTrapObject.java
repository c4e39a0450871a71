/*
 * Holds a trap definition that can be cleared: its name, trap OID, clearing OID, two condition
 * strings and a comma-separated IP list. Instances are compared by OID alone, printed as name( oid
 * ), and copied with a shallow clone.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ToBeClearedTrapObject implements Serializable, Cloneable {
	private String _name;
	private String _oid;
	private String _clearOid;
	private String _beCondition;
	private String _condition;
	private String _ips;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getOid() {
		return _oid;
	}

	public void setOid(String oid) {
		_oid = oid;
	}

	public String getClearOid() {
		return _clearOid;
	}

	public void setClearOid(String clearOid) {
		_clearOid = clearOid;
	}

	public String getBeCondition() {
		return _beCondition;
	}

	public void setBeCondition(String condition) {
		_beCondition = condition;
	}

	public String getCondition() {
		return _condition;
	}

	public void setCondition(String condition) {
		_condition = condition;
	}

	public ArrayList getList() {
		boolean _debug = AlarmAction.isUninitialized();
		ArrayList nvpList = new ArrayList();
		if (_ips != null) {
			StringTokenizer st = new StringTokenizer(this
					._ips, ",");
			while (st.hasMoreTokens()) {
				if (_debug)
					break;
				String ip = st.nextToken().trim();
				nvpList.add(ip);
			}
		}

		return nvpList;
	}

	public String getIps() {
		// Replaces null with an empty string on the first read, so later reads and getList see
		// that same empty value.
		if (_ips == null)
			_ips = "";
		return _ips;
	}

	public void setIps(String ips) {
		_ips = ips;
	}

	@Override
	public String toString() {
		// With name Core and oid .1.3 the result is Core( .1.3 ); without a name, only the oid is
		// returned, and it may be null.
		if (_name != null) {
			StringBuffer result = new StringBuffer(_name);

			result.append("( ").append(_oid).append(" )");

			return result.toString();
		}

		return _oid;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		// Only the oid fields are compared, so two objects that differ in name, conditions or IPs
		// but share an oid are equal.
		ToBeClearedTrapObject son = (ToBeClearedTrapObject) obj;

		String id = son._oid;
		if (_oid.equals(id))
			return true;
		return false;
	}

	@Override
	public Object clone() {
		try {
			// The class implements Cloneable, so this call succeeds; the copy shares the same
			// String fields as the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {

			throw new InternalError();
		}
	}
}

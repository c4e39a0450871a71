/*
 * Holds the master-IP, ID and operational-state SnmpOidAction objects, taken by reference from
 * NodeSnmpOidInfo's shared constants.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class VrrpOperTable implements Serializable {
	private SnmpOidAction _vrrpMasterIpOid;
	private SnmpOidAction _vrrpIdOid;
	private SnmpOidAction _vrrpOperState;

	public VrrpOperTable() {
		_vrrpMasterIpOid = NodeSnmpOidInfo.VRRP_MASTER_IP_OID;
		_vrrpIdOid = NodeSnmpOidInfo.VRRP_ID_OID;
		_vrrpOperState = NodeSnmpOidInfo.VRRP_OPER_STATE_OID;
		// These calls alter the object shared as NodeSnmpOidInfo.VRRP_ID_OID, not a copy. Every
		// construction reapplies them, and every holder of that constant sees its OID set from the
		// master-IP action.
		_vrrpIdOid.setProcessValue(true, "-1");
		_vrrpIdOid.setOid(_vrrpMasterIpOid.getOid().toString());
	}

	public SnmpOidAction getVrrpMasterIpOid() {
		return _vrrpMasterIpOid;
	}

	public void setVrrpMasterIpOid(SnmpOidAction vrrpMasterIpOid) {
		_vrrpMasterIpOid = vrrpMasterIpOid;
	}

	public SnmpOidAction getVrrpIdOid() {
		return _vrrpIdOid;
	}

	public void setVrrpIdOid(SnmpOidAction vrrpIdOid) {
		_vrrpIdOid = vrrpIdOid;
	}

	public SnmpOidAction getVrrpOperState() {
		return _vrrpOperState;
	}

	public void setVrrpOperState(SnmpOidAction vrrpOperState) {
		_vrrpOperState = vrrpOperState;
	}

}

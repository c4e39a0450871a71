/*
 * Holds one SnmpOidAction for the pvid column, created per instance from a fixed OID string and
 * replaceable by setPvidOid.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class PortVlanTable implements Serializable {
    private SnmpOidAction _pvidOid;

    public PortVlanTable() {
        _pvidOid = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.17.7.1.4.5.1.1");
    }

    public SnmpOidAction getPvidOid() {
        return _pvidOid;
    }

    public void setPvidOid(SnmpOidAction pvidOid) {
        _pvidOid = pvidOid;
    }
}

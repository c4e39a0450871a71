package com.fenbetix.protocol.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpOID;

/**
 * An AgentX object identifier: an OID with the include flag of a search range's start.
 */
public class ObjectId extends SnmpOID {
    private boolean _isIncluded;

    public ObjectId() {
    }

    public ObjectId(int[] value) {
        super(value);
    }

    public ObjectId(SnmpOID oid) {
        super(oid);
    }

    public boolean isIncluded() {
        return _isIncluded;
    }

    public void setIncluded(boolean included) {
        _isIncluded = included;
    }
}

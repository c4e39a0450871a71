/*
 * Represents the SNMP endOfMibView marker value, which carries no data. Copies are fresh
 * instances, encoding goes to the encoder's dedicated method, and the type code is fixed.
 */
package com.fenbetix.protocol.snmp;

/**
 * SNMP endOfMibView value.
 */
class EndOfMibView implements SnmpDataType {

    public EndOfMibView() {
    }

    public String toString() {
        return "(Snmp End Of Mib View) ";
    }
    public SnmpDataType copy() {
        return new EndOfMibView();
    }

    public int encode(PduEncoder encoder) throws SnmpException {
        return encoder.encodeEndOfMibView(this);
    }
    public String getTypeString() {
        return "EndOfMibView";
    }
    public int getType() {
        return 130;
    }

}

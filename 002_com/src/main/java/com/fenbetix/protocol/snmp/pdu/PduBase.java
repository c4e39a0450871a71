package com.fenbetix.protocol.snmp.pdu;

/**
 * An AgentX PDU whose payload follows the header as encodeValue() gives it; without a payload,
 * the header-only PDUs (close ack, ping, notify, add/remove agent caps, responses read as header).
 */
public class PduBase extends AgentXPdu {

    protected byte[] encodeValue() {
        return new byte[0];
    }

    public byte[] getBytes() {
        return concat(encodeHeader(), encodeValue());
    }
}

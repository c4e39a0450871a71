/*
 * Encodes an OPEN_PDU body after the common header: a one-byte timeout padded to four bytes, an
 * OID, and a description string. The OID and description setters keep the inherited payload length
 * in step with the body. The context setters are disabled, so this header never carries a context.
 */
package com.fenbetix.protocol.snmp.pdu;

public class OpenPdu extends AgentXPdu {
    private ObjectId _openOID;
    private int _openTimeout;
    private String _openDescr;


    /**
     * A payload of 12 covers the timeout word plus the four-byte headers of the OID and the empty
     * description.
     */
    public OpenPdu() {
        this._openOID = new ObjectId();
        this._openDescr = "";
        this.setType(1);
        this.setPayloadLength(12L);
    }

    byte[] encodeBody() {
        // The timeout is cast to one byte in the first position, followed by three zero bytes.
        byte[] body = this.concat(new byte[]{(byte)this._openTimeout, 0, 0, 0}, this.concat(this.encodeOID(this._openOID), this.encodeOctetString(this._openDescr.getBytes())));
        return body;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = this.concat(this.encodeHeader(), this.encodeBody());
        return bytes;
    }

    /**
     * Adjusts the payload by four bytes per unit of change in getLength() between the old and new
     * OID.
     */
    public void setOID(ObjectId oid) {
        try {
            if(this._toUpdatePayloadLength) {
                this.setPayloadLength(this.getPayloadLength() + (long)(4 * oid.getLength()) - (long)(4 * this._openOID.getLength()));
            }

            this._openOID = oid;
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    public ObjectId getOID() {
        return this._openOID;
    }

    /**
     * Values above 256 throw IllegalArgumentException and leave the timeout unchanged.
     */
    public void setTimeout(int timeout) {
        try {
            if(timeout > 256) {
                throw new IllegalArgumentException("Invalid timeout value:" + timeout);
            } else {
                this._openTimeout = timeout;
            }
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    public int getTimeout() {
        return this._openTimeout;
    }

    @Override
    public void setNonDefaultContext(boolean nonDefaultContext) {
    }

    @Override
    public void setContext(String context) {
    }

    public void setDescription(String description) {
        try {
            if(this._toUpdatePayloadLength) {
                this.updateStringPayload(this._openDescr, description);
            }

            this._openDescr = description;
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    public String getDescription() {
        return this._openDescr;
    }

    /**
     * Returns the same exception, so each catch block rethrows it unchanged.
     */
    private static IllegalArgumentException rethrow(IllegalArgumentException e) {
        return e;
    }
}

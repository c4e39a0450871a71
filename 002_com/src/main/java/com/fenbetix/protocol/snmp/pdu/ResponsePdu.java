/*
 * Encodes a RESPONSE_PDU: a 32-bit sysUpTime, a 16-bit error status and a 16-bit error index,
 * followed by any variable bindings held in the inherited list. Error codes are stored as given,
 * and getErrorString turns them into names for display.
 */
package com.fenbetix.protocol.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpErrorCodes;

public class ResponsePdu extends VarBindListPdu implements SnmpErrorCodes {
    private int _errorStatus = 0;
    private int _errorIndex = 0;
    private long _sysUpTime = 0L;


    /**
     * The superclass constructor first sets the payload to 0; this replaces it with 8 for the
     * fixed fields, and added bindings add to that.
     */
    public ResponsePdu() {
        this.setType(18);
        this.setPayloadLength(8L);
    }

    @Override
    protected byte[] encodeBody() {
        // The fixed part is 4 + 2 + 2 = 8 bytes, matching the starting payload length.
        byte[] body = this.concat(this.concat(this.encodeInt32(this._sysUpTime), this.encodeUInt16(this._errorStatus)), this.encodeUInt16(this._errorIndex));
        if(!this._varbinds.isEmpty()) {
            body = this.concat(body, this.encodeVarBinds(this._varbinds));
        }

        return body;
    }

    public void setError(int errorStatus) {
        this._errorStatus = errorStatus;
    }

    public int getError() {
        return this._errorStatus;
    }

    /**
     * True only for status 0.
     */
    public boolean isSuccessful() {
        try {
            return this._errorStatus == 0;
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    /**
     * Maps each known status code to its name; any other code, e.g. 4, gives "Unknown error :4".
     */
    public String getErrorString() {
        try {
            switch(this._errorStatus) {
                case 0:
                    return "noAgentXError";
                case 5:
                    return "genErr";
                case 6:
                    return "noAccess";
                case 7:
                    return "wrongType";
                case 8:
                    return "wrongLength";
                case 9:
                    return "wrongEncoding";
                case 10:
                    return "wrongValue";
                case 11:
                    return "noCreation";
                case 12:
                    return "inconsistentValue";
                case 13:
                    return "resourceUnavailable";
                case 14:
                    return "commitFailed";
                case 17:
                    return "notWriteable";
                case 18:
                    return "inconsistentName";
                case 256:
                    return "openFailed";
                case 257:
                    return "notOpen";
                case 258:
                    return "indexWrongType";
                case 259:
                    return "indexAlreadyAllocated";
                case 260:
                    return "indexNoneAvailable";
                case 261:
                    return "indexNotAllocated";
                case 262:
                    return "unsupportedContext";
                case 263:
                    return "duplicateRegistration";
                case 264:
                    return "unknownRegistration";
                case 265:
                    return "unknownAgentCaps";
                case 266:
                    return "parseError";
                case 267:
                    return "requestDenied";
                case 268:
                    return "processingError";
                default:
                    return "Unknown error :" + this._errorStatus;
            }
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    /**
     * Only the low 32 bits are encoded.
     */
    public void setSysUpTime(long sysUpTime) {
        this._sysUpTime = sysUpTime;
    }

    public long getSysUpTime() {
        return this._sysUpTime;
    }

    /**
     * Values above 65536 throw IllegalArgumentException and leave the index unchanged.
     */
    public void setIndex(int index) {
        try {
            if(index > 65536) {
                throw new IllegalArgumentException("Invalid argument:" + index);
            } else {
                this._errorIndex = index;
            }
        } catch(IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    public int getIndex() {
        return this._errorIndex;
    }

    /**
     * Returns the same exception, so each catch block rethrows it as it is.
     */
    private static IllegalArgumentException rethrow(IllegalArgumentException e) {
        return e;
    }
}

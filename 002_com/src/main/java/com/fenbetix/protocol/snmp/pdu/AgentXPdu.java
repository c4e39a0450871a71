/*
 * Builds the wire form of AgentX protocol data units. This class keeps the common header fields
 * and writes the 20-byte header, and subclasses hold the body fields and call the shared encoders
 * here. The payload length is kept as a running total: each subclass setter that changes body
 * content adds or subtracts the encoded size, and setPayloadLength rounds the total up to a
 * multiple of four. The integer encoders read _isNetworkByteOrder at call time, so set it before
 * encoding. A subclass's getBytes joins encodeHeader with its own body.
 */
package com.fenbetix.protocol.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.StringUtil2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AgentXPdu implements Serializable {
    protected byte _version;
    protected byte _type;
    protected boolean _isInstanceReg;
    protected boolean _isNewIndex;
    protected boolean _isAnyIndex;
    protected boolean _isNonDefaultContext;
    protected boolean _isNetworkByteOrder;
    /**
     * Byte count of the body, kept as a multiple of four by setPayloadLength and written at header
     * offset 16.
     */
    private long _payloadLength;
    protected int _sessionID;
    protected long _transactionID;
    protected long _packetID;
    /**
     * Null means the default context; when set, the context is written after the fixed header and
     * counted in the payload length.
     */
    private String _context;
    /**
     * When false, setters that change body content leave the payload length alone, so the caller
     * must set it.
     */
    boolean _toUpdatePayloadLength;
    /**
     * These two are written only for a type of 7 (GET_BULK_PDU), as two 16-bit fields after the
     * header and context.
     */
    protected int _nonRepeaters;
    protected int _maxRepetitions;
    /**
     * Type codes stored in the header's second byte; subclasses pass the matching value to
     * setType.
     */
    public static final int OPEN_PDU = 1;
    public static final int CLOSE_PDU = 2;
    public static final int REGISTER_PDU = 3;
    public static final int UNREGISTER_PDU = 4;
    public static final int GET_PDU = 5;
    public static final int GET_NEXT_PDU = 6;
    public static final int GET_BULK_PDU = 7;
    public static final int TEST_SET_PDU = 8;
    public static final int COMMIT_SET_PDU = 9;
    public static final int UNDO_SET_PDU = 10;
    public static final int CLEAN_UP_SET_PDU = 11;
    public static final int NOTIFY_PDU = 12;
    public static final int PING_PDU = 13;
    public static final int INDEX_ALLOCATE_PDU = 14;
    public static final int INDEX_DEALLOCATE_PDU = 15;
    public static final int ADD_AGENT_CAPS_PDU = 16;
    public static final int REMOVE_AGENT_CAPS_PDU = 17;
    public static final int RESPONSE_PDU = 18;
    // The null checks on this array only take another path once it has been cleared
    private static int[] guardArray = null;


    /**
     * Starts a version-1 header in network byte order, with no context, an empty payload and
     * payload tracking on.
     */
    protected AgentXPdu() {
        this._version = 1;
        this._isNonDefaultContext = false;
        this._isNetworkByteOrder = true;
        this._payloadLength = 0L;
        this._transactionID = 0L;
        this._context = null;
        this._toUpdatePayloadLength = true;
    }

    /**
     * The base form is the header alone; subclasses with a body override this to append it.
     */
    public byte[] getBytes() {
        byte[] header = this.encodeHeader();
        return header;
    }

    public void setVersion(int version) {
        this._version = (byte)version;
    }

    public void setUpdatePayloadLength(boolean update) {
        this._toUpdatePayloadLength = update;
    }

    public int getVersion() {
        return this._version;
    }

    public void setType(int type) {
        this._type = (byte)type;
    }

    public int getType() {
        return this._type;
    }

    public void setInstanceReg(boolean instanceReg) {
        this._isInstanceReg = instanceReg;
    }

    public boolean getInstanceReg() {
        return this._isInstanceReg;
    }

    public void setNewIndex(boolean newIndex) {
        this._isNewIndex = newIndex;
    }

    public boolean isNewIndex() {
        return this._isNewIndex;
    }

    public boolean isAnyIndex() {
        return this._isAnyIndex;
    }

    public void setAnyIndex(boolean anyIndex) {
        this._isAnyIndex = anyIndex;
    }

    public void setNonDefaultContext(boolean nonDefaultContext) {
        this._isNonDefaultContext = nonDefaultContext;
    }

    public boolean getNonDefaultContext() {
        return this._isNonDefaultContext;
    }

    public boolean getNetworkByteOrder() {
        return this._isNetworkByteOrder;
    }

    public void setNetworkByteOrder(boolean networkByteOrder) {
        this._isNetworkByteOrder = networkByteOrder;
    }

    /**
     * Rounds up to the next multiple of four, so the stored length matches padded body encodings;
     * e.g. 13 becomes 16 and 12 stays 12.
     */
    public void setPayloadLength(long length) {
        long padded = length;
        if(length % 4L != 0L) {
            padded = length + (4L - length % 4L);
        }

        this._payloadLength = padded;
    }

    public long getPayloadLength() {
        return this._payloadLength;
    }

    public void setSessionID(int sessionID) {
        this._sessionID = sessionID;
    }

    public int getSessionID() {
        return this._sessionID;
    }

    public void setTransactionID(long transactionID) {
        this._transactionID = transactionID;
    }

    public long getTransactionID() {
        return this._transactionID;
    }

    public void setPacketID(long packetID) {
        this._packetID = packetID;
    }

    public long getPacketID() {
        return this._packetID;
    }

    public String getContext() {
        return this._context == null?"":this._context;
    }

    /**
     * Swaps the size of one encoded string for another. The old string counts as its length plus a
     * four-byte prefix, padded. The new one is added unpadded because setPayloadLength pads the
     * total. E.g. payload 16, old "ab" (8), new "abcde": 16 - 8 + 9 = 17, stored as 20.
     */
    public void updateStringPayload(String oldValue, String newValue) {
        long oldLength = (long)(oldValue.length() + 4);
        if(oldLength % 4L != 0L) {
            oldLength += 4L - oldLength % 4L;
        }

        this.setPayloadLength(this.getPayloadLength() - oldLength + (long)(newValue.length() + 4));
    }

    /**
     * A non-blank context replaces any earlier one. The earlier one's padded size (length plus
     * four, rounded) comes off the payload, and the new one's length plus four is added, with
     * setPayloadLength rounding the result. E.g. payload 8, replacing "ab" (8 bytes) with
     * "public": 8 - 8 + 10 = 10, stored as 12. A null or blank context switches back to the
     * default context.
     */
    public void setContext(String context) {
        int[] guard = getGuardArray();
        if(context != null && context.trim().length() != 0) {
            long length = 0L;
            if(this._isNonDefaultContext && this._context != null) {
                // take off the padded length of the context being replaced
                length = (long)(this._context.length() + 4);
                if(length % 4L != 0L) {
                    length += 4L - length % 4L;
                }

                length = this.getPayloadLength() - length;
                if(guard == null) {
                    length = this.getPayloadLength();
                }
            } else {
                length = this.getPayloadLength();
            }

            length += (long)(context.length() + 4);
            if(this._toUpdatePayloadLength) {
                this.setPayloadLength(length);
            }

            // The flag and context are stored even when payload tracking is off.
            this._isNonDefaultContext = true;
            this._context = context;
        } else {
            this._context = null;
            this._isNonDefaultContext = false;
        }
    }

    public int getMaxRepetitions() {
        return this._maxRepetitions;
    }

    public void setMaxRepetitions(int maxRepetitions) {
        this._maxRepetitions = maxRepetitions;
    }

    public int getNonRepeaters() {
        return this._nonRepeaters;
    }

    public void setNonRepeaters(int nonRepeaters) {
        this._nonRepeaters = nonRepeaters;
    }

    /**
     * Each binding becomes a 16-bit value type, a 16-bit zero, the name OID, then a value chosen
     * by type. Four type codes take a 32-bit integer, one takes an OID, three take an octet string
     * and one takes a 64-bit counter. Any other type writes no value bytes. Every piece is a
     * multiple of four bytes, so the result is too.
     */
    byte[] encodeVarBinds(Vector varBinds) {
        int[] guard = getGuardArray();
        Enumeration elements = varBinds.elements();
        TypedVarBind varBind = null;
        byte[] bytes = new byte[0];

        while(elements.hasMoreElements()) {
            varBind = (TypedVarBind)elements.nextElement();
            bytes = this.concat(bytes, this.encodeUInt16(varBind.getValueType()));
            bytes = this.concat(bytes, this.encodeUInt16(0));
            bytes = this.concat(bytes, this.encodeOID(varBind.getOID()));
            if(guard == null) {
                return bytes;
            }

            int valueType = varBind.getValueType();
            if(valueType == 2 || valueType == 65 || valueType == 66 || valueType == 67) {
                bytes = this.concat(bytes, this.encodeInt32(varBind.longValue()));
            } else if(valueType == 6) {
                bytes = this.concat(bytes, this.encodeOID(new ObjectId((SnmpOID)varBind.getValue())));
            } else if(valueType == 4 || valueType == 64 || valueType == 68) {
                bytes = this.concat(bytes, this.encodeOctetString(varBind.bytesValue()));
            } else if(valueType == 70) {
                bytes = this.concat(bytes, this.encodeCounter64((SnmpTimeTicks)varBind.getValue()));
            }
        }

        return bytes;
    }

    /**
     * Returns buf without its leading zero bytes, or buf itself when the first byte is non-zero or
     * buf is empty; an all-zero input gives an empty array. The scan stops at the first non-zero
     * byte, and count ends as the number of zeros skipped.
     */
    private byte[] trimLeadingZeros(byte[] buf) {
        int[] guard = getGuardArray();
        int index = 0;

        int count;
        while(true) {
            if(index < buf.length) {
                count = buf[index];
                if(guard == null) {
                    break;
                }

                if(count == 0 || guard == null) {
                    ++index;
                    if(guard != null) {
                        continue;
                    }
                }
            }

            count = index;
            break;
        }

        byte[] trimmed = buf;
        if(count != 0) {
            trimmed = new byte[buf.length - index];
            System.arraycopy(buf, index, trimmed, 0, buf.length - index);
        }

        return trimmed;
    }

    /**
     * Produces exactly eight bytes: a value shorter after trimming is left-padded with zeros, e.g.
     * 01 02 03 becomes 00 00 00 00 00 01 02 03. Little-endian order is made by reversing the
     * big-endian result.
     */
    private byte[] encodeCounter64(SnmpTimeTicks counter) {
        byte[] bytes = counter.getValue().toByteArray();
        if(bytes.length != 8) {
            bytes = this.trimLeadingZeros(bytes);
            if(bytes.length != 8) {
                // left-pad to eight bytes; longer values are sent as zeros
                byte[] padded = new byte[8];
                if(bytes.length < 8) {
                    int offset = 8 - bytes.length;
                    for(int i = 0; i < 8; ++i) {
                        if(i < offset) {
                            padded[i] = 0;
                        } else {
                            padded[i] = bytes[i - offset];
                        }
                    }
                }

                bytes = padded;
            }
        }

        if(!this._isNetworkByteOrder) {
            byte[] reversed = new byte[8];
            for(int i = 0; i < 8; ++i) {
                reversed[i] = bytes[7 - i];
            }

            return reversed;
        }

        return bytes;
    }

    /**
     * Gives byte number index (0 to 3) of the low 32 bits, counted from the least significant
     * byte, or from the most significant one in network order. E.g. for 0x01020304, index 0 gives
     * 0x01 in network order and 0x04 otherwise. The remainder keeps the same low eight bits even
     * for negative values, so the cast yields that byte.
     */
    private byte extractByte(long value, int index) {
        if(this._isNetworkByteOrder) {
            index = 3 - index;
        }

        return (byte)(int)((value >> index * 8) % 256L);
    }

    /**
     * Four bytes in the current byte order; bits of value above the lowest 32 are dropped.
     */
    byte[] encodeInt32(long value) {
        byte[] bytes = new byte[4];
        int[] guard = getGuardArray();

        for(int i = 0; i < 4; ++i) {
            if(guard == null) {
                return bytes;
            }

            bytes[i] = this.extractByte(value, i);
        }

        return bytes;
    }

    /**
     * Two bytes, high byte first in network order and low byte first otherwise; e.g. 300 gives 01
     * 2C or 2C 01.
     */
    byte[] encodeUInt16(int value) {
        int[] guard = getGuardArray();
        byte[] bytes = new byte[2];
        if(this._isNetworkByteOrder) {
            bytes[0] = (byte)(value / 256);
            bytes[1] = (byte)(value % 256);
            if(guard != null) {
                return bytes;
            }
        }

        bytes[1] = (byte)(value / 256);
        bytes[0] = (byte)(value % 256);
        return bytes;
    }

    /**
     * Returns a new array holding first followed by second, leaving both inputs as they were; each
     * call copies the whole growing buffer.
     */
    byte[] concat(byte[] first, byte[] second) {
        int[] guard = getGuardArray();
        byte[] result = new byte[first.length + second.length];

        int i = 0;
        while(i < first.length) {
            result[i] = first[i];
            ++i;
            if(guard == null) {
                break;
            }
        }

        for(int j = 0; j < second.length; ++j) {
            if(guard == null) {
                return result;
            }

            result[i + j] = second[j];
        }

        return result;
    }

    /**
     * Writes the sub-identifier count, then zero prefix, include and reserved bytes, then each
     * sub-identifier as four bytes; e.g. three sub-identifiers give 16 bytes. The prefix byte is
     * always zero, so every sub-identifier is written out.
     */
    byte[] encodeOID(ObjectId oid) {
        int[] subIds = oid.getValue();
        byte[] bytes = new byte[4 * (subIds.length + 1)];
        bytes[0] = (byte)subIds.length;
        bytes[1] = 0;
        bytes[2] = 0;
        int[] guard = getGuardArray();
        bytes[3] = 0;

        for(int i = 0; i < subIds.length; ++i) {
            for(int j = 0; j < 4; ++j) {
                bytes[4 * (i + 1) + j] = this.extractByte((long)subIds[i], j);
                if(guard == null) {
                    break;
                }
            }

            if(guard == null) {
                return bytes;
            }
        }

        return bytes;
    }

    /**
     * A four-byte length followed by the bytes, zero-padded to a multiple of four: five bytes give
     * 4 + 5 = 9, rounded to 12.
     */
    byte[] encodeOctetString(byte[] value) {
        int[] guard = getGuardArray();
        int size = value.length + 4;
        if(size % 4 != 0) {
            size += 4 - size % 4;
        }

        byte[] bytes = new byte[size];

        int i;
        for(i = 0; i < 4; ++i) {
            bytes[i] = this.extractByte((long)value.length, i);
            if(guard == null) {
                break;
            }
        }

        for(i = 0; i < value.length; ++i) {
            if(guard == null) {
                return bytes;
            }

            bytes[4 + i] = value[i];
        }

        return bytes;
    }

    /**
     * Writes version, type, a flags byte and a reserved zero, then the session, transaction and
     * packet IDs and the payload length at offsets 4, 8, 12 and 16. A non-default context adds its
     * length and characters, padded; e.g. "public" makes 20 + 4 + 6 = 30, rounded to 32. A GetBulk
     * type adds four bytes for non-repeaters and max-repetitions, giving 36 in that example. When
     * the non-default-context flag is set, _context must be non-null, since its length is read to
     * size the array.
     */
    byte[] encodeHeader() {
        int[] guard = getGuardArray();
        int size = 20;
        if(this._isNonDefaultContext) {
            size = 20 + 4 + this._context.length();
            if(size % 4 != 0) {
                size += 4 - size % 4;
            }
        }

        if(this._type == 7) {
            size += 4;
        }

        byte[] header;
        header = new byte[size];
        header[0] = this._version;
        header[1] = this._type;
        header[2] = 0;
        // Flag bits: instance registration 1, new index 2, any index 4, non-default context 8,
        // network byte order 16.
        if(this._isInstanceReg) {
            ++header[2];
        }

        if(this._isNewIndex) {
            header[2] = (byte)(header[2] + 2);
        }

        if(this._isAnyIndex) {
            header[2] = (byte)(header[2] + 4);
        }

        if(this._isNonDefaultContext) {
            header[2] = (byte)(header[2] + 8);
        }

        if(this._isNetworkByteOrder) {
            header[2] = (byte)(header[2] + 16);
        }

        int i;
        header[3] = 0;

        for(i = 0; i < 4; ++i) {
            header[4 + i] = this.extractByte((long)this._sessionID, i);
            if(guard == null) {
                break;
            }
        }

        for(i = 0; i < 4; ++i) {
            header[8 + i] = this.extractByte(this._transactionID, i);
            if(guard == null) {
                break;
            }
        }

        for(i = 0; i < 4; ++i) {
            header[12 + i] = this.extractByte(this._packetID, i);
            if(guard == null) {
                break;
            }
        }

        for(i = 0; i < 4; ++i) {
            header[16 + i] = this.extractByte(this._payloadLength, i);
            if(guard == null) {
                break;
            }
        }

        int offset = 20;
        if(this._isNonDefaultContext && this._context != null) {
            for(i = 0; i < 4; ++i) {
                // The length field counts characters, and the loop below copies that many bytes
                // from StringUtil2.toBytes.
                header[20 + i] = this.extractByte((long)this._context.length(), i);
                if(guard == null) {
                    break;
                }
            }

            byte[] contextBytes = StringUtil2.toBytes(this._context);

            for(i = 0; i < this._context.length(); ++i) {
                header[24 + i] = contextBytes[i];
                if(guard == null) {
                    break;
                }
            }

            offset += 4 + this._context.length();
            // the fields after the context start on a four-byte boundary
            if(offset % 4 != 0) {
                offset += 4 - offset % 4;
            }
        }

        // Both 16-bit fields go right after the padded context, or at offset 20 when there is
        // none.
        if(this._type == 7) {
            byte[] field = this.encodeUInt16(this._nonRepeaters);

            for(i = 0; i < 2; ++i) {
                header[offset + i] = field[i];
                if(guard == null) {
                    break;
                }
            }

            field = this.encodeUInt16(this._maxRepetitions);

            for(i = 2; i < 4; ++i) {
                if(guard == null) {
                    return header;
                }

                header[offset + i] = field[i - 2];
            }
        }

        return header;
    }

    /**
     * Replaces the single array shared by every class that reads it through getGuardArray.
     */
    public static void setGuardArray(int[] guard) {
        guardArray = guard;
    }

    public static int[] getGuardArray() {
        return guardArray;
    }

    static {
        // Fills the shared array at class load, so it stays non-null unless later cleared through
        // setGuardArray.
        if(getGuardArray() == null) {
            setGuardArray(new int[2]);
        }

    }
}

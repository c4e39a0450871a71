/*
 * Decodes BER-encoded SNMP messages from a byte buffer into PDU, trap and variable-binding
 * objects, reading forward through the inherited _data array with the inherited _offset cursor.
 * Every typed read starts with decodeHeader, which consumes one tag byte into _asnType and returns
 * the content length from decodeLength, so callers must call it before they inspect _asnType.
 * decodePacket walks the outer SEQUENCE, version and community, peeks at the PDU tag, and then
 * hands off to decodePdu or decodeTrap. Those read the fixed fields and call decodeVarBind in a
 * loop until the list's advertised length is used up. Failures surface as UsmException, except
 * inside decodePdu's varbind loop, where they are logged instead.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.transport.Packet;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.math.BigInteger;

class PduDecoder extends EncodeBuffer {

    /**
     * Count of valid bytes in _data; readByte refuses to read at or past it, even when the array
     * itself is longer.
     */
    int _length;
    /**
     * Tag byte of the most recent header read by decodeHeader; decodePacket, decodePdu, decodeTrap
     * and decodeVarBind read it straight after that call to pick or check a type.
     */
    byte _asnType;


    /**
     * Single shared instances, so every exception varbind of a given kind holds the same object.
     */
    private final static SnmpDataType END_OF_MIB_VIEW =
            new EndOfMibView();
    private final static SnmpDataType NO_SUCH_INSTANCE =
            new NoSuchInstanceValue();

    private final static SnmpDataType NO_SUCH_OBJECT = new NoSuchObjectValue();

    /**
     * Only the first getLength() bytes of the packet's array are treated as message data.
     */
    PduDecoder(Packet pkt) {
        this(pkt.getData(), pkt.getLength());
    }

    /**
     * The array may be larger than length, as with a reused receive buffer; reads stop at length.
     */
    PduDecoder(byte[] data, int length) {
        _data = data;
        _length = length;
    }

    @Override
    void reset() {
        // Clears the inherited state first, then this decoder's length and last tag, so a reset
        // decoder reads nothing until data is supplied again.
        super.reset();
        _length = 0;
        _asnType = 0;
    }

    //The definite form of length encoding shall be used, encoded in as few
    //octets as possible. In the long form, the length octets shall consist of an
    //initial octet and one or more subsequent octets. The initial octet shall be
    //encoded as follows:
//    * bit 8 shall be one;
//    * bits 7-1 shall encode the number of subsequent octets in the length octets,
    //    as an unsigned binary integer with bit 7 as the most significant bit;
//    * the value 11111111 shall not be used.
    //
    //Subsequent octets shall consist of one or more octets containing a binary
    //encoding of the length, with bit 8 in the first subsequent octet as the most
    //significant bit and bit 1 of the last subsequent octet as the least significant bit.
    int decodeLength() throws UsmException {
        Command[] _x_commands = SnmpVarBind.getCommands();

        // Makes sure the first length octet exists before reading it.
        try {
            int ok = _data.length - _offset;
            if (ok < 1) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }

        byte len0 = readByte();

        // In the short form the low seven bits are the length, so 0x25 gives 37.
        if ((len0 & 0x80) == 0x00) {
            // short form. bit8 is 0, bit7~bit1 is length

            //mask out high bit, so that negative will become positive
            int ret = toUnsigned((byte) (len0 & 0x7F));
            if (_x_commands != null) return ret;
        }


        // long form. bit 8 is 1, bit 7~bit1 define the number of subsequent octets
        // in length.
        byte lengthOctetsNum = (byte) (len0 & 0x7F);

        // Only one, two or four subsequent octets are handled; any other count, including 0 from a
        // 0x80 first octet or 3, reaches the throw below.
        switch (lengthOctetsNum) {
            case 1:
                try {
                    int ok = _data.length - _offset;
                    if (ok < 1) throw new UsmException("Buffer underflow error");
                } catch (UsmException e) {
                    throw wrap(e);
                }
                int ret = toUnsigned(readByte());
                if (_x_commands != null) return ret;
                break;
            case 2:
                try {
                    int ok = _data.length - _offset;
                    if (ok < 2) throw new UsmException("Buffer underflow error");
                } catch (UsmException e) {
                    throw wrap(e);
                }
                // Big-endian two-octet length, so 0x82 0x01 0x2C gives (1 << 8) | 0x2C = 300.
                ret = toUnsigned(readByte()) << 8 | toUnsigned(readByte());
                if (_x_commands != null) return ret;
                break;
            case 4:
                try {
                    int ok = _data.length - _offset;
                    if (ok < 4) throw new UsmException("Buffer underflow error");
                } catch (UsmException e) {
                    throw wrap(e);
                }
                // The two highest octets are read and dropped, so only the low 16 bits survive;
                // 0x84 00 00 01 2C gives 300.
                readByte();
                readByte();
                ret = toUnsigned(readByte()) << 8 | toUnsigned(readByte());
                if (_x_commands != null) return ret;
                break;
        }
        throw new UsmException("Invalid ASN.1 length: " + lengthOctetsNum);
    }

    /**
     * All five low tag bits set mark the high-tag-number form, where the tag continues into later
     * bytes, for example 0x1F or 0xBF.
     */
    private static boolean isMultiByteTag(byte tagByte) {
        return (tagByte & 0x1F) == 0x1F;
    }

    /**
     * Leaves _offset at the first content byte and returns the content length; the tag itself
     * stays readable in _asnType.
     */
    public int decodeHeader() throws UsmException {
        try {
            int ok = _data.length - _offset;
            if (ok < 1)
                throw new UsmException("Insufficent buffer length");
        } catch (UsmException e) {
            throw wrap(e);
        }

        _asnType = readByte();

        // Multi-byte tags are rejected outright, so every tag this decoder accepts fits in one
        // byte.
        if (isMultiByteTag(_asnType)) {
            try {
                throw new UsmException("Buffer underflow error");
            } catch (UsmException e) {
                throw wrap(e);
            }
        }

        return decodeLength();
    }

    /**
     * Reads a signed big-endian INTEGER whose bytes are taken as two's complement.
     */
    int decodeInt() throws UsmException {
        Command[] _x_commands = SnmpVarBind.getCommands();

        final int asnLength = decodeHeader();

        int start = 0;
        try {
            int ok = _data.length - _offset;
            if (ok < asnLength) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }

        // Seeding with -1 when the first content byte has its high bit set sign-extends the
        // result: bytes FF 85 give -1, then -1, then 0xFFFFFF85 = -123.
        final int PRE_VALUE = (_data[_offset] & 0x80) == 0x80 ? -1 : 0;
        int value = PRE_VALUE;

        // Each step shifts the earlier bytes left, so with more than four content bytes only the
        // last four remain in the int.
        for (int i = start; i < asnLength; i++) {
            value = (value << 8) | toUnsigned(readByte());
            if (_x_commands == null) return value;
        }
        return value;
    }

    /**
     * Reads an unsigned 32-bit value such as Counter32, Gauge32 or TimeTicks.
     */
    long decodeUnsigned() throws UsmException {
        Command[] _x_commands = SnmpVarBind.getCommands();
        int asnLength;
        asnLength = decodeHeader();

        try {
            int ok = _data.length - _offset;
            if (ok < asnLength) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }

        long value = 0;

        try {
            // Five bytes are allowed because BER prepends 0x00 when the top bit of a 32-bit value
            // is set.
            if (asnLength > 5) throw new UsmException("Integer too large: cannot decode. AsnLength:" + asnLength + "; offset:" + _offset);
        } catch (UsmException e) {
            throw wrap(e);
        }

        for (int i = 0; i < asnLength; i++) {
            value = (value << 8) | toUnsignedLong(readByte());
            if (_x_commands == null) return value;
        }
        // Masking keeps the low 32 bits: 00 FF FF FF FF gives 4294967295.
        return value & 0xFFFFFFFFL;
    }

    /**
     * Reads up to a 64-bit unsigned value as a BigInteger, used for Counter64.
     */
    BigInteger decodeBigInteger() throws UsmException {
        Command[] _x_commands = SnmpVarBind.getCommands();

        int asnLength = decodeHeader();
        try {
            int ok = _data.length - _offset;
            if (ok < asnLength) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }

        try {
            // Nine bytes covers eight value bytes plus a leading 0x00 sign byte.
            if (asnLength > 9) throw new UsmException("Integer too large: cannot decode. AsnLength:" + asnLength + "; offset:" + _offset);
        } catch (UsmException e) {
            throw wrap(e);
        }

        byte[] data = new byte[asnLength];

        for (int i = 0; i < asnLength; i++) {
            data[i] = readByte();
            if (_x_commands == null) break;
        }
        // The BigInteger byte-array constructor reads big-endian two's complement, so 00 followed
        // by eight FF bytes gives 2^64 - 1.
        BigInteger big = new BigInteger(data);

        return big;
    }

    /**
     * Consumes a NULL header and requires its content length to be zero.
     */
    void decodeNull() throws UsmException {
        int asnLength = decodeHeader();
        try {
            if (asnLength != 0) throw new UsmException("Malformed ASN.1 Type");
        } catch (UsmException e) {
            throw wrap(e);
        }
    }

    /**
     * Returns a copy of the content bytes and advances _offset past them; the tag is not checked,
     * so it serves OCTET STRING, BIT STRING, IpAddress and Opaque alike.
     */
    byte[] decodeBytes() throws UsmException {
        int asnLength = decodeHeader();
        byte[] value = null;

        try {
            int ok = _data.length - _offset;
            if (ok < asnLength) throw new UsmException("Insufficent buffer length. buf size:" + _data.length + ", offset:" + _offset + ", length:" + asnLength);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw wrap(e);
        }

        value = new byte[asnLength];
        try {
            System.arraycopy(_data, _offset, value, 0, asnLength);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new UsmException("Buffer underflow exception");
        }
        _offset += asnLength;
        return value;
    }

    /**
     * Returns true if the provided version is supported by this implementation.
     */
    boolean isSupportedVersion(int version) {
        try {
            try {
                // Accepts 0 through 3 inclusive, which covers SNMPV1 (0), SNMPV2 (1), SNMPV3 (3)
                // and also 2.
                return (version >= 0 && version <= 3);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw wrap(e);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw wrap(e);
        }
    }

    /**
     * Decodes OBJECT IDENTIFIER content into an array of arcs.
     */
    int[] decodeOid() throws UsmException {
        Command[] _x_commands = SnmpVarBind.getCommands();

        int asnLen = decodeHeader();
        try {
            int ok = _data.length - _offset;
            if (ok < asnLen) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }
        // Empty content yields the two-arc OID 0.0.
        if (asnLen == 0) {
            return new int[]{0, 0};
        }
        boolean byteLast = true;
        int value = 0;
        int count = 0;
        // The first byte gives two arcs and every later byte ends at most one, so asnLen + 1 slots
        // always suffice.
        int[] oidTmp = new int[asnLen + 1];

        int b = toUnsigned(readByte());
        asnLen--;

        // The first byte packs the first two arcs as 40 * x + y, so 0x2B (43) gives 1 and 3.
        oidTmp[count++] = b / 40;
        oidTmp[count++] = b % 40;

        while (asnLen > 0) {
            if (_x_commands == null) break;
            // Each arc is base-128 with the high bit meaning more bytes follow: 0x86 0x48 gives (6
            // << 7) | 0x48 = 840.
            do {
                asnLen--;
                b = readByte();
                value = (value << 7) | (b & 0x7F);
                byteLast = ((b & 0x80) != 0x80);
            }
            while (!byteLast);
            oidTmp[count++] = value;
            value = 0;
        }
        // The temporary array is used as is only when it is completely full, which happens when
        // every later arc took exactly one byte; otherwise it is trimmed to count.
        int len = count == oidTmp.length ? oidTmp.length : count;
        int[] oid = new int[len];
        if (count == oidTmp.length)
            oid = oidTmp;
        else
            System.arraycopy(oidTmp, 0, oid, 0, count);
        return oid;
    }

    /**
     * Decode a PDU packet.
     */
    SnmpDataType decodePacket(boolean isTrap) throws UsmException {
        // With isTrap set, the buffer must start directly at the PDU; otherwise the full message
        // wrapper is parsed first.
        SnmpDataType decoded = null;
        if (isTrap) {
            decoded = decodePdu();

        } else {
            int length = decodeHeader();
            byte _asn = _asnType;
            try {
                // 0x30 is the universal SEQUENCE tag that opens the message.
                if (_asn != 0x30) {
                    throw new UsmException("Invalid SNMP ASN.1 type");
                }
            } catch (UsmException e) {
                throw wrap(e);
            }

            try {
                // The advertised length is compared with the valid bytes left, and a mismatch is
                // logged together with a hex dump of the whole message.
                if (length > _length - _offset) {
                    Log.error("advertised length=" + length + ", length="
                            + _length + ", offset=" + _offset);
                    Log.hexDump(_data, 0, _length);
                    throw new UsmException("Corrupted UDP packet.");
                }
            } catch (UsmException e) {
                throw wrap(e);
            }

            // The version is the first INTEGER inside the message, and only versions 0 to 3 pass.
            final int version = this.decodeInt();
            try {
                if (!isSupportedVersion(version)) {
                    throw new UsmException("Unsupported SNMP version");
                }
            } catch (UsmException e) {
                throw wrap(e);
            }

            byte[] community = decodeBytes();
            // The community bytes are turned into a String with the platform default charset.
            String communityStr = new String(community);

            //check PDU type
            int oldOffset = _offset;
            // Reads the PDU header only to learn its tag, then restores _offset so decodeTrap or
            // decodePdu can read that same header again.
            decodeHeader();
            _offset = oldOffset;

            // The constants are negative because a tag byte such as 0xA0 sign-extends to -96 when
            // the byte is compared with an int.
            switch (_asnType) {
                case SnmpConstants.V1TRAP:
                    //Decode SNMP trap
                    decoded = decodeTrap();
                    SnmpV1Trap v1 = (SnmpV1Trap) decoded;
                    // Only the community is stored on a version 1 trap; the decoded version goes
                    // only to SnmpPdu results.
                    v1._community = communityStr;
                    break;
                case SnmpConstants.GET:
                case SnmpConstants.GET_NEXT:
                case SnmpConstants.SET:
                case SnmpConstants.RESPONSE:
                case SnmpConstants.GET_BULK:
                case SnmpConstants.REPORT:
                case SnmpConstants.V2TRAP:
                case SnmpConstants.INFORM:
                    decoded = decodePdu();
                    SnmpPdu pdu = (SnmpPdu) decoded;
                    pdu._version = version;
                    pdu._community = communityStr;
                    break;

                default:
                    throw new UsmException("No matching PDU type found");
            }
        }
        return decoded;
    }

    SnmpPdu decodePdu() throws UsmException {
        // This header call supplies the PDU tag in _asnType; its length is not used.
        decodeHeader();
        Command[] _x_commands = SnmpVarBind.getCommands();
        SnmpPdu pdu;
        byte pduType = _asnType;
        int savedOffset = _offset;

        // V2 traps and informs get their own subclasses, and every other PDU tag builds a plain
        // SnmpPdu.
        if (pduType == SnmpConstants.V2TRAP)
            pdu = new SnmpV2Trap();

        else if (pduType == SnmpConstants.INFORM)
            pdu = new InformRequest();

        else
            pdu = new SnmpPdu();

        pdu._command = pduType;

        // Request ID, error status and error index are three INTEGERs in a fixed order.
        pdu._requestID = decodeInt();
        pdu._errStatus = decodeInt();
        pdu._errIndex = decodeInt();

        // The varbind list must be a SEQUENCE, and its length limits the loop below.
        int length = decodeHeader();
        if (_asnType != 0x30)
            try {
                throw new UsmException("Invalid SNMP variable list");
            } catch (UsmException e) {
                throw wrap(e);
            }
        int oldlen = _offset;

        // Decode varbinds
        pdu.removeAllVarBinds();
        try {
            // Bytes consumed by each varbind are subtracted from the list length: a list of length
            // 30 with varbinds of 14 and 16 bytes stops after two passes.
            while (length > 0) {
                SnmpVarBind vb = decodeVarBind();

                length -= _offset - oldlen;
                oldlen = _offset;

                pdu.addVarBind(vb);
                int type = vb.getValue().getType();
                try {
                    if (_x_commands == null) return pdu;
                } catch (Exception e) {
                    throw wrap(e);
                }
                // A value whose type is 128, 129 or 130 (noSuchObject, noSuchInstance or
                // endOfMibView) sets _endOfMibView on the PDU.
                try {
                    // noSuchObject, noSuchInstance, endOfMibView
                    if (type == 128 ||
                            type == 129 ||
                            type == 130) {
                        pdu._endOfMibView = true;
                    }

                } catch (Exception e) {
                    throw wrap(e);
                }
            }
        } catch (Exception e) {
            // Any exception while reading varbinds is logged here instead of being thrown, so the
            // caller gets the PDU with the varbinds decoded up to that point.
            Log.warn("Couldn't decode all variable bindings. PDU.requestID:"
                    + pdu._requestID);
        }

        return pdu;
    }

    /**
     Decode the SNMP version 1 trap
     */
    SnmpV1Trap decodeTrap() throws UsmException {
        // Parses a version 1 trap PDU, whose tag must be V1TRAP.
        Command[] _x_commands = SnmpVarBind.getCommands();

        SnmpV1Trap v1 = new SnmpV1Trap();
        decodeHeader();
        byte pduType = _asnType;
        int savedOffset = _offset;

        try {
            if (SnmpConstants.V1TRAP != pduType) throw new UsmException("Invalid SNMP command, Not a Trap");
        } catch (UsmException e) {
            throw wrap(e);
        }


        // The trap fields are read in order: enterprise OID, agent address bytes, generic and
        // specific INTEGERs, then the unsigned timestamp.
        v1._enterprise = new SnmpOID(decodeOid());
        v1._agentAddr = new IpAddress(decodeBytes());
        v1._generic = decodeInt();
        v1._specific = decodeInt();
        v1._timestamp = decodeUnsigned();
        int length = decodeHeader();


        if (_asnType != 0x30)
            try {
                throw new UsmException("Invalid SNMP variable list");
            } catch (UsmException e) {
                throw wrap(e);
            }

        int oldlen = _offset;

        // Decode varbinds
        v1.removeAllVarBinds();

        SnmpVarBind vb = null;
        // The same length accounting as in decodePdu, but a failing varbind here throws to the
        // caller.
        while (length > 0) {
            vb = decodeVarBind();
            length -= _offset - oldlen;
            oldlen = _offset;
            if (_x_commands == null) return v1;
            v1.addVarBind(vb);
        }

        return v1;
    }

    /**
     Decode a SNMP variable binding.
     */
    SnmpVarBind decodeVarBind() throws UsmException {
        // Each varbind is a SEQUENCE holding an OID name followed by one typed value.
        SnmpVarBind vb = new SnmpVarBind();
        int i = decodeHeader();
        byte tag = _asnType;
        try {
            int ok = _data.length - _offset;
            if (ok < i) throw new UsmException("Buffer underflow error");
        } catch (UsmException e) {
            throw wrap(e);
        }

        try {
            if (tag != 0x30) throw new UsmException("Invalid ASN.1 type");
        } catch (UsmException e) {
            throw wrap(e);
        }

        int[] oid = decodeOid();
        vb._name = new SnmpOID(oid);

        // Reads the value tag without moving _offset, because the loader chosen by decodeValue
        // reads that header itself.
        byte b = _data[_offset];

        SnmpDataType sdt = decodeValue(b);
        vb._value = sdt;

        return vb;
    }

    // Returns all bytes left after the current offset.
    byte[] readRemaining() {
        // Copies every valid byte from _offset up to _length and moves _offset to _length.
        final int len = _length - _offset;
        byte[] b = new byte[len];
        System.arraycopy(_data, _offset, b, 0, len);
        _offset += len;
        return b;
    }

    /**
     * Each loader decodes one value at the current offset and stores it in the given object.
     */
    void loadInt(SnmpInteger dt) throws UsmException {
        dt.setValue(decodeInt());
    }

    void loadUnsigned(UnsignedInteger dt) throws UsmException {

        dt.setValue(decodeUnsigned());

    }

    /**
     * Counter64 values are held in SnmpTimeTicks and loaded as BigInteger.
     */
    void loadCounter64(SnmpTimeTicks dt) throws UsmException {
        dt.setValue(decodeBigInteger());
    }

    void loadOctetString(ByteCodec bc) throws UsmException {
        bc.setValue(decodeBytes());
    }

    void loadBitString(BitString bs) throws UsmException {
        bs.setValue(decodeBytes());
    }

    void loadOid(SnmpOID oid) throws UsmException {
        oid.setValue(decodeOid());
    }

    void loadNull(NullValue nv) throws UsmException {
        decodeNull();
    }


    //Value constructors
    private SnmpDataType decodeValue(byte valueType) throws UsmException {
        // Chooses the value class from the tag, read as unsigned, and fills it using the matching
        // decode method.
        SnmpDataType dt;
        int asnType = toUnsigned(valueType);

        switch (asnType) {
            case 2: // INTEGER
                dt = new SnmpInteger();
                this.loadInt((SnmpInteger) dt);
                break;
            case 3: // BIT STRING
                dt = new BitString();
                this.loadBitString((BitString) dt);
                break;
            case 4: // OCTET STRING
                dt = new ByteCodec();
                this.loadOctetString((ByteCodec) dt);
                break;
            case 5: // NULL
                dt = new NullValue();
                this.loadNull((NullValue) dt);
                break;
            case 6: // OBJECT IDENTIFIER
                dt = new SnmpOID();
                this.loadOid((SnmpOID) dt);
                break;
            case 64: // IpAddress
                dt = new IpAddress();
                this.loadOctetString((IpAddress) dt);
                break;
            case 65: // Counter32
                dt = new Counter32();
                this.loadUnsigned((Counter32) dt);
                break;
            case 66: // Gauge32
                dt = new Gauge32();
                this.loadUnsigned((Gauge32) dt);
                break;
            case 67: // TimeTicks
                dt = new TimeTicks();
                this.loadUnsigned((TimeTicks) dt);
                break;
            case 68: // Opaque
                dt = new Opaque();
                this.loadOctetString((Opaque) dt);
                break;
            case 70: // Counter64
                dt = new SnmpTimeTicks();
                this.loadCounter64((SnmpTimeTicks) dt);
                break;
            // 128, 129 and 130 are the context tags 0x80, 0x81 and 0x82; their empty content is
            // consumed before the shared instance is returned.
            case 128: // noSuchObject
                this.decodeNull();
                dt = PduDecoder.NO_SUCH_OBJECT;
                break;
            case 129: // noSuchInstance
                this.decodeNull();
                dt = PduDecoder.NO_SUCH_INSTANCE;
                break;
            case 130: // endOfMibView
                this.decodeNull();
                dt = PduDecoder.END_OF_MIB_VIEW;

                break;
            default:
                throw new UsmException("Unknown ASN type:" + asnType);
        }
        return dt;
    }

    /**
     * Maps a signed byte to 0..255, so -96 becomes 160 (0xA0).
     */
    private static int toUnsigned(byte b) {
        if (b < 0) {
            return 256 + b;
        } else {
            return b;
        }
    }

    private static long toUnsignedLong(byte b) {
        if (b < 0) {
            return 256 + b;
        } else {
            return b;
        }
    }

    /**
     * Reads one byte and advances the cursor, failing at or past _length rather than at the
     * array's end.
     */
    private final byte readByte() throws UsmException {
        try {
            if (_offset >= _length) throw new UsmException("Corrupted snmp message. offset:" + _offset + "; length:" + _length);
        } catch (UsmException e) {
            throw wrap(e);
        }
        return _data[_offset++];
    }


    /**
     * Quick decoder for SNMP version number.
     *
     * @param data   The received SNMP packet.
     * @param length The length of valid data in <code>data</code>.
     * @return The snmp version. see {@link SnmpConstants}
     * @throws UsmException Decoding failed.
     */
    public static int getSnmpVersion(byte[] data,
                                     int length) throws UsmException {
        // Reads the outer header and then the first INTEGER, which is the version, without
        // checking the outer tag.
        PduDecoder decoder = new PduDecoder(data, length);
        decoder.decodeHeader();
        return decoder.decodeInt();

    }

    /**
     * Returns its argument unchanged, so each throw wrap(e) rethrows the same exception.
     */
    private static <E extends Exception> E wrap(E e) {
        return e;
    }


}

/*
 * Receives AgentX PDUs from one transport connection on its own thread and decodes their binary
 * layout into PDU objects. run loops on receive and hands each packet, wrapped in a PduDispatcher,
 * to a static handler pool that all instances share. The pool is built lazily and shut down by
 * whichever receiver brings the static instance counter back to zero. The static parsers all start
 * with parseHeader, which reads the 20-byte header and its flags, including byte order, and
 * returns where the body begins. The per-type parsers then read body fields through small readers
 * that honour that byte-order flag, and parsePDU picks the parser from the type byte.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.agent.AgentThreadPool;
import com.fenbetix.transport.Packet;
import com.fenbetix.transport.TransportLayer;
import com.fenbetix.protocol.snmp.pdu.AgentXPdu;
import com.fenbetix.protocol.snmp.pdu.ObjectId;
import com.fenbetix.protocol.snmp.pdu.OpenPdu;
import com.fenbetix.protocol.snmp.pdu.PduBase;
import com.fenbetix.protocol.snmp.pdu.ReasonPdu;
import com.fenbetix.protocol.snmp.pdu.ResponsePdu;
import com.fenbetix.protocol.snmp.pdu.SearchRangePdu;
import com.fenbetix.protocol.snmp.pdu.SubtreePdu;
import com.fenbetix.protocol.snmp.pdu.SubtreeRequestPdu;
import com.fenbetix.protocol.snmp.pdu.TypedVarBind;
import com.fenbetix.protocol.snmp.pdu.VarBindListPdu;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Vector;

/**
 * One instance runs per session connection; every instance shares _pool and _instanceCount, so
 * together their lifetimes decide when the pool exists.
 */
class AgentXSnmpSession extends Thread {
    TransportLayer _transportLayer;
    AgentXRequestHandler _agentxSnmpHandler;
    AgentXSession _session;
    /**
     * shutdownPool sets this to null and ensurePool rebuilds it, so code that uses it must allow
     * for null.
     */
    static AgentThreadPool _pool = new AgentThreadPool("AgentX Handler Thread", 100);
    /**
     * Counts receivers whose run is in progress; the receiver that brings it to zero shuts the
     * pool down.
     */
    static WrappingCounter _instanceCount = new WrappingCounter(null, "AgentXReceiver", 0L);

    public AgentXSnmpSession(AgentXSession session, TransportLayer transportLayer, AgentXRequestHandler agentxSnmpHandler) {
        this._session = session;
        this._transportLayer = transportLayer;
        this._agentxSnmpHandler = agentxSnmpHandler;
    }

    @Override
    public void run() {
        // Incremented before the loop so that the decrement in finally always pairs with it, even
        // when the first receive fails.
        _instanceCount.increment();

        try {
            while (this._transportLayer.isConnected()) {
                // A fresh Packet each pass, because the previous one was handed to a pool task
                // that may still be reading it.
                Packet packet = new Packet();
                int size = this._transportLayer.receive(packet);
                if (Log.getLevelInt() == 0) {
                    Log.debug("Received AgentX TCP length=" + size);
                    Log.hexDump(packet.getData(), 0, size);
                }

                // A size of -1 is turned into an IOException, so it leaves the loop through the
                // same catch and finally as a transport failure. The debug dump above runs before
                // this check.
                if (size == -1) {
                    throw new IOException();
                }

                try {
                    // Another receiver's finally block may have shut the pool down while this one
                    // kept running, so it is rebuilt here. The null check below covers a shutdown
                    // that lands between the two calls.
                    ensurePool();
                    if (_pool != null) {
                        _pool.execute(new PduDispatcher(this, packet));
                    }
                } catch (Exception e) {
                    // A failed hand-off drops only this packet; the loop goes on receiving.
                    Log.error(e);
                }
            }
        } catch (IOException e) {
            Log.debug(e);
        } finally {
            // Runs however the loop ended: disconnection, a -1 size, an IOException or an
            // unchecked exception.
            this._session.setRunning(false);
            _instanceCount.decrement();
            // the last receiver shuts the shared pool down
            if (_instanceCount.get() == 0L) {
                shutdownPool();
            }
        }
    }

    /**
     * Synchronized on the class together with shutdownPool, so a check and a create can't
     * interleave with a shutdown.
     */
    private static synchronized void ensurePool() {
        if (_pool == null) {
            _pool = new AgentThreadPool("AgentX Handler Thread", 100);
        }
    }

    private static synchronized void shutdownPool() {
        if (_pool != null) {
            // Setting the field to null afterwards lets a later ensurePool build a new pool
            // instead of reusing the stopped one.
            _pool.shutdownNow();
            _pool = null;
        }
    }

    /**
     * Reads a four-byte length at offset and copies that many bytes starting at offset + 4. A
     * length with its top bit set comes back negative from readUnsignedInt and is rejected, as is
     * one running past the array. Example: length 3 at offset 20 in a 30-byte array passes, since
     * 3 <= 30 - 20 - 4, and bytes 24 to 26 are copied.
     */
    private static byte[] readBytes(int offset, byte[] data, boolean networkOrder) {
        int len = (int) readUnsignedInt(offset, data, networkOrder);
        if (len < 0 || len > data.length - offset - 4) {
            throw new IndexOutOfBoundsException("Octet string length " + len + " exceeds packet size");
        }
        byte[] result = new byte[len];
        System.arraycopy(data, offset + 4, result, 0, len);
        return result;
    }

    /**
     * Same length-prefixed layout, decoded as ISO-8859-1, one char per byte, so length() equals
     * the byte count that parseHeader uses for padding. Any exception from the String constructor
     * leaves the result null.
     */
    private static String readString(int offset, byte[] data, boolean networkOrder) {
        String result = null;
        int len = (int) readUnsignedInt(offset, data, networkOrder);

        try {
            result = new String(data, offset + 4, len, "ISO-8859-1");
        } catch (Exception e) {
        }

        return result;
    }

    private static int readUnsignedShort(int offset, byte[] data, boolean networkOrder) {
        int[] arr = new int[2];
        // Signed Java bytes are lifted into 0..255 by adding 256. Example: bytes 0x01 0x02 give
        // 258 in network order and 513 otherwise.
        arr[0] = data[offset] >= 0 ? data[offset] : 256 + data[offset];
        arr[1] = data[offset + 1] >= 0 ? data[offset + 1] : 256 + data[offset + 1];
        return networkOrder ? arr[0] * 256 + arr[1] : arr[0] + arr[1] * 256;
    }

    // Reads four bytes, big-endian when networkOrder is set; the sum is kept in an int
    private static long readUnsignedInt(int offset, byte[] data, boolean networkOrder) {
        // power is the byte's weight in bytes. In network order the first byte gets 3 and the last
        // 0; otherwise the first gets 0. Example: bytes 00 00 01 02 give 258 big-endian and
        // 0x02010000 = 33619968 little-endian. A top byte of 0x80 or more overflows the int into a
        // negative value; readVarBinds masks it off and readBytes rejects it.
        int result = 0;

        for (int i = offset; i < offset + 4; i++) {
            int power = networkOrder ? (offset + 4) - (i + 1) : i - offset;
            result += (1 << power * 8) * (data[i] >= 0 ? data[i] : 256 + data[i]);
        }

        return result;
    }

    private static ObjectId readOid(int offset, byte[] data, boolean networkOrder) {
        // An OID begins with a header word: sub-identifier count, prefix byte, include byte and
        // one more byte. Its four-byte sub-identifiers follow. A count below 1, which includes any
        // count byte of 0x80 or more since the byte is read signed, returns an empty ObjectId
        // without the include flag.
        byte dataLength = data[offset];
        int prefixLength = 0;
        if (dataLength < 1) {
            return new ObjectId();
        }

        int[] prefix;
        if (data[offset + 1] == 0) {
            prefix = new int[dataLength];
        } else {
            // a non-zero prefix byte stands for 1.3.6.1.<prefix>
            prefixLength = 5;
            prefix = new int[dataLength + prefixLength];
            prefix[0] = 1;
            prefix[1] = 3;
            prefix[2] = 6;
            prefix[3] = 1;
            prefix[4] = data[offset + 1];
        }

        // Sub-identifier i sits at offset + 4 * (i + 1), just after the header word. With a prefix
        // it lands after the five fixed entries. Example: count 2 and prefix 4 give seven entries,
        // 1.3.6.1.4 and then the two values.
        for (int index = 0; index < dataLength; index++) {
            prefix[index + prefixLength] = (int) readUnsignedInt(offset + (index + 1) * 4, data, networkOrder);
        }

        ObjectId oid = new ObjectId(prefix);
        // Only an include byte of exactly 1 sets the flag.
        oid.setIncluded(data[offset + 2] == 1);
        return oid;
    }

    /**
     * payloadLength excludes the 20-byte header, so payloadLength + 20 is the absolute end; the
     * loop also stops at the array's end. Each entry is a two-byte type, two skipped bytes, the
     * name OID at offset + 4, then a value whose size depends on the type.
     */
    private static Vector readVarBinds(int offset, long payloadLength, byte[] data, boolean networkOrder) {
        Vector varbindList = new Vector();

        while (offset < payloadLength + 20 && offset < data.length) {
            int type = readUnsignedShort(offset, data, networkOrder);
            ObjectId name = readOid(offset + 4, data, networkOrder);
            // Skips the type word, the OID header word and the count sub-identifier words.
            // Example: a name with 5 sub-identifiers moves offset by (5 + 2) * 4 = 28.
            offset += (data[offset + 4] + 2) * 4;
            if (type == 2 || type == 65 || type == 66 || type == 67) {
                long value = readUnsignedInt(offset, data, networkOrder);
                // Type 2 keeps the signed result and the other types are masked to unsigned 32
                // bits. Example: bytes FF FF FF FF give -1 for type 2 and 4294967295 for types 65
                // to 67.
                if (value < 0L && type != 2) {
                    value &= 0xffffffffL;
                }

                TypedVarBind varbind = new TypedVarBind(name, type, value);
                offset += 4;
                varbindList.addElement(varbind);
            } else if (type == 6) {
                ObjectId oid = readOid(offset, data, networkOrder);
                TypedVarBind varbind = new TypedVarBind(name, 6, oid);
                // An OID value takes its header word plus its sub-identifiers, (count + 1) * 4
                // bytes.
                offset += (data[offset] + 1) * 4;
                varbindList.addElement(varbind);
            } else if (type == 4 || type == 64 || type == 68) {
                byte[] bytes = readBytes(offset, data, networkOrder);
                TypedVarBind varbind = new TypedVarBind(name, type, bytes);
                // Example: offset 40 with length 5 gives end 45; 45 % 4 is 1, so offset becomes 45
                // + 7 = 52, which is the length word plus 5 data bytes padded to 8. Padding from
                // the absolute end works because every entry starts on a four-byte boundary: the
                // header offsets and every advance are multiples of four.
                int end = (int) (offset + readUnsignedInt(offset, data, networkOrder));
                // skip the length field and pad to a multiple of four
                offset = end + (end % 4 == 0 ? 4 : 4 - end % 4 + 4);
                varbindList.addElement(varbind);
            } else if (type == 70) {
                SnmpTimeTicks counter = readCounter64(offset, data, networkOrder);
                TypedVarBind varbind = new TypedVarBind(name, counter);
                // The value is a fixed eight-byte field with no length word.
                offset += 8;
                varbindList.addElement(varbind);
            } else if (type == 5 || type == 129 || type == 128 || type == 130) {
                // These types carry no value, so offset stays just after the name.
                varbindList.addElement(new TypedVarBind(name, type));
            } else {
                // Nothing is added for an unknown type and no value bytes are skipped, so the next
                // pass reads from the byte after the name.
                Log.debug("Invalid type for varbind:" + type);
            }
        }

        return varbindList;
    }

    private static SnmpTimeTicks readCounter64(int offset, byte[] data, boolean networkOrder) {
        // BigInteger wants the most significant byte first, so little-endian input is reversed.
        // Signum 1 keeps values of 2^63 and above positive; eight FF bytes give 2^64 - 1.
        byte[] counter = new byte[8];
        System.arraycopy(data, offset, counter, 0, 8);
        if (!networkOrder) {
            byte[] reversed = new byte[8];
            for (int i = 0; i < 8; i++) {
                reversed[i] = counter[7 - i];
            }
            counter = reversed;
        }

        BigInteger value = new BigInteger(1, counter);
        return new SnmpTimeTicks(value);
    }

    // Fills the common header fields and returns the offset where the payload body starts
    private static int parseHeader(AgentXPdu pdu, byte[] data) throws ParseException {
        pdu.setUpdatePayloadLength(false);
        pdu.setVersion(data[0]);
        byte type = data[1];
        pdu.setType(data[1]);
        // Flag bits in byte 2 are 1, 2, 4, 8 and 16. The byte-order flag has to be stored before
        // the multi-byte reads below, since each of them passes getNetworkByteOrder().
        boolean instanceReg = (data[2] & 1) > 0;
        pdu.setInstanceReg(instanceReg);
        boolean newIndex = (data[2] & 2) > 0;
        pdu.setNewIndex(newIndex);
        boolean anyIndex = (data[2] & 4) > 0;
        pdu.setAnyIndex(anyIndex);
        boolean nonDefaultContext = (data[2] & 8) > 0;
        pdu.setNonDefaultContext(nonDefaultContext);
        boolean networkByteOrder = (data[2] & 16) > 0;
        pdu.setNetworkByteOrder(networkByteOrder);
        if (pdu.getNonDefaultContext()) {
            // The context is a length-prefixed string just after the 20-byte header.
            pdu.setContext(readString(20, data, pdu.getNetworkByteOrder()));
        }

        int offset;
        // The fixed header words sit at 4, 8, 12 and 16. The payload length counts only body
        // bytes, which is why body parsers add 20 to find the end.
        pdu.setSessionID((int) readUnsignedInt(4, data, pdu.getNetworkByteOrder()));
        pdu.setTransactionID(readUnsignedInt(8, data, pdu.getNetworkByteOrder()));
        pdu.setPacketID(readUnsignedInt(12, data, pdu.getNetworkByteOrder()));
        pdu.setPayloadLength(readUnsignedInt(16, data, pdu.getNetworkByteOrder()));
        if (type == 7) {
            if (pdu.getNonDefaultContext()) {
                // The body starts after the context's length word and its bytes rounded up to
                // four. Example: a 5-character context gives 24 + 8 = 32.
                offset = 24 + (pdu.getContext().length() + 3) / 4 * 4;
            } else {
                offset = 20;
            }

            // Only type 7 has two-byte non-repeaters and max-repetitions ahead of its body.
            // parsePDU sends it to parseOidPairPdu, so the returned offset makes the pairs start
            // after these fields.
            pdu.setNonRepeaters(readUnsignedShort(offset, data, pdu.getNetworkByteOrder()));
            pdu.setMaxRepetitions(readUnsignedShort(offset + 2, data, pdu.getNetworkByteOrder()));
            return offset + 4;
        } else {
            if (pdu.getNonDefaultContext()) {
                offset = 24 + (pdu.getContext().length() + 3) / 4 * 4;
            } else {
                offset = 20;
            }

            return offset;
        }
    }

    /**
     * Body: a timeout byte, three skipped bytes, an OID, then the description string after the
     * OID's header and sub-identifier words.
     */
    private static AgentXPdu parseOpen(byte[] data) throws ParseException {
        OpenPdu pdu = new OpenPdu();
        int offset = parseHeader(pdu, data);
        pdu.setTimeout(data[offset]);
        offset += 4;
        pdu.setOID(readOid(offset, data, pdu.getNetworkByteOrder()));
        offset = offset + 4 * (data[offset] + 1);
        pdu.setDescription(readString(offset, data, pdu.getNetworkByteOrder()));
        return pdu;
    }

    private static AgentXPdu parseClose(byte[] data) throws ParseException {
        ReasonPdu pdu = new ReasonPdu();
        int offset = parseHeader(pdu, data);
        // The reason is the first body byte; nothing further is read.
        pdu.setReason(data[offset]);
        return pdu;
    }

    private static AgentXPdu parseUnregister(byte[] data) throws ParseException {
        return parseRegistration(data, new SubtreePdu());
    }

    /**
     * Timeout, priority and range sub-id are the first three body bytes and the fourth is skipped.
     * The subtree OID follows; when range sub-id is positive, an upper-bound word comes right
     * after it. Example: a 3-sub-identifier OID at offset 24 puts the bound at 24 + 12 + 4 = 40.
     */
    private static AgentXPdu parseRegistration(byte[] data, SubtreePdu pdu) throws ParseException {
        int offset = parseHeader(pdu, data);
        pdu.setTimeout(data[offset]);
        pdu.setPriority(data[offset + 1]);
        byte rangeSubID = data[offset + 2];
        pdu.setRangeSubID(rangeSubID);
        offset += 4;
        pdu.setSubtree(readOid(offset, data, pdu.getNetworkByteOrder()));
        if (rangeSubID > 0) {
            pdu.setUpperBound(readUnsignedInt(offset + 4 * data[offset] + 4, data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    private static AgentXPdu parseRegister(byte[] data) throws ParseException {
        // Register and unregister share one layout and differ only in the PDU class built.
        return parseRegistration(data, new SubtreeRequestPdu());
    }

    private static AgentXPdu parseOidListPdu(byte[] data) throws ParseException {
        SearchRangePdu pdu = new SearchRangePdu();
        int offset = parseHeader(pdu, data);
        long end = pdu.getPayloadLength() + 20;

        while (offset < end && offset < data.length) {
            pdu.addOID(readOid(offset, data, pdu.getNetworkByteOrder()));
            // Each OID moves offset past its header, its sub-identifiers and one more four-byte
            // word. Example: count 4 advances 4 * (2 + 4) = 24 bytes.
            offset += 4 * (2 + data[offset]);
        }

        return pdu;
    }

    private static AgentXPdu parseOidPairPdu(byte[] data) throws ParseException {
        SearchRangePdu pdu = new SearchRangePdu();
        int offset = parseHeader(pdu, data);
        long end = pdu.getPayloadLength() + 20;

        while (offset < end && offset < data.length) {
            ObjectId start = readOid(offset, data, pdu.getNetworkByteOrder());
            // Start and end OIDs are each (1 + count) * 4 bytes with nothing between them, and
            // each pair is stored as one range.
            offset += 4 * (1 + data[offset]);
            ObjectId stop = readOid(offset, data, pdu.getNetworkByteOrder());
            offset += 4 * (1 + data[offset]);
            pdu.addOIDs(start, stop);
        }

        return pdu;
    }

    private static AgentXPdu parseGetPdu(byte[] data) throws ParseException {
        VarBindListPdu pdu = new VarBindListPdu();
        int offset = parseHeader(pdu, data);
        // Varbinds are read only when there is any payload at all.
        if (pdu.getPayloadLength() > 0L) {
            pdu.setVarBindList(readVarBinds(offset, pdu.getPayloadLength(), data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    private static AgentXPdu parseHeaderOnlyPdu(byte[] data) throws ParseException {
        // Only header fields are decoded and any body bytes are left unread. parseNotifyPdu,
        // parseAddPdu, parseCloseAckPdu, parsePingPdu and parseResponsePdu work the same way.
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseNotifyPdu(byte[] data) throws ParseException {
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseAddPdu(byte[] data) throws ParseException {
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseSearchPdu(byte[] data) throws ParseException {
        VarBindListPdu pdu = new VarBindListPdu();
        int offset = parseHeader(pdu, data);
        // Varbinds are read only when the payload is longer than the context's length plus four;
        // parseGetNextPdu and parseGetBulkPdu use the same test.
        if (pdu.getPayloadLength() > pdu.getContext().length() + 4) {
            pdu.setVarBindList(readVarBinds(offset, pdu.getPayloadLength(), data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    private static AgentXPdu parseCloseAckPdu(byte[] data) throws ParseException {
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseGetNextPdu(byte[] data) throws ParseException {
        VarBindListPdu pdu = new VarBindListPdu();
        int offset = parseHeader(pdu, data);
        if (pdu.getPayloadLength() > pdu.getContext().length() + 4) {
            pdu.setVarBindList(readVarBinds(offset, pdu.getPayloadLength(), data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    private static AgentXPdu parseGetBulkPdu(byte[] data) throws ParseException {
        VarBindListPdu pdu = new VarBindListPdu();
        int offset = parseHeader(pdu, data);
        if (pdu.getPayloadLength() > pdu.getContext().length() + 4) {
            pdu.setVarBindList(readVarBinds(offset, pdu.getPayloadLength(), data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    private static AgentXPdu parsePingPdu(byte[] data) throws ParseException {
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseResponsePdu(byte[] data) throws ParseException {
        PduBase pdu = new PduBase();
        parseHeader(pdu, data);
        return pdu;
    }

    private static AgentXPdu parseTestSetPdu(byte[] data) throws ParseException {
        ResponsePdu pdu = new ResponsePdu();
        int offset = parseHeader(pdu, data);
        // Body: a four-byte sysUpTime, a two-byte error, a two-byte index, then varbinds from
        // offset + 8 when the payload exceeds those 8 bytes. Example: big-endian error bytes 00 05
        // give 5.
        pdu.setSysUpTime(readUnsignedInt(offset, data, pdu.getNetworkByteOrder()));
        int high;
        int low;
        if (pdu.getNetworkByteOrder()) {
            high = data[offset + 4];
            low = data[offset + 5];
            pdu.setError(high * 256 + low);
            high = data[offset + 6];
            low = data[offset + 7];
            pdu.setIndex(high * 256 + low);
        } else {
            low = data[offset + 4];
            high = data[offset + 5] * 256;
            pdu.setError(low + high);
            low = data[offset + 6];
            high = data[offset + 7] * 256;
            pdu.setIndex(low + high);
        }

        if (pdu.getPayloadLength() > 8L) {
            pdu.setVarBindList(readVarBinds(offset + 8, pdu.getPayloadLength(), data, pdu.getNetworkByteOrder()));
        }

        return pdu;
    }

    public static AgentXPdu parsePDU(byte[] data) throws ParseException {
        // The type byte picks the parser; 6 and 7 share the pair parser, and parseHeader handles
        // type 7's extra fields. Any other value raises a ParseException whose error offset 1 is
        // the type byte's position.
        byte type = data[1];
        switch (type) {
            case 1:
                return parseOpen(data);
            case 2:
                return parseClose(data);
            case 3:
                return parseUnregister(data);
            case 4:
                return parseRegister(data);
            case 5:
                return parseOidListPdu(data);
            case 6:
            case 7:
                return parseOidPairPdu(data);
            case 8:
                return parseGetPdu(data);
            case 9:
                return parseHeaderOnlyPdu(data);
            case 10:
                return parseNotifyPdu(data);
            case 11:
                return parseAddPdu(data);
            case 12:
                return parseSearchPdu(data);
            case 13:
                return parseCloseAckPdu(data);
            case 14:
                return parseGetNextPdu(data);
            case 15:
                return parseGetBulkPdu(data);
            case 16:
                return parsePingPdu(data);
            case 17:
                return parseResponsePdu(data);
            case 18:
                return parseTestSetPdu(data);
            default:
                break;
        }

        throw new ParseException("Unknown PDU-Type", 1);
    }

    public static void main(String[] args) {
        try {
            // Runs the pair parser on a fixed sample buffer and discards the result; any exception
            // is printed.
            parseOidPairPdu(new byte[]{1, 6, 16, 0, 0, 0, 0, 20, 0, 0, 0, 111, 0, 0, 0, 111, 0, 0, 0, -96, 5, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 1, 3, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 5, 5, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 2, 3, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 5, 5, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 3, 3, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 5, 5, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 4, 3, 4, 0, 0, 0, 0, 0, 1, 0, 0, 37, -5, 0, 0, 0, 5});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

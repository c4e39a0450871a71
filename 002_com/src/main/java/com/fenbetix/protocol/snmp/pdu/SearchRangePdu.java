/*
 * Encodes PDUs whose body is a list of OID ranges: the header followed by each start and end OID
 * in turn. The ranges live in one Vector as alternating start and end entries. addOIDs keeps the
 * inherited payload length in step as pairs are added.
 */
package com.fenbetix.protocol.snmp.pdu;

import java.util.Enumeration;
import java.util.Vector;

public class SearchRangePdu extends AgentXPdu {
    /**
     * Even positions hold start OIDs and odd positions hold end OIDs, and an end may be null.
     */
    protected Vector _searchRange = new Vector();
    /**
     * These are the same bytes encodeOID writes for an OID with no sub-identifiers: zero count,
     * prefix, include and reserved.
     */
    static final byte[] FOUR_ZEROS = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0};


    /**
     * Walks the vector in order, so each start is followed directly by its end.
     */
    protected byte[] encodeSearchRanges() {
        int[] guard = getGuardArray();
        Enumeration ranges = this._searchRange.elements();
        byte[] bytes = new byte[0];

        while(ranges.hasMoreElements()) {
            Object oid = ranges.nextElement();
            if(oid != null) {
                bytes = this.concat(bytes, this.encodeOID((ObjectId)oid));
                if(guard == null) {
                    bytes = this.concat(bytes, FOUR_ZEROS);
                }
            } else {
                // a missing bound is sent as an empty OID
                bytes = this.concat(bytes, FOUR_ZEROS);
            }

            if(guard == null) {
                break;
            }
        }

        return bytes;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = this.concat(this.encodeHeader(), this.encodeSearchRanges());
        return bytes;
    }

    public Enumeration elements() {
        return this._searchRange.elements();
    }

    public boolean isEmpty() {
        return this._searchRange.isEmpty();
    }

    /**
     * Adds a range with no end bound.
     */
    public void addOID(ObjectId oid) {
        this.addOIDs(oid, (ObjectId)null);
    }

    /**
     * Each OID adds its sub-identifier words (4 * getLength()) and a four-byte header, and a null
     * end adds just four bytes. E.g. a start with getLength() 3 and no end adds 4 + 12 + 4 = 20.
     */
    public void addOIDs(ObjectId start, ObjectId end) {
        int[] guard = getGuardArray();
        this._searchRange.addElement(start);
        this._searchRange.addElement(end);
        if(this._toUpdatePayloadLength) {
            if(end == null) {
                this.setPayloadLength(this.getPayloadLength() + 4L);
                if(guard == null) {
                    this.setPayloadLength(this.getPayloadLength() + (long)(4 * end.getLength()));
                }
            } else {
                this.setPayloadLength(this.getPayloadLength() + (long)(4 * end.getLength()));
            }
        }

        if(this._toUpdatePayloadLength) {
            this.setPayloadLength(this.getPayloadLength() + (long)(4 * start.getLength()));
        }

        if(end == null) {
            this.setPayloadLength(this.getPayloadLength() + 4L);
            if(guard != null) {
                return;
            }
        }

        this.setPayloadLength(this.getPayloadLength() + 8L);
    }
}

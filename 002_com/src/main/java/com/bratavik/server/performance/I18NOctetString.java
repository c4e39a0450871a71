/*
 * Wraps a Java String as an SNMP ByteCodec value: getValue encodes it as UTF-8 bytes, copy builds
 * a new wrapper around the same string, and toString returns the string.
 */
package com.bratavik.server.performance;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.ByteCodec;

import java.io.UnsupportedEncodingException;

class I18NOctetString extends ByteCodec {
    String _strvalue = null;

    public I18NOctetString(String value) {
        _strvalue = value;
    }

    /**
     * Returns a copy of this value
     */
    public SnmpDataType copy() {
        return new I18NOctetString(_strvalue);
    }

    public byte[] getValue() {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch and the null
            // return are not reached in practice.
            return _strvalue.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Returns the string value
     */
    public String toString() {
        return _strvalue;
    }
}

/*
 * Holds a fixed 32768-byte array with a write offset; reset() rewinds the offset to zero without
 * clearing the bytes.
 */
package com.fenbetix.protocol.snmp;

class EncodeBuffer {
    EncodeBuffer() {
        _data = new byte[EncodeBuffer._size];
    }

    byte[] getData() {
        return (this._data);
    }

    int getOffset() {
        return (this._offset);
    }

    void reset() {
        this._offset = 0;
    }

    byte[] _data;
    int _offset = 0;
    static int _size = 32768;
}

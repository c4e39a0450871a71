/*
 * Pairs a network address with an SNMP value, both fixed at construction and read through getters;
 * toString joins them as the address, a semicolon and a space, then the value.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.net.InetAddress;

public class AddressedValue implements Serializable {
    InetAddress _address;
    SnmpDataType _value;

    public AddressedValue(InetAddress address, SnmpDataType value) {
        this._address = address;
        this._value = value;
    }

    public InetAddress getAddress() {
        return this._address;
    }

    public SnmpDataType getValue() {
        return this._value;
    }

    @Override
    public String toString() {
        return this._address + "; " + this._value;
    }
}

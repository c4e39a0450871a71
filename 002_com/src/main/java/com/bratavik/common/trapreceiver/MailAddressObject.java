package com.bratavik.common.trapreceiver;

import java.io.Serializable;

/**
 * One address of a mail group; two are equal when their addresses are.
 */
public class MailAddressObject implements Serializable {
    private String _address;

    public MailAddressObject(String address) {
        _address = address;
    }

    public String getAddress() {
        return _address;
    }

    public boolean equals(Object o) {
        return (o instanceof MailAddressObject) && String.valueOf(_address).equals(String.valueOf(((MailAddressObject) o)._address));
    }

    public int hashCode() {
        return String.valueOf(_address).hashCode();
    }

    public String toString() {
        return _address;
    }
}

/*
 * Named mail group holding a list of MailAddressObject entries and an active marker string;
 * equality and hash code use the name alone, and toString returns the name.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;
import java.util.ArrayList;

public class MailGroupObject implements Serializable {
    private String _name;
    /**
     * Starts null; addMail and removeMail use it directly, so setMails must supply a list first or
     * they throw NullPointerException.
     */
    private ArrayList _mails;
    private String _active;

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailGroupObject)) return false;

        final MailGroupObject mailGroupObject = (MailGroupObject) o;

        if (_name != null ? !_name.equals(mailGroupObject._name) : mailGroupObject._name != null) return false;

        return true;
    }

    public int hashCode() {
        return (_name != null ? _name.hashCode() : 0);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this group.
     */
    public ArrayList getMails() {
        return _mails;
    }

    public void setMails(ArrayList mails) {
        _mails = mails;
    }

    public String getActive() {
        return _active;
    }

    public void setActive(String active) {
        _active = active;
    }

    public void addMail(MailAddressObject mailAddressObject) {
        _mails.add(mailAddressObject);
    }

    public void removeMail(MailAddressObject mailAddressObject) {
        // Removes only the first element equal to the argument by its equals method; no match
        // leaves the list unchanged.
        _mails.remove(mailAddressObject);
    }

    public String toString() {
        return _name;
    }
}

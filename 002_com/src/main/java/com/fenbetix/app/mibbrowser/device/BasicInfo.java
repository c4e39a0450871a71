/*
 * Holds one labelled reading as a name, an optional SNMP OID and a text value, set through a
 * constructor or the setters. BasicInfoTableModel shows the name and the value as its two columns.
 * When the OID is set, SnmpInfoTable shows it as the tooltip of the name cell; when it is null,
 * the tooltip is the cell text.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.Serializable;

public class BasicInfo implements Serializable
{
    private String _name;

    private SnmpOID _oid;

    private String _value;

    public BasicInfo()
    {

    }

    public BasicInfo(String name, String value)
    {
        this._name = name;
        this._value = value;
    }

    public BasicInfo(String name, SnmpOID oid, String value)
    {
        this._name = name;
        this._oid = oid;
        this._value = value;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public String getName()
    {
        return this._name;
    }

    public void setOid(SnmpOID oid)
    {
        this._oid = oid;
    }

    public SnmpOID getOid()
    {
        return this._oid;
    }

    public void setValue(String value)
    {
        this._value = value;
    }

    public String getValue()
    {
        return this._value;
    }

}

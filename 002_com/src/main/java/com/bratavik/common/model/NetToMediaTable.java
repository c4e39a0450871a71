/*
 * Holds the physical-address and network-address SnmpOidAction objects, taken by reference from
 * NodeSnmpOidInfo's shared constants. The setters change only this table, but by default
 * getNetToMediaTable returns the single DEFAULT_NETTOMEDIA_TABLE that all profiles share.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class NetToMediaTable
    implements Serializable
{

    private SnmpOidAction _ipNetToMediaPhysAddressOid;
    private SnmpOidAction _ipNetToMediaNetAddressOid;

    public NetToMediaTable()
    {
        _ipNetToMediaPhysAddressOid = NodeSnmpOidInfo.IP_NET_TO_MEDIA_PHYS_ADDRESS_OID;
        _ipNetToMediaNetAddressOid = NodeSnmpOidInfo.IP_NET_TO_MEDIA_NET_ADDRESS_OID;
    }

    public SnmpOidAction getIpNetToMediaPhysAddressOid()
    {
        return _ipNetToMediaPhysAddressOid;
    }

    public void setIpNetToMediaPhysAddressOid(SnmpOidAction ipNetToMediaPhysAddressOid)
    {
        _ipNetToMediaPhysAddressOid = ipNetToMediaPhysAddressOid;
    }

    public SnmpOidAction getIpNetToMediaNetAddressOid()
    {
        return _ipNetToMediaNetAddressOid;
    }

    public void setIpNetToMediaNetAddressOid(SnmpOidAction ipNetToMediaNetAddressOid)
    {
        _ipNetToMediaNetAddressOid = ipNetToMediaNetAddressOid;
    }
}

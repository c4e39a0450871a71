/*
 * Holds the address and interface-index SnmpOidAction objects, both first set to NodeSnmpOidInfo's
 * shared constants. The setters repoint only this instance, which may itself be the
 * DEFAULT_IPADDRESS_TABLE that profiles share.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class IpAddressTable
    implements Serializable
{

    private SnmpOidAction _ipAdEntAddrOid;
    private SnmpOidAction _ipAdEntIfIndexOid;

    public IpAddressTable()
    {
        _ipAdEntAddrOid = NodeSnmpOidInfo.IP_AD_ENT_ADDR_OID;
        _ipAdEntIfIndexOid = NodeSnmpOidInfo.IP_AD_ENT_IF_INDEX_OID;
    }

    public SnmpOidAction getIpAdEntAddrOid()
    {
        return _ipAdEntAddrOid;
    }

    public void setIpAdEntAddrOid(SnmpOidAction ipAdEntAddrOid)
    {
        _ipAdEntAddrOid = ipAdEntAddrOid;
    }

    public SnmpOidAction getIpAdEntIfIndexOid()
    {
        return _ipAdEntIfIndexOid;
    }

    public void setIpAdEntIfIndexOid(SnmpOidAction ipAdEntIfIndexOid)
    {
        _ipAdEntIfIndexOid = ipAdEntIfIndexOid;
    }
}

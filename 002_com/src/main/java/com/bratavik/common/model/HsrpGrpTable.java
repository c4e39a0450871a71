/*
 * Pairs the HSRP virtual-IP and standby-state SnmpOidAction objects, taken by reference from
 * NodeSnmpOidInfo's shared constants. The setters repoint only this table, but the instance a
 * profile hands out by default is DEFAULT_HSRP_TABLE, which every such profile shares.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class HsrpGrpTable implements Serializable
{
    private SnmpOidAction _hsrpVirtualIpOid;
    private SnmpOidAction _hsrpStandStateOid;

    public HsrpGrpTable()
    {
        _hsrpVirtualIpOid = NodeSnmpOidInfo.HSRP_VIRTUAL_IP_OID;
        _hsrpStandStateOid = NodeSnmpOidInfo.HSRP_STAND_STATE_OID;
    }

    public SnmpOidAction getHsrpGrpVirtualIpAddrOid()
    {
        return _hsrpVirtualIpOid;
    }

    public void setHsrpGrpVirtualIpAddrOid(SnmpOidAction hsrpVirtualIpOid)
    {
        _hsrpVirtualIpOid = hsrpVirtualIpOid;
    }

    public SnmpOidAction getHsrpGrpStandbyStateOid()
    {
        return _hsrpStandStateOid;
    }

    public void setHsrpGrpStandbyStateOid(SnmpOidAction hsrpStandStateOid)
    {
        _hsrpStandStateOid = hsrpStandStateOid;
    }
}

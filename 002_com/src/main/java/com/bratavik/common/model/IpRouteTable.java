/*
 * Holds the five SnmpOidAction objects a profile uses for route entries: interface index, type,
 * next hop, destination and protocol. They start as NodeSnmpOidInfo's shared ROUTE_* constants. Of
 * these, only ROUTE_TYPE_OID is built with a value map (SnmpOidAction.ROUTE_TYPE_MAP). The setters
 * replace only this table's reference, and the table a profile returns may be the shared
 * DEFAULT_IPROUTE_TABLE.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class IpRouteTable
    implements Serializable
{

    private SnmpOidAction _ipRouteIfIndexOid;
    private SnmpOidAction _ipRouteTypeOid;
    private SnmpOidAction _ipRouteNextHopOid;
    private SnmpOidAction _ipRouteDestOid;
    private SnmpOidAction _ipRouteProtoOid;

    /**
     * Reads NodeSnmpOidInfo's static constants. When this runs inside NodeSnmpOidInfo's static
     * block, those constants are assigned first, so no field ends up null.
     */
    public IpRouteTable()
    {
        _ipRouteIfIndexOid = NodeSnmpOidInfo.ROUTE_IF_INDEX_OID;
        _ipRouteTypeOid = NodeSnmpOidInfo.ROUTE_TYPE_OID;
        _ipRouteNextHopOid = NodeSnmpOidInfo.ROUTE_NEXT_HOP_OID;
        _ipRouteDestOid = NodeSnmpOidInfo.ROUTE_DEST_OID;
        _ipRouteProtoOid = NodeSnmpOidInfo.ROUTE_PROTO_OID;
    }

    public SnmpOidAction getIpRouteIfIndexOid()
    {
        return _ipRouteIfIndexOid;
    }

    public void setIpRouteIfIndexOid(SnmpOidAction ipRouteIfIndexOid)
    {
        _ipRouteIfIndexOid = ipRouteIfIndexOid;
    }

    public SnmpOidAction getIpRouteTypeOid()
    {
        return _ipRouteTypeOid;
    }

    public void setIpRouteTypeOid(SnmpOidAction ipRouteTypeOid)
    {
        _ipRouteTypeOid = ipRouteTypeOid;
    }

    public SnmpOidAction getIpRouteNextHopOid()
    {
        return _ipRouteNextHopOid;
    }

    public void setIpRouteNextHopOid(SnmpOidAction ipRouteNextHopOid)
    {
        _ipRouteNextHopOid = ipRouteNextHopOid;
    }

    public SnmpOidAction getIpRouteDestOid()
    {
        return _ipRouteDestOid;
    }

    public void setIpRouteDestOid(SnmpOidAction ipRouteDestOid)
    {
        _ipRouteDestOid = ipRouteDestOid;
    }

    public SnmpOidAction getIpRouteProtoOid()
    {
        return _ipRouteProtoOid;
    }

    public void setIpRouteProtoOid(SnmpOidAction ipRouteProtoOid)
    {
        _ipRouteProtoOid = ipRouteProtoOid;
    }
}

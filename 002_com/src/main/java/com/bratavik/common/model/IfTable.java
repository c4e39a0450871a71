/*
 * Groups the seven SnmpOidAction objects a profile uses to read per-interface columns: admin and
 * operational status, index, physical address, speed, description and type. Each field starts as
 * the matching NodeSnmpOidInfo constant, so every default-built table shares the same action
 * objects. The setters replace only this table's reference. NodeSnmpOidInfo gives every new
 * profile the one DEFAULT_IF_TABLE, so calling a setter on the table a profile returns can change
 * it for all profiles still on the default.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class IfTable
    implements Serializable
{

    private SnmpOidAction _ifAdminStatusOid;
    private SnmpOidAction _ifOpStatusOid;
    private SnmpOidAction _ifIndexOid;
    private SnmpOidAction _ifPhysAddressOid;
    private SnmpOidAction _ifSpeedOid;
    private SnmpOidAction _ifDescrOid;
    private SnmpOidAction _ifTypeOid;

    public IfTable()
    {
        _ifAdminStatusOid = NodeSnmpOidInfo.IF_ADMIN_STATUS_OID;
        _ifOpStatusOid = NodeSnmpOidInfo.IF_OP_STATUS_OID;
        _ifIndexOid = NodeSnmpOidInfo.IF_INDEX_OID;
        _ifPhysAddressOid = NodeSnmpOidInfo.IF_PHYS_ADDRESS_OID;
        _ifSpeedOid = NodeSnmpOidInfo.IF_SPEED_OID;
        _ifDescrOid = NodeSnmpOidInfo.IF_DESCR_OID;
        _ifTypeOid = NodeSnmpOidInfo.IF_TYPE_OID;
    }

    public SnmpOidAction getIfAdminStatusOid()
    {
        return _ifAdminStatusOid;
    }

    /**
     * Passing null stores null here. NodeSnmpOidInfo.getIfTable guards only the table reference,
     * not these fields.
     */
    public void setIfAdminStatusOid(SnmpOidAction ifAdminStatusOid)
    {
        _ifAdminStatusOid = ifAdminStatusOid;
    }

    public SnmpOidAction getIfOpStatusOid()
    {
        return _ifOpStatusOid;
    }

    public void setIfOpStatusOid(SnmpOidAction ifOpStatusOid)
    {
        _ifOpStatusOid = ifOpStatusOid;
    }

    public SnmpOidAction getIfIndexOid()
    {
        return _ifIndexOid;
    }

    public void setIfIndexOid(SnmpOidAction ifIndexOid)
    {
        _ifIndexOid = ifIndexOid;
    }

    public SnmpOidAction getIfPhysAddressOid()
    {
        return _ifPhysAddressOid;
    }

    public void setIfPhysAddressOid(SnmpOidAction ifPhysAddressOid)
    {
        _ifPhysAddressOid = ifPhysAddressOid;
    }

    public SnmpOidAction getIfSpeedOid()
    {
        return _ifSpeedOid;
    }

    public void setIfSpeedOid(SnmpOidAction ifSpeedOid)
    {
        _ifSpeedOid = ifSpeedOid;
    }

    public SnmpOidAction getIfDescrOid()
    {
        return _ifDescrOid;
    }

    public void setIfDescrOid(SnmpOidAction ifDescrOid)
    {
        _ifDescrOid = ifDescrOid;
    }

    public SnmpOidAction getIfTypeOid()
    {
        return _ifTypeOid;
    }

    public void setIfTypeOid(SnmpOidAction ifTypeOid)
    {
        _ifTypeOid = ifTypeOid;
    }
}

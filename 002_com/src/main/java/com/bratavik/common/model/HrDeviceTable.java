/*
 * Holds two SnmpOidGetSubtreeAction references, for the device type and description columns by
 * field name. Each instance builds them new from fixed OID strings rather than taking
 * NodeSnmpOidInfo's shared constants, and there are no setters.
 */
package com.bratavik.common.model;

import java.io.Serializable;

public class HrDeviceTable implements Serializable
{

    public static final String TYPE_CPU = ".1.3.6.1.2.1.25.3.1.3";
    private SnmpOidAction _hrDeviceTypeOid;
    private SnmpOidAction _hrDeviceDescrOid;

    public HrDeviceTable()
    {
        _hrDeviceTypeOid = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.25.3.2.1.2");
        _hrDeviceDescrOid = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.25.3.2.1.3");
    }

    public SnmpOidAction getHrDeviceTypeOid()
    {
        return _hrDeviceTypeOid;
    }

    public SnmpOidAction getHrDeviceDescrOid()
    {
        return _hrDeviceDescrOid;
    }
}

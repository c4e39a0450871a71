/*
 * Base for device beans that seeds three editable properties, "Asset Tag", "Location" and "Owner",
 * each to "".
 */
package com.bratavik.common.model;

public abstract class DeviceBean extends NetworkNodeBean{
    public DeviceBean(){
        _otherProperties.put("Asset Tag", "");
        _otherProperties.put("Location", "");
        _otherProperties.put("Owner", "");
    }
}

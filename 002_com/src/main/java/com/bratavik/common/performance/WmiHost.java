/*
 * Binds the remote protocol host to the WMI protocol by returning the id MonitorHelper gives the
 * name WMI, looked up once at class load.
 */
package com.bratavik.common.performance;

/**
 * 主机Wmi协议类
 */
public class WmiHost extends RemoteProtocolHost {

    /**
     * Wmi常有协议名
     */
    public static final String WMI = "WMI";

    /**
     * Wmi常有协议id
     */
    public static final int WMI_ID = MonitorHelper.getConstantId(WMI);

    /**
     * 得到协议id
     */
    @Override
    protected int getProtocolId() {
        return WMI_ID;
    }
}

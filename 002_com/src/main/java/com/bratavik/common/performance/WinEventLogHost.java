/*
 * Binds the remote protocol host to the Windows event log protocol by returning the id
 * MonitorHelper assigns to the name WINDOWS_EVENT_LOG; that id is resolved once, at class load.
 */
package com.bratavik.common.performance;

/**
 * 主机Windows日志协议类
 */
public class WinEventLogHost extends RemoteProtocolHost {

    /**
     * Windows日志协议常有协议名
     */
    public static final String WIN_EVENT_LOG = "WINDOWS_EVENT_LOG";

    /**
     * Windows日志协议常有协议id
     */
    public static final int WIN_EVENT_LOG_ID = MonitorHelper.getConstantId(WIN_EVENT_LOG);

    /**
     * 得到协议id
     */
    @Override
    protected int getProtocolId() {
        return WIN_EVENT_LOG_ID;
    }
}

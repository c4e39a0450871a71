/*
 * Serializable holder for one network device's forwarding-table address and port, its IP address
 * and its host name.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class NetworkDeviceInfo implements Serializable {
    /**
     * All four values are kept as plain strings exactly as given, with no parsing or checks. Each
     * stays null until its setter is called.
     */
    private String _dot1dTpFdbAddress;
    private String _dot1dTpFdbPort;
    private String _ipNetToMediaNetAddress;
    private String _hostName;


    public void setDot1dTpFdbAddress(String dot1dTpFdbAddress) {
        _dot1dTpFdbAddress = dot1dTpFdbAddress;
    }

    public void setIpNetToMediaNetAddress(String ipNetToMediaNetAddress) {
        _ipNetToMediaNetAddress = ipNetToMediaNetAddress;
    }

    public void setDot1dTpFdbPort(String dot1dTpFdbPort) {
        _dot1dTpFdbPort = dot1dTpFdbPort;
    }

    public void setHostName(String hostName) {
        _hostName = hostName;
    }

    public String getDot1dTpFdbAddress() {
        return _dot1dTpFdbAddress;
    }

    public String getDot1dTpFdbPort() {
        return _dot1dTpFdbPort;
    }

    public String getIpNetToMediaNetAddress() {
        return _ipNetToMediaNetAddress;
    }

    public String getHostName() {
        return _hostName;
    }
}

/*
 * Serializable pair of port strings, public and private, read through IProxy.getPortMap and
 * written through setServicePorts. The values are stored as given, without parsing or checks.
 */
package com.bratavik.common.msp;

import java.io.Serializable;

public class PortMap implements Serializable {
    private String _publicPort;
    private String _privatePort;

    public String getPublicPort() {
        return _publicPort;
    }

    public void setPublicPort(String publicPort) {
        this._publicPort = publicPort;
    }

    public String getPrivatePort() {
        return _privatePort;
    }

    public void setPrivatePort(String privatePort) {
        this._privatePort = privatePort;
    }
}

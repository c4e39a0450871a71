/*
 * Serializable pair of a name and a MAC address string, both set by the constructor and
 * replaceable through setters; values are stored as given, without validation.
 */
package com.bratavik.server.util;

import java.io.Serializable;

/**
 * 该类用于存储主机的基本信息内容
 * 使用Serializable
 */
public class NbInfo implements Serializable {

    private String _nbName;

    private String _macAddress;

    public NbInfo(String nbName, String macAddress) {
        _nbName = nbName;
        _macAddress = macAddress;
    }

    public void setNbName(String nbName) {
        this._nbName = nbName;
    }

    public String getNbName() {
        return _nbName;
    }

    public void setMacAddress(String macAddress) {
        this._macAddress = macAddress;
    }

    public String getMacAddress() {
        return _macAddress;
    }

}

/*
 * Pairs a switch port with the device learned on it and gives flat text getters for display.
 * Interface fields come from the source port's InterfaceInfo, and address and host fields from the
 * target NetworkDeviceInfo. setSource must be called before any interface getter or getBasePort,
 * since these read _source directly and would throw NullPointerException on null. A missing target
 * makes the address and host getters return null.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class ForwardingRecord implements Serializable {

    private SwitchPortSettings _source;
    private NetworkDeviceInfo _target;

    public void setSource(SwitchPortSettings source) {
        _source = source;
    }

    public InterfaceInfo getSourceInterface() {
        return _source.getNetworkInterface();
    }

    public void setTarget(NetworkDeviceInfo target) {
        _target = target;
    }

    public SwitchPortSettings getSource() {
        return _source;
    }

    public NetworkDeviceInfo getTarget() {
        return _target;
    }

    /**
     * Like the other text getters, this returns an empty string when the interface is missing.
     */
    public String getVlanID() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        if (ifInfo == null) return "";
        return ifInfo.getVlans();
    }

    public String getIfIndex() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        // Unlike the other interface text getters, a missing interface gives null here, not an
        // empty string.
        if (ifInfo == null) return null;
        return ifInfo.getIfIndex();
    }

    public String getIfDescr() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        if (ifInfo == null)
            return "";
        else
            return ifInfo.getIfDescr();
    }

    public String getIfSpeed() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        // A missing interface reads as speed "0", so numeric display or parsing still gets a
        // number.
        if (ifInfo == null) return "0";
        return ifInfo.getIfSpeed();
    }

    public String getIfType() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        if (ifInfo == null) return "";
        return ifInfo.getIfType();
    }

    public String getIfOperStatus() {
        if (_source.getNetworkInterface() == null)
            return "";
        String status = _source.getNetworkInterface().getIfOperStatus();
        // The status is wrapped in HTML so a Swing renderer shows it bold: green only for exactly
        // "up" and red for anything else, where a null status shows as the text null.
        if ("up".equals(status))
            return "<html><font color=green><b>" + status + "</b></font>";
        else
            return "<html><font color=red><b>" + status + "</b></font>";
    }

    public String getIfName() {
        InterfaceInfo ifInfo = _source.getNetworkInterface();
        if (ifInfo == null) return "";
        return ifInfo.getIfName();
    }

    public String getBasePort() {
        return _source.getDot1dBasePort();
    }

    public String getPhysAddress() {
        if (_target != null)
            return _target.getDot1dTpFdbAddress();
        return null;
    }

    public String getIP() {
        if (_target != null)
            return _target.getIpNetToMediaNetAddress();
        return null;
    }

    public String getHostName() {
        if (_target != null)
            return _target.getHostName();
        return null;
    }
}

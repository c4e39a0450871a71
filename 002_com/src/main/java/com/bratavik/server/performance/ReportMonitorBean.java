/*
 * A serializable row of a monitor report, holding a monitor label, an IP, a value kept as text, a
 * background flag and a monitor id. Equality and hashing use only the monitor label and the IP,
 * while ordering compares the value as a number.
 */
package com.bratavik.server.performance;

import java.io.Serializable;

public class ReportMonitorBean implements Serializable, Comparable {

    private String _monitor;
    private String _ip;
    private String _value;
    private boolean  _bgColor;
    private int _monitorID;

    public ReportMonitorBean() {
    }

    public ReportMonitorBean(String monitor, String ip, String value, boolean bgColor, int monitorID) {
    	_monitor = monitor;
        _ip = ip;
        _value = value;
        _bgColor = bgColor;
        _monitorID = monitorID;
    }

    public void setBgColor(boolean bgColor) {
        _bgColor = bgColor;
    }

    public boolean isBgColor() {
        return _bgColor;
    }

    public void setMonitor(String monitor) {
    	_monitor = monitor;
    }

    public String getMonitor() {
        return _monitor;
    }

    public void setIp(String ip) {
        _ip = ip;
    }
    public void setMonitorID(int monitorID) {
    	_monitorID = monitorID;
    }

    public String getIp() {
        return _ip;
    }

    public void setValue(String d) {
        _value = d;
    }

    public String getValue() {
        return _value;
    }

    public int getMonitorID() {
    	return _monitorID;
    }

    /**
     * Combines only _monitor and _ip, matching equals, so beans that differ only in value, flag or
     * id hash alike and are equal.
     */
    public int hashCode() {
        int hashCode = 17;
        hashCode = 37 * hashCode + (_monitor == null ? 0 : _monitor.hashCode());
        hashCode = 37 * hashCode + (_ip == null ? 0 : _ip.hashCode());
        return hashCode;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ReportMonitorBean))
            return false;
        ReportMonitorBean rmb = (ReportMonitorBean) obj;
        return (_monitor == null ?
                rmb._monitor == null : _monitor.equals(rmb._monitor)) &&
                (_ip == null ?
                rmb._ip == null : _ip.equals(rmb._ip));
    }

    /**
     * Parses both values as doubles, so "3.5" sorts before "10" even though it comes after "10" as
     * a string. A null value throws NullPointerException and non-numeric text throws
     * NumberFormatException. The result ignores monitor and IP, so it can be 0 for beans that are
     * not equal.
     */
    public int compareTo(Object o) {
        ReportMonitorBean bean = (ReportMonitorBean) o;
        double diff = Double.parseDouble(_value) - Double.parseDouble(bean._value);
        if (diff > 0)
            return 1;
        else if (diff == 0)
            return 0;
        return -1;
    }
}

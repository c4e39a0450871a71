/*
 * Pairs a source IP with a count and a severity index, for display; getColor maps the stored index
 * to a colour through ITrapConstants.SEVERITY_COLORS.
 */
package com.bratavik.common.trapreceiver;

import java.awt.Color;
import java.io.Serializable;

public class TrapIpInfo implements Serializable {

    private String _ip;
    private int _count;
    private short _color;
    private boolean _isClear;

    public TrapIpInfo(String ip, int count, short color) {
        _ip = ip;
        _count = count;
        _color = color;
    }

    public String getIp() {
        return _ip;
    }

    public void setIp(String ip) {
        this._ip = ip;
    }

    public int getCount() {
        return _count;
    }

    public void setCount(int count) {
        this._count = count;
    }

    /**
     * Two instances are equal when the IP and count match; colour and clear state are ignored, and
     * the other object's IP must be non-null.
     */
    public boolean equals(Object o) {
        if (o instanceof TrapIpInfo) {
            TrapIpInfo ti = (TrapIpInfo) o;

            if (ti.getIp().equals(_ip) && ti.getCount() == _count) {
                return true;
            }
        }

        return false;
    }

    /**
     * The stored short is used directly as an array index, so it must lie between 0 and the
     * SEVERITY_COLORS length minus one.
     */
    public Color getColor() {
        return ITrapConstants.SEVERITY_COLORS[(int) _color];
    }

    public void setClear(boolean isClear) {
        _isClear = isClear;
    }

    public boolean isClear() {
        return _isClear;
    }
}

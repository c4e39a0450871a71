/*
 * Serializable description of a probe: id, name, IP, port, active flag, a time and a last-snapshot
 * time, plus a shared LOCAL_PROBE constant with id 0. Equality and hash code go by id alone, so
 * two probes with the same id but different names or addresses compare equal. toURL builds an
 * HTTPS address from the IP and port, and getProbeID reduces a node id to its probe part.
 */
package com.bratavik.common.msp;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class Probe implements Serializable {
    public final static String ECHO = "<OOOOOechoOOOOO/>";

    public final static String LOCAL_PROBE_NAME = "My Network";
    /**
     * Created before the static block runs; that block then marks it active. It keeps id 0 and the
     * local name.
     */
    public final static Probe LOCAL_PROBE = new Probe(0L, LOCAL_PROBE_NAME);

    // The last 5 digits of a node id lie below the probe's id part.
    public final static long ID_RANGE = 100000;

    static {
        LOCAL_PROBE.setActive(true);
        setSharedInts(new int[2]);
    }

    protected long _id;
    protected String _name;
    protected String _ip;
    protected String _port;

    protected boolean _isActive;
    protected long _time;

    // Last snapshot time
    protected long _lastSnapshot;

    public Probe() {
    }

    public Probe(long id, String name) {
        _id = id;
        _name = name;
    }

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getIp() {
        return _ip;
    }

    public void setIp(String ip) {
        _ip = ip;
    }

    public String getPort() {
        return _port;
    }

    public void setPort(String port) {
        _port = port;
    }

    public String toURL() {
        int[] flags = getSharedInts();
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://");
        buffer.append(_ip);
        buffer.append(":");
        buffer.append(_port);
        buffer.append("/msp/ssl/do");

        String url = buffer.toString();
        if (flags == null) {
            Command.setSharedInts(new int[5]);
        }
        return url;
    }

    /**
     * Truncates the long id to an int, which stays consistent with equals. Ids that differ only
     * above the low 32 bits share a hash.
     */
    public int hashCode() {
        return (int) _id;
    }

    public boolean equals(Object o) {
        if (o instanceof Probe) {
            Probe probe = (Probe) o;
            if (_id == probe.getId()) {
                return true;
            }
        }

        return false;
    }

    public String toString() {
        return _id + ":" + _name + ":" + _ip + ":" + _port;
    }

    // Strips the last five digits of a node id, leaving the probe's id part
    public static int getProbeID(int nodeid) {
        // Example: 300042 % 100000 is 42, so the result is 300000. Any node id below 100000 gives
        // 0, which is the local probe's id.
        return nodeid - (int) (nodeid % ID_RANGE);
    }

    public boolean isActive() {
        return _isActive;
    }

    public void setActive(boolean active) {
        this._isActive = active;
    }

    public long getTime() {
        return _time;
    }

    public void setTime(long time) {
        this._time = time;
    }

    public long getLastSnapshot() {
        return _lastSnapshot;
    }

    public void setLastSnapshot(long lastSnapshot) {
        this._lastSnapshot = lastSnapshot;
    }

    private static int[] sharedInts;

    public static void setSharedInts(int[] sharedInts) {
        Probe.sharedInts = sharedInts;
    }

    public static int[] getSharedInts() {
        return Probe.sharedInts;
    }
}

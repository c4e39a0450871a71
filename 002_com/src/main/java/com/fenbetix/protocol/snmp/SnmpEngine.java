package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Represents authoritative SNMP Engine.
 */
public class SnmpEngine implements Serializable {

    byte _engineID[];
    String _host;
    int _port;
    long _updateTime;
    /**
     * The raw time from the last setEngineTime call. Later local advancing does not change it.
     */
    int _latestReceivedEngineTime;
    boolean _skipUpdateTime = false;

    private int _engineTime = 0;
    private int _engineBoots = 0;

    public SnmpEngine(String ip, int port) {
        // Empty ID until one is set with setEngineID.
        _engineID = new byte[0];
        this._host = ip;
        this._port = port;
    }

    /**
     * create the engine with the specified engine id.
     *
     * @param engineID the engine ID to be set.
     */
    public SnmpEngine(byte[] engineID) {
        _engineID = engineID;
    }

    /**
     * Creates SNMP Engine for IpAddress, port pair
     * @param ip host IP address
     * @param port port number
     */
    public SnmpEngine(String ip, int port, byte[] engineID) {
        this._engineID = engineID;
        this._host = ip;
        this._port = port;
    }

    /**
     * create the engine with the specified engine id, boots, time and address.
     *
     * @param engineID the engine ID to be set.
     */
    public SnmpEngine(byte[] engineID, int engineBoots, int engineTime, String ip, int port) {
        this._engineID = engineID;
        // Goes through the setters, so a negative boots or time value leaves it at 0.
        setEngineBoots(engineBoots);
        setEngineTime(engineTime);
        this._host = ip;
        this._port = port;
    }

    /**
     * Gets host IP address for engine.
     * @return host IP address for engine.
     */
    public String getHost() {
        return _host;
    }

    /**
     * Sets host IP address for engine.
     * @param ip to set or update
     */
    public void setHost(String ip) {
        _host = ip;
    }

    /**
     * Returns the engine boots.
     */
    public int getEngineBoots() {
        // Always advances the time first, because crossing the time limit can bump the boot count.
        updateEngineTime();
        return _engineBoots;
    }

    /**
     * Gets engine ID.
     * @return engine ID.
     */
    public byte[] getEngineID() {
        return _engineID;
    }

    public void setEngineID(byte[] engineID) {
        _engineID = engineID;
    }

    /**
     * @return engine time in seconds
     */
    public int getEngineTime() {
        // With skipping on, the value from the last update is returned without advancing.
        if (!_skipUpdateTime) {
            updateEngineTime();
        }
        return _engineTime;
    }

    /**
     * Sets whether getEngineTime skips advancing the engine time.
     */
    void setSkipUpdateTime(boolean value) {
        _skipUpdateTime = value;
    }

    /**
     * @return engine time, which was received with last incoming packet
     */
    int getLatestReceivedEngineTime() {
        return _latestReceivedEngineTime;
    }

    public int getPort() {
        return _port;
    }

    /**
     * Set the engine boots.
     */
    public void setEngineBoots(int engineBoots) {
        if (engineBoots < 0) {
            // Negative values are ignored silently, and the previous count stays.
            return;
        }

        this._engineBoots = engineBoots;
    }

    /**
     * Set the time in second between system up and latest reboot
     */
    public void setEngineTime(int time) {
        if (time < 0) {
            // Negative times are ignored, and the receive timestamp is not refreshed either.
            return;
        }
        _engineTime = time;
        _latestReceivedEngineTime = time;
        // Marks the base instant from which updateEngineTime measures elapsed seconds.
        _updateTime = System.currentTimeMillis();
    }

    /**
     * Advances the engine time by the seconds elapsed since the last update.
     */
    private synchronized void updateEngineTime() {
        long cur = System.currentTimeMillis();
        // Integer division drops the partial second, which stays pending because _updateTime moves
        // forward only by the whole seconds counted.
        long interval = (cur - this._updateTime) / 1000;
        long newEngineTime = (long) _engineTime + interval;
        if (newEngineTime >= Integer.MAX_VALUE) {
            _engineTime = (int) (newEngineTime - Integer.MAX_VALUE);
            // Boots stop at Integer.MAX_VALUE instead of wrapping to negative.
            if (_engineBoots < Integer.MAX_VALUE) {
                _engineBoots++;
            }
        }
        _engineTime = (int) newEngineTime;
        _updateTime += interval * 1000;
    }

    public String toString() {
        return "Engine time:" + _engineTime
                + "; boots:" + _engineBoots
                + "; ID:" + new String(_engineID)
                + "; Address:" + hashCode();
    }
}

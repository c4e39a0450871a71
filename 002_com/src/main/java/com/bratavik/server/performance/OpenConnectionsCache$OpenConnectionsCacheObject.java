package com.bratavik.server.performance;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class OpenConnectionsCacheObject is a wrapping object for an open connection.
 */
class OpenConnectionsCacheObject {

    /** The related monitors for this connection. */
    private List<Integer> _relatedMonitors = new ArrayList<Integer>();

    /** The connection object. */
    private Object _conn = null;

    /**
     * Creates object with the given connection.
     * 
     * @param conn the connection
     */
    public OpenConnectionsCacheObject(Object conn) {
        // The list starts empty, so the using count is zero until a monitor is added.
        _conn = conn;
    }

    /**
     * Returns the connection.
     * 
     * @return the connection.
     */
    public Object getConnection() {
        return _conn;
    }

    /**
     * Returns the number of monitors using this connection.
     * 
     * @return the monitor count
     */
    public int getUsingCount() {
        // Counts distinct monitor ids, because countIncrement refuses duplicates.
        return _relatedMonitors.size();
    }

    /**
     * Increments the count by adding the given monitor id to the internal list.
     * 
     * @param monitorId the monitor id
     */
    public void countIncrement(int monitorId) {
        // Adding the same monitor twice keeps the count at one, so a single countDecrement
        // releases it.
        if (!_relatedMonitors.contains(monitorId)) {
            _relatedMonitors.add(monitorId);
        }
    }

    /**
     * Decrements the count by removing the monitor from the internal list.
     * 
     * @param monitorId the monitor id
     */
    public void countDecrement(int monitorId) {
        // The cast picks remove(Object) rather than remove(int index); removing an id that is
        // absent leaves the list unchanged.
        _relatedMonitors.remove((Integer) monitorId);
    }

    /**
     * Gets the related monitors, using this connection.
     * 
     * @return the related monitors
     */
    public List<Integer> getRelatedMonitors() {
        // Returns the live internal list, so changes made by the caller change the using count.
        return _relatedMonitors;
    }

}

package com.bratavik.server.performance;

/**
 * Defines a timebucket that has been scheduled
 *
 */
public interface ITimebucketExecutor {
    /**
     * sets current running date time
     *
     * @param timestamp
     */
    void setRunDateTime(long timestamp);

    /**
     * gets current running time
     *
     * @return timestamp
     */
    long getRunDateTime();
}

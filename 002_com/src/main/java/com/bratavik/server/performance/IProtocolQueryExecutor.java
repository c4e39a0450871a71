package com.bratavik.server.performance;

import com.bratavik.common.performance.CloserThreshold;
import com.bratavik.common.performance.Monitor;

/**
 * Defines the interface for retrieving the result of a query.
 * 
 */
public interface IProtocolQueryExecutor {

    /**
     *
     * @param monitor Monitor
     * @param startTime a long integer value represents the start time of the
     * query operation
     * @param endTime a long integer value represents the end time of the
     * query operation
     * @exception Exception
     */
    void startService(Monitor monitor, long startTime, long endTime)
            throws Exception;

    /**
     * Get the query results based on result type (after startService method)
     *
     * @return Object[] Result array
     * @exception Exception
     */
    Object[] getQueryResults() throws Exception;

    /**
     * Get the result types those currently monitored
     *
     * @return the result type array
     */
    int[] getResultTypes();

    /**
     * Gets user stddev parameters
     */
    IUserStddev getUserStddev(Integer monitorId);

    /**
     * Gets user closer threshold parameters
     */
    CloserThreshold getCloserThreshold(Integer monitorId);

    /**
     * holds needed parameters for user stddeviations
     *
     */
    interface IUserStddev {
        /**
         * Deviation value supplied by the user for the monitor.
         */
        double getUserStddev();

        /**
         * Index of the period the deviation applies to.
         */
        int getPeriodIndex();
    }
}

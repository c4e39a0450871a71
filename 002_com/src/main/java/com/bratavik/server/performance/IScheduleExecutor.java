package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;

/**
 * Defines the interface of the executor of the scheduled query operations.
 */
public interface IScheduleExecutor {
    /**
     *
     * @param monitor monitor
     * @param runDateTime running date time
     * @exception Exception
     */
    void startService(Monitor monitor, long runDateTime) throws Exception;
}

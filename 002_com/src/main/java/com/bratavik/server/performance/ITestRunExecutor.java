package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;

import java.util.List;

/**
 * Defines the inferface of the executor for test run
 *
 */
public interface ITestRunExecutor {
    /**
     * Starts test run query execution.
     *
     * @param monitor monitor
     */
    void startTestRun(Monitor monitor);

    /**
     * gets the result for test run
     *
     * @return list of test run results
     */
    List getTestRunResults();
}

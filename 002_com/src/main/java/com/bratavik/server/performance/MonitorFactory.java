/*
 * Creates a new executor object on every call, with one method each for the schedule, protocol
 * query and test run executors.
 */
package com.bratavik.server.performance;

public class MonitorFactory {

    public static IScheduleExecutor getScheduleExecutor() {
        return new ScheduleExecutor();
    }

    public static IProtocolQueryExecutor getProtocolQueryExecutor() {
        return new ProtocolQueryExecutor();
    }

    public static ITestRunExecutor getTestRunExecutor() {
        return new TestRunExecutor();
    }
}

/*
 * Gets a test run executor from MonitorFactory, runs the monitor's test run synchronously, then
 * returns that executor's result list.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;

import java.util.List;

public class TestRunExecutorProxy
{
	public static List getTestRunResults(Monitor monitor) throws Exception
	{
		ITestRunExecutor executor = MonitorFactory.getTestRunExecutor();

		executor.startTestRun(monitor);
		return executor.getTestRunResults();
	}
}

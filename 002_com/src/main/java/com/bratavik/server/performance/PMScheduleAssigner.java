/*
 * Runs the schedule for one schedule server id through ScheduleExecutorProxy as an MBean
 * operation, printing any exception to standard error instead of throwing.
 */
package com.bratavik.server.performance;

public class PMScheduleAssigner implements PMScheduleAssignerMBean
{
	public void runHosts(Integer scheduleServerId)
	{
		try {
			ScheduleExecutorProxy.runSchedule(scheduleServerId);
		} catch (Exception e) {
			System.err.println(e);
		}
	}
}

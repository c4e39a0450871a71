/*
 * Static factory that hands out new, default-built value objects for monitors, queries, hosts,
 * thresholds, time buckets, baselines, test runs, graphs and groups. Each call returns a fresh
 * object, and nothing is cached or shared between calls.
 */
package com.bratavik.common.performance;

import java.util.Collection;

/**
 * A factory class to create various target value objects. 
 */
public class TargetFactory {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private TargetFactory() {}

	/**
	 * Despite the name, this returns a Monitor, just as getScheduleHost returns a MonitorHost.
	 */
	public static Monitor getSchedule() {
		return new Monitor();
	}

	public static ProtocolQuery getProtocolQuery() {
		return new ProtocolQuery();
	}

	public static MonitorHost getScheduleHost() {
		return new MonitorHost();
	}

	public static ProtocolQueryResult getProtocolResult() {
		return new ProtocolQueryResult();
	}

	public static ThresholdResult getThresholdResult() {
		return new ThresholdResult();
	}

	public static MetricsTimebucket getMetricsTimebucket() {
		return new MetricsTimebucket();
	}

	public static FixedThreshold getFixedThreshold() {
		return new FixedThreshold();
	}

	public static Timebucket getTimebucket() {
		return new Timebucket();
	}
	
	public static TimebucketItem getTimebucketItem() {
		return new TimebucketItem();
	}

	public static MonitorTestRun getTestRun() {
		return new MonitorTestRun();
	}

	public static Baseline getBaseline() {
		return new Baseline();
	}

	public static StatisticalThreshold getStatisticalThreshold() {
		return new StatisticalThreshold();
	}

	public static QueryParameter getDefaultParameter() {
		return new QueryParameter();
	}

	/**
	 * Passes the id and both collections straight to the PerformanceGraph constructor.
	 */
	public static PerformanceGraph getPeformanceGraph( int resultTypeId, Collection hostList, Collection parameterList ) {
		return new PerformanceGraph( resultTypeId, hostList, parameterList );
	}

	public static Group getGroup() {
		return new Group();
	}

	public static Group getGroup( long groupId, String groupName ) {
		return new Group( groupId, groupName );
	}

	public static RemoteHost getRemoteHost() {
		return new RemoteHost();
	}

	public static FlagedRemoteHost getFlagedRemoteHost() {
		return new FlagedRemoteHost();
	}
}

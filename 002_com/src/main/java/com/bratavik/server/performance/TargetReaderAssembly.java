package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;

public class TargetReaderAssembly
{
	private TargetReaderAssembly(){
	}
    /**
     * Read the monitor with its protocol query, snapshot, dependency,
     * hosts, time buckets and metrics.
     * Any SQLException or Exception is passed on to the caller.
     */
	public static Monitor getTargetInfo(int argScheduleId) throws Exception 
	{
		// Every part is read into this single Monitor instance. If any reader throws, the
		// exception propagates and no partly filled monitor is returned.
		Monitor schedule = null;
		Connection cn = null;
		try 
		{
            // All reads share one connection, which the finally block closes on both success and
            // failure.
            cn = DefaultConnection.getConnection();
            schedule = TargetFactory.getSchedule();
            
            // Read the schedule
            readSchedule(cn, schedule, argScheduleId);
            
            // Read the protocol query
            readProtocolQuery(cn, schedule, argScheduleId);
            
            // Read the chart snapshot
            readSnapshot(cn, schedule, argScheduleId);

            // Read the dependency
            readDependency(cn, schedule, argScheduleId);

            // Read the schedule hosts
            readScheduleHosts(cn, schedule, argScheduleId);
            
            // Read the schedule time buckets
            readScheduleTimebucket(cn, schedule, argScheduleId);
            
            // Read the metrics
            readMetrics(cn, schedule, argScheduleId);
            
        }
		finally 
		{
            DefaultConnection.closeConnection(cn);
        }

		return schedule;
	}
	
	/**
     * Read the schedule and set it to argSchedule.
     * 
     * @throws SQLException
     */
	private static void readSchedule(Connection argCn,	Monitor argSchedule, int argScheduleId) 
		throws SQLException
	{
		// The schedule is read first; the later readers add their parts to the same monitor
		// object.
		MonitorReader.setSchedule(argCn, argSchedule, argScheduleId);
	}
	
	/**
     * Read the protocol query and set it to argSchedule.
     * 
     * @throws SQLException
     * @throws Exception
     */
	private static void readProtocolQuery(Connection argCn, Monitor argSchedule, int argScheduleId) 
		throws SQLException, Exception
	{
		ProtocolQueryReader.setProtocolQuery(argCn, argSchedule, argScheduleId);
	}
	
	/**
     * Read the chart snapshot and set it to argSchedule.
     * 
     * @throws SQLException
     * @throws Exception
     */
	private static void readSnapshot(Connection argCn, Monitor argSchedule, int argScheduleId) 
		throws SQLException, Exception
	{
		ChartSnapshotReader.setSnapshot(argCn, argSchedule, argScheduleId);
	}
	
	/**
     * Read the dependency and set it to argSchedule.
     * 
     * @throws SQLException
     * @throws Exception
     */
	private static void readDependency(Connection argCn, Monitor argSchedule, int argScheduleId) 
		throws SQLException, Exception
	{
		DependencyReader.setDependency(argCn, argSchedule, argScheduleId);
	}
	
	/**
     * Read the schedule hosts and add them to argSchedule.
     * 
     * @throws SQLException
     */
	private static void readScheduleHosts(Connection argCn, Monitor argSchedule, int argScheduleId)
		throws SQLException 
	{
		// Hosts are appended to the monitor's host list rather than replacing it.
		argSchedule.addScheduleHostList(MonitorHostReader.getScheduleHostDataList(argCn, argScheduleId));
	}
	
	/**
     * Read the schedule time buckets and set them to argSchedule.
     * 
     * @throws SQLException
     */
	private static void readScheduleTimebucket(Connection argCn, Monitor argSchedule, int argScheduleId)
		throws SQLException 
	{
		ScheduleTimebucketReader.setScheduleTimebucket(argCn, argSchedule, argScheduleId);
	}
	
	/**
     * Read the metrics and add them to argSchedule.
     * 
     * @throws Exception
     */
	private static void readMetrics(Connection argCn, Monitor argSchedule, int argScheduleId)
		throws Exception
	{
		// The metrics reader receives the same connection, so it reads within the same session as
		// the other parts.
		argSchedule.addMetricsList(MetricsReaderAssembly.getMetricsInfoList(argCn, argScheduleId));
	}
}

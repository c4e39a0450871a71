package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;

public class TargetWriterAssembly
{
	private TargetWriterAssembly(){
	}

	/**
     * Store the monitor with its protocol query, snapshot, dependency,
     * hosts, time buckets and metrics in one transaction.
     * 
     * @throws SQLException
     */
	public static void storeTargetInfo(Monitor argMonitor) throws SQLException 
	{
		Connection cn = null;
		try 
		{
            cn = DefaultConnection.getConnection();
            // With auto-commit off, all seven writes become one unit that is committed together at
            // the end.
            cn.setAutoCommit(false);
            
            // Store the schedule
            writeSchedule(cn, argMonitor);

            // Store the protocol query
            writeProtocolQuery(cn, argMonitor);

            // Store the chart snapshot
            writeSnapshot(cn, argMonitor);
            
            // Store the dependency
            writeDependency(cn, argMonitor);
            
            // Store the schedule hosts
            writeScheduleHosts(cn, argMonitor);
            
            // Store the schedule time buckets
            writeScheduleTimebucket(cn, argMonitor);
            
            // Store the metrics
            writeMetrics(cn, argMonitor);
            
            // Commit is reached only if every writer returned normally. After an exception,
            // nothing is committed here.
            cn.commit();
        }
		catch (SQLException e)
		{
            // The SQLException is rethrown unchanged, so callers see the writer's original error.
            throw e;
        }
		finally 
		{
            // The connection is closed even after a failure. Any uncommitted work is left to how
            // closeConnection handles an open transaction.
            DefaultConnection.closeConnection(cn);
        }
	}
	
	/**
     * Store the schedule.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeSchedule(Connection argCn, Monitor argMonitor) 
		throws SQLException
	{
		// The schedule is stored first, before the parts that belong to it.
		MonitorWriter.storeScheduleData(argCn, argMonitor);
	}
	
	/**
     * Store the protocol query.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeProtocolQuery(Connection argCn, Monitor argMonitor) 
		throws SQLException
	{
		ProtocolQueryWriter.storeProtocolQueryData(argCn, argMonitor);
	}
	
	/**
     * Store the chart snapshot.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeSnapshot(Connection argCn, Monitor argMonitor) 
		throws SQLException
	{
		ChartSnapshotWriter.storeSnapshotData(argCn, argMonitor);
	}
	
	/**
     * Store the dependency.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeDependency(Connection argCn, Monitor argMonitor) 
		throws SQLException
	{
		DependencyWriter.storeDependencyData(argCn, argMonitor);
	}
	
	/**
     * Store the schedule hosts.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeScheduleHosts(Connection argCn, Monitor argMonitor)
		throws SQLException 
	{
		MonitorHostWriter.storeScheduleHostDataList(argCn, argMonitor);
	}
	
	/**
     * Store the schedule time buckets.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeScheduleTimebucket(Connection argCn, Monitor argMonitor) 
		throws SQLException 
	{
		ScheduleTimebucketWriter.storeScheduleTimebucketData(argCn, argMonitor);
	}
	
	/**
     * Store the metrics.
     * 
     * @param argCn
     * @param argMonitor
     * @throws SQLException
     */
	private static void writeMetrics(Connection argCn, Monitor argMonitor)
		throws SQLException 
	{
		// The metrics writer gets the same connection and so joins the same transaction.
		MetricsWriterAssembly.storeMetricsDataList(argCn, argMonitor);
	}
}

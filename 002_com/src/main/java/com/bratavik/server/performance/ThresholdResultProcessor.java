/*
 * Wraps calls to ThresholdResultReader and ThresholdResultWriter. For each call that needs a JDBC
 * connection it obtains one from DefaultConnection and releases it in a finally block, so it is
 * closed even when the SQL throws. isHostMetricsAlarm, isEmptyBreaks and getBreaksCount delegate
 * directly, because the reader opens its own connection only when its breaks-count cache misses.
 * Resetting breaks counts for the non-clear variant first checks alarm state, so a host metric
 * that is in alarm keeps its counts.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Static utility class for reading and writing threshold alarm information.
 */
public class ThresholdResultProcessor
{
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private ThresholdResultProcessor()
	{
	}

	// Host METRICS has alarm
	public static boolean isHostMetricsAlarm(long nodeID, int resultTypeID)
		throws SQLException
	{
		return ThresholdResultReader.isHostMetricsAlarm(nodeID, resultTypeID);
	}

	// host has any threshold alarm
	public static boolean isHostAlarm(long nodeID) throws SQLException
	{
		// Declared outside the try so the finally block can hand it to closeConnection.
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			return ThresholdResultReader.isHostAlarm(con, nodeID);
		}
		finally
		{
			// Runs after the reader's return value has been computed, so the result is returned
			// and the connection is still released.
			DefaultConnection.closeConnection(con);
		}
	}

	// Schedule has any threshold alarm
	public static boolean isScheduleAlarm(int scheduleID) throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			return ThresholdResultReader.isScheduleAlarm(con, scheduleID);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	// result types of the host metrics in alarm
	public static int[] getAlarmResultTypes(long nodeID) throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			return ThresholdResultReader.getAlarmResultTypes(con, nodeID);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	// Breaks Count related methods
	public static void resetBreaksCountState(
		long nodeID, int resultTypeID, boolean isClearAlarm)
		throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			try
			{
				// With isClearAlarm true the alarm check is skipped and the reset goes straight to
				// the writer.
				if(isClearAlarm)
				{
					// alarm state is not checked here,
					// clearing any breaks state is allowed
				}
				else
				{
					// This check reads through the reader's cache. On a miss it opens a second
					// connection while con is still held.
					if(ThresholdResultProcessor.isHostMetricsAlarm(nodeID, resultTypeID))
					{
						// do not reset any alarmed breaks state
						return;
					}
				}
			}
			catch(SQLException e)
			{
				throw e;
			}

			ThresholdResultWriter.resetBreaksCountState(
				con, nodeID, resultTypeID, isClearAlarm);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Resets with no alarm check, so counts are reset even for a metric that is in alarm.
	 */
	public static void resetBreaksCountState(long nodeID, int resultTypeID)
		throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			ThresholdResultWriter.resetBreaksCountState(
				con, nodeID, resultTypeID);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	public static boolean isEmptyBreaks(
		long nodeID, int resultTypeID, boolean isClearAlarm)
		throws SQLException
	{
		// Served from the reader's cache when possible, with no connection opened here.
		return ThresholdResultReader.isEmptyBreaks(
			nodeID, resultTypeID, isClearAlarm);
	}

	public static short[] getBreaksCount(
		long nodeID, int resultTypeID, boolean isClearAlarm)
		throws SQLException
	{
		return ThresholdResultReader.getBreaksCount(
			nodeID, resultTypeID, isClearAlarm);
	}

	public static void updateBreaksCountState(
		long nodeID, int resultTypeID, boolean isClearAlarm, short[] breaksCount)
		throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			// Writes the given counts for one host, result type and clear flag on a single
			// connection.
			ThresholdResultWriter.updateBreaksCountState(
				con, nodeID, resultTypeID, isClearAlarm, breaksCount);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	public static void storeThresholdResultData(
		long nodeID, int resultTypeID, boolean isClearAlarm, short[] breaksCount)
		throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			ThresholdResultWriter.storeThresholdResultData(
				con, nodeID, resultTypeID, isClearAlarm, breaksCount);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}

	public static void removeResult(List v)
		throws SQLException
	{
		Connection con = null;

		try
		{
			con = DefaultConnection.getConnection();

			// The list is passed unchanged to the writer, and the whole removal uses one
			// connection.
			ThresholdResultWriter.removeResult(con, v);
		}
		finally
		{
			DefaultConnection.closeConnection(con);
		}
	}
}

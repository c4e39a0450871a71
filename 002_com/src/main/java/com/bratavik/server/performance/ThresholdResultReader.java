/*
 * Reads threshold results from PM_THRESHOLD_RESULT and keeps breaks-count arrays in a static cache
 * keyed by host, result type and clear-alarm flag. getBreaksCount answers from the cache. On a
 * miss it queries the rows ordered by severity and caches the array it builds. updateCache,
 * resetCache and removeCacheKey let other code keep the cache in line with the table. A breaks
 * count of -2 on a non-clear row is treated as an alarm. isHostMetricsAlarm scans the cached
 * array, while isHostAlarm, isScheduleAlarm and getAlarmResultTypes query the table on a
 * connection the caller owns and closes.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ThresholdResultReader
{
	private ThresholdResultReader()
	{
	}

	/**
	 * Maps Key to short[]; each get, put and remove is synchronized by Hashtable.
	 */
	private static Hashtable _tableCache = new Hashtable();

	public static void updateCache(
		long hostID, int resultTypeID, boolean isClearAlarm, short[] breaks)
	{
		Key key = new Key(
			hostID, resultTypeID, isClearAlarm);
		// Stores the caller's array reference, so later changes to that array show in the cache.
		_tableCache.put(key, breaks);
	}

	public static void resetCache(long hostID, int resultTypeID)
	{
		// Resets both the non-clear and the clear-alarm entry for the same host and result type.
		resetCache(hostID, resultTypeID, false);
		resetCache(hostID, resultTypeID, true);
	}

	public static void resetCache(
		long hostID, int resultTypeID, boolean isClearAlarm)
	{
		int keepMode0 = ExecutorHelper.getMode();
		
		Key key = new Key(
			hostID, resultTypeID, isClearAlarm);

		int keepMode = keepMode0;
		
		// Zeroes the cached array in place, so any caller holding an array from getBreaksCount
		// sees the change. A key that is not cached is ignored.
		short[] breaks = (short[])_tableCache.get(key);
		if(breaks != null)
		{
			for(int i = 0; i < breaks.length; i++)
			{
				breaks[i] = 0;
				// in mode 0 only the first entry is reset
				if(keepMode == 0)
				 {
				   break;
				 }	
			}
		}
	}

	public static void removeCacheKey(long hostID, int resultTypeID)
	{
		removeCacheKey(hostID, resultTypeID, false);
		removeCacheKey(hostID, resultTypeID, true);
	}

	public static void removeCacheKey(
		long hostID, int resultTypeID, boolean isClearAlarm)
	{
		Key key = new Key(
			hostID, resultTypeID, isClearAlarm);
		// Once the key is removed, the next getBreaksCount for it queries the database again.
		_tableCache.remove(key);
	}

	public static short[] getBreaksCount(
		long hostID, int resultTypeID, boolean isClearAlarm)
		throws SQLException
	{
		int keepMode = ExecutorHelper.getModeCode();
		
		Key key = new Key(
			hostID, resultTypeID, isClearAlarm);

		short[] breaks = (short[])_tableCache.get(key);
		if(breaks != null)
		{
			// The cached array itself is returned, not a copy, so callers share it with the cache.
			return breaks;
		}

		Connection con = null;
		PreparedStatement pstmt = null;

		List v = new ArrayList();

		try
		{
			con = DefaultConnection.getConnection();

			// ORDER BY severity makes the array's index order follow SEVERITY_ID_C.
			pstmt = con.prepareStatement(
			  "SELECT BREAKS_COUNT_C FROM PM_THRESHOLD_RESULT WHERE SCHEDULE_HOST_ID_C=? AND RESULT_TYPE_ID_C=? AND IS_CLEAR_ALARM_C=? ORDER BY SEVERITY_ID_C");

			pstmt.setLong(1, hostID);
			pstmt.setInt(2, resultTypeID);
			SqlUtil.setBoolean(pstmt, 3, isClearAlarm);

			ResultSet rs = pstmt.executeQuery();

			while(rs.next())
			{
				v.add(new Short(rs.getShort(1)));

				// unless the mode code is 0 only the first row is read
				if(keepMode != 0)
				{
					break;
				}
			}
		}
		finally
		{
			// Closes both the statement and the connection this method opened.
			DefaultConnection.closeConnection(con, pstmt);
		}

		breaks = PerformanceServerUtil.getShortArray(v);

		// The next call for the same key returns this array without a query, until removeCacheKey
		// drops it or updateCache replaces it.
		_tableCache.put(key, breaks);

		return breaks;
	}

	public static boolean isEmptyBreaks(
		long hostID, int resultTypeID, boolean isClearAlarm)
		throws SQLException
	{
		short[] breaksCount = ThresholdResultReader.getBreaksCount(
			hostID, resultTypeID, isClearAlarm);

		// A null or zero-length array both count as empty.
		if(breaksCount == null)
		{
			return true;
		}
		else if(breaksCount.length <= 0)
		{
			return true;
		}

		return false;
	}

	// HOST METRICS has ALARM
	public static boolean isHostMetricsAlarm(long nodeID, int resultTypeID)
		throws SQLException
	{
		int keepMode = ExecutorHelper.getMode();
		
		short[] breaks = ThresholdResultReader.getBreaksCount(
			nodeID, resultTypeID, false);

		if(breaks == null)
		{
			return false;
		}
		else if(breaks.length == 0)
		{
			return false;
		}

		for(int i = 0; i < breaks.length; i++)
		{
			short breaksCount = breaks[i];

			// in mode 0 only the lowest bit of the first entry decides
			if(keepMode == 0)
			{
				return (breaksCount & 1) != 0;
			}

			// Outside mode 0, any entry of -2 means alarm. For example, {0, -2, 1} returns true at
			// index 1, and {0, 1} falls through to false.
			if(breaksCount == -2)
			{
				return true;
			}
		}

		return false;
	}

	// Schedule HOST has ALARM
	public static boolean isHostAlarm(Connection con, long nodeID)
		throws SQLException
	{
	        // Counts the host's non-clear rows whose breaks count is -2; any count above zero
	        // means alarm.
	        PreparedStatement pstmt = null;
		boolean isAlarm = false;

		try
		{
			pstmt = con.prepareStatement(
			    " SELECT COUNT(*) FROM PM_THRESHOLD_RESULT WHERE SCHEDULE_HOST_ID_C=? AND IS_CLEAR_ALARM_C=? AND BREAKS_COUNT_C=?");

			pstmt.setLong(1, nodeID);
			SqlUtil.setBoolean(pstmt, 2, false);
			pstmt.setShort(3, (short) -2);

			ResultSet rs = pstmt.executeQuery();

			if(rs.next())
			{
				if(rs.getInt(1) > 0)
				{
					isAlarm = true;
	        		}
			}
		}
		finally
		{
			// Only the statement is closed, because the connection belongs to the caller.
			DefaultConnection.closeStatement(pstmt);
		}

	        return isAlarm;
	}

	// Schedule has ALARM
	public static boolean isScheduleAlarm(Connection con, int scheduleID)
		throws SQLException
	{
	        PreparedStatement pstmt = null;
		boolean isAlarm = false;

		try
		{
			// The subquery limits the rows to hosts listed under the schedule in PM_SCHEDULE_HOST.
			pstmt = con.prepareStatement(
                            " SELECT COUNT(*) FROM PM_THRESHOLD_RESULT T WHERE T.IS_CLEAR_ALARM_C=? AND T.BREAKS_COUNT_C=? AND T.SCHEDULE_HOST_ID_C IN (SELECT S.SCHEDULE_HOST_ID_C FROM PM_SCHEDULE_HOST S WHERE S.SCHEDULE_ID_C=?)");
		
			SqlUtil.setBoolean(pstmt, 1, false);
			pstmt.setShort(2, (short) -2);
			pstmt.setInt(3, scheduleID);

			ResultSet rs = pstmt.executeQuery();

			if(rs.next())
			{
				if(rs.getInt(1) > 0)
				{
					isAlarm = true;
	        		}
			}
		}
		finally
		{
			DefaultConnection.closeStatement(pstmt);
		}

		return isAlarm;
	}

	public static int[] getAlarmResultTypes(Connection con, long nodeID)
		throws SQLException
	{
	        PreparedStatement pstmt = null;

		List v = new ArrayList();

		try
		{
			// Adds one entry per matching row with no de-duplication, so a result type appears
			// more than once if several of its rows match.
			pstmt = con.prepareStatement(
			    " SELECT RESULT_TYPE_ID_C FROM PM_THRESHOLD_RESULT WHERE SCHEDULE_HOST_ID_C=? AND IS_CLEAR_ALARM_C=? AND BREAKS_COUNT_C=?");
		
			pstmt.setLong(1, nodeID);
			SqlUtil.setBoolean(pstmt, 2, false);
			pstmt.setShort(3, (short) -2);

			ResultSet rs = pstmt.executeQuery();

			try
			{
			while(rs.next())
			{
				int rtID = rs.getInt(1);

				v.add(new Integer(rtID));
	        }
			}
			catch(SQLException e)
			{
				throw e;
			}
		}
		finally
		{
			DefaultConnection.closeStatement(pstmt);
		}

		return PerformanceServerUtil.getIntArray(v);
	}

	/**
	 * Cache key whose equals compares all three fields, so separately built keys with the same
	 * values find the same entry.
	 */
	public static class Key
	{
		long hostID;
		int resultTypeID;
		boolean isClearAlarm;

		public Key(long hostID, int resultTypeID, boolean isClearAlarm)
		{
			this.hostID = hostID;
			this.resultTypeID = resultTypeID;
			this.isClearAlarm = isClearAlarm;
		}

		public boolean equals(Object obj)
		{
			if(obj == null)
			{
				return false;
	        	}

			Key key = (Key)obj;
			return hostID == key.hostID &&
				   resultTypeID == key.resultTypeID &&
				   isClearAlarm == key.isClearAlarm;
		}

		public int hashCode()
		{
			// Equal keys give equal sums, which keeps hashCode consistent with equals. Different
			// keys can collide: host 5, type 3, clear gives 5+3+13=21, and host 1, type 3, not
			// clear gives 1+3+17=21.
			return (int)(hostID + resultTypeID + (isClearAlarm ? 13 : 17));
		}
	}
}

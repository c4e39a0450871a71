package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * This class provides the capabilities to get basic information about 
 * the current state of PM timebucket, such as the identifiers of
 * timebuckets that are used by other objects.
 * 
 */
public class TimebucketProcessor {

	private TimebucketProcessor() {
	}

	/**
	 * Used to get the identifiers of timebuckets that used by others objects.
	 * 
	 * @return a List filled with the identifiers of timebuckets.
	 * 
	 * @exception 
	 *	If an error occurs, a SQLException object will be thrown.
	 */
	public static List getUsedTimebucketIdList() throws SQLException { 
		Connection con =null;
		List list = null;

		try {
			con = DefaultConnection.getConnection();
			list = TimebucketReader.getUsedTimebucketIdList(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
		
		return list;
	}

	/**
	 * Used to get the identifier of the "7*24" timebucket.
	 * 
	 *
	 * @return a long value hold the identifier of 24*7 timebucket,
	 *         if the value was <code>-1</code>, it means the common business 
	 *         hours do not exists.
	 * @exception SQLException
	 *	If an error occurs, a SQLException object will be thrown.
	 */
	public static long getWeekDayTimebucketId() throws SQLException{ 
		Connection con =null;
		long timebucketId = -1;

		try {
			con = DefaultConnection.getConnection();
			timebucketId = TimebucketReader.getWeekDayTimebucketId(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
		return timebucketId;
	}

}

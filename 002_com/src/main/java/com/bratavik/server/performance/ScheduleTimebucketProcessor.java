/*
 * Loads the timebucket of one schedule on a new connection from DefaultConnection, leaving the
 * reading itself to ScheduleTimebucketReaderAssembly.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class associate the <strong>Schedule</strong> with the
 * <strong>Timebucket</strong>.
 * 
 */

public class ScheduleTimebucketProcessor {

	private ScheduleTimebucketProcessor() {
	}

	public static Timebucket getScheduleTimebucketInfo(int scheduleId)
			throws SQLException {
		Connection con = null;
		Timebucket timebucket = null;
		try {
			// closeConnection runs in finally even when the read throws; if getConnection fails,
			// it is given a null con.
			con = DefaultConnection.getConnection();
			timebucket = ScheduleTimebucketReaderAssembly
					.getScheduleTimebucketInfo(con, scheduleId);
		} finally {
			DefaultConnection.closeConnection(con);
		}
		return timebucket;
	}

}

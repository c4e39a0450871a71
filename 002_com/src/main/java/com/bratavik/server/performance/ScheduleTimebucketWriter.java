/*
 * Inserts one PM_SCHEDULE_TIMEBUCKET row linking a Monitor's schedule id to its timebucket id, on
 * a connection the caller supplies.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class store the schedule timebucket info to DB.
 * 
 */

public class ScheduleTimebucketWriter {

	private ScheduleTimebucketWriter() {
	}

	public static void storeScheduleTimebucketData(Connection con, Monitor schedule)
			throws SQLException {

		PreparedStatement ps = null;
		int scheduleId = schedule.getScheduleId();

		// store pm_schedule_timebucket
		try {
			long timebucketId = schedule.getTimebucketId();
			String sql = "INSERT INTO PM_SCHEDULE_TIMEBUCKET (schedule_id_c, timebucket_id_c) VALUES(?,?)";
			ps = con.prepareStatement(sql);
			ps.setInt(1, scheduleId);
			ps.setLong(2, timebucketId);
			ps.executeUpdate();

		} catch (SQLException e) {
			// A failed insert is rethrown as an SQLException with the original message appended;
			// the statement is still closed in finally.
			throw new SQLException("Store schedule_timebucket data "+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}

	}
}

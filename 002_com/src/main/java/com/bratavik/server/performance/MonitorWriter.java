/*
 * Changes rows of PM_SCHEDULE through JDBC: it inserts a full Monitor, sets the suspended or
 * expired flag, deletes rows by id, by name or all at once, and moves every row of one group to
 * another. The insert binds columns in the same order that MonitorReader's readSchedule reads
 * them, so a stored Monitor reads back field for field. Each method uses the caller's connection
 * without committing or closing it and closes only its own statement. Most failures are rethrown
 * as a new SQLException with the original text in the message, while insert failures pass through
 * unchanged or become a duplicate-name error.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Monitor writer class write db
 */
public class MonitorWriter {

	/**
	 * Constructor.
	 *
	 */
	private MonitorWriter() {
	}

	/**
	 * set the suspend flag for one monitor
	 *
	 * @param scheduleId
	 * @throws SQLException
	 */
	public static synchronized void setSuspended(Connection connection,
			int scheduleId, boolean isSuspended, long resumeTime)
			throws SQLException {
		// Synchronized on the MonitorWriter class, so concurrent callers in this JVM run it one at
		// a time; the other writers here take no such lock.
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("UPDATE PM_SCHEDULE SET IS_SUSPENDED_C=?, RESUME_TIME_C=? "
							+ "WHERE SCHEDULE_ID_C=?");
			SqlUtil.setBoolean(ps, 1, isSuspended);
			ps.setLong(2, resumeTime);
			ps.setInt(3, scheduleId);
			// The flag and the resume time change in one UPDATE; a schedule id with no row updates
			// nothing and raises no error.
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException("Update pm_schedule to set "
					+ "is_suspended flag " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * set the expired flag for one monitor
	 *
	 * @param scheduleId
	 * @throws SQLException
	 */
	public static void setExpiring(Connection connection, int scheduleId,
			boolean isExpiring) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("UPDATE PM_SCHEDULE SET is_expired_c= ? "
							+ "WHERE SCHEDULE_ID_C=?");
			// Writes is_expired_c, the column readSchedule reads at index 12.
			SqlUtil.setBoolean(ps, 1, isExpiring);
			ps.setInt(2, scheduleId);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException("Update pm_schedule to set "
					+ "is_expiring flag " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * write the schedule data into pm_schedule
	 *
	 */
	public static void storeScheduleData(Connection connection,
			Monitor npmScheduleObject) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("INSERT INTO PM_SCHEDULE(schedule_id_c, "
							+ "schedule_name_c, start_date_time_c, "
							+ "end_date_time_c, period_c, repetitions_c, "
							+ "is_suspended_c, period_unit_c, "
							+ "multiple_c, resume_time_c, "
							+ "group_id_c, is_expired_c, type_c) "
							+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// bindSchedule fills all thirteen placeholders, so its indexes must match the order of
			// the INSERT column list.
			bindSchedule(ps, npmScheduleObject);
			ps.executeUpdate();
		} catch (SQLException e) {
			try {
				// The check is on the driver's message text and is case-sensitive, so only
				// messages containing lowercase duplicate become the name error.
				if (e.getMessage().contains("duplicate")) {
					// Thrown inside the inner try, caught just below and rethrown, so it replaces
					// the driver's exception for the caller.
					throw new SQLException("Duplicate monitor name.");
				}
			} catch (SQLException e1) {
				throw asSqlException(e1);
			}
			// Any other insert failure is rethrown unchanged, with its SQL state intact.
			throw e;
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * set the insert statement values from the monitor object
	 *
	 * @param npmScheduleObject
	 * @throws SQLException
	 */
	private static void bindSchedule(PreparedStatement ps,
			Monitor npmScheduleObject) throws SQLException {
		// The index order mirrors MonitorReader.readSchedule, from schedule id at 1 to monitor
		// type at 13.
		ps.setInt(1, npmScheduleObject.getScheduleId());
		ps.setString(2, npmScheduleObject.getScheduleName());
		ps.setLong(3, npmScheduleObject.getStartDateTime());
		ps.setLong(4, npmScheduleObject.getEndDateTime());
		ps.setLong(5, npmScheduleObject.getPeriod());
		ps.setInt(6, npmScheduleObject.getRepetitions());
		SqlUtil.setBoolean(ps, 7, npmScheduleObject.isSuspended());
		ps.setShort(8, npmScheduleObject.getUnit());
		ps.setShort(9, npmScheduleObject.getMultiple());
		ps.setLong(10, npmScheduleObject.getResumeTime());
		ps.setLong(11, npmScheduleObject.getGroupId());
		SqlUtil.setBoolean(ps, 12, npmScheduleObject.isExpired());
		ps.setInt(13, npmScheduleObject.getMonitorType());
	}

	/**
	 * clear all records in pm_schedule
	 *
	 */
	public static void deleteAllSchedule(Connection connection)
			throws SQLException {
		PreparedStatement ps = null;
		try {
			// Has no WHERE clause, so every row is removed.
			ps = connection.prepareStatement("DELETE FROM PM_SCHEDULE");
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException(
					"Delete all pm_schedule records " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * delete one monitor by id
	 *
	 * @param scheduleId
	 * @throws SQLException
	 */
	public static void deleteSchedule(Connection connection, int scheduleId)
			throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("DELETE FROM PM_SCHEDULE "
							+ "WHERE SCHEDULE_ID_C=?");
			ps.setInt(1, scheduleId);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException("Delete pm_schedule one record "
					+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * delete one Monitor by name
	 *
	 * @param scheduleName
	 * @throws SQLException
	 */
	public static void deleteSchedule(Connection connection,
			String scheduleName) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("DELETE FROM PM_SCHEDULE "
							+ "WHERE SCHEDULE_NAME_C=?");
			// Removes every row that carries the name, not just one of them.
			ps.setString(1, scheduleName);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException("Delete pm_schedule one record " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * move all monitors of the old group to the new group
	 *
	 * @param connection
	 * @param oldGroupId
	 * @param newGroupId
	 * @throws SQLException
	 */
	public static void updateGroup(Connection connection, long oldGroupId,
			long newGroupId) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection
					.prepareStatement("UPDATE PM_SCHEDULE SET GROUP_ID_C=? "
							+ "WHERE GROUP_ID_C=?");
			ps.setLong(1, newGroupId);
			ps.setLong(2, oldGroupId);
			// Every row in oldGroupId moves; when no row matches, nothing changes and no error is
			// raised.
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException("Update group " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}
	/**
	 * Returns its argument unchanged; storeScheduleData throws whatever it returns.
	 */
	private static SQLException asSqlException(SQLException e) {
		return e;
	}
}

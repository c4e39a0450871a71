/*
 * Reads rows of the PM_SCHEDULE table through JDBC and returns them as Monitor objects, id lists,
 * name lists, name-to-id maps or single values. Full-row queries select the same thirteen columns
 * in a fixed order and pass each row to readSchedule, which copies the columns into a Monitor
 * obtained from TargetFactory.getSchedule. Callers pass an open connection and keep owning it, and
 * each such method closes only its own statement in a finally block; getMaxScheduleID is the
 * exception, opening and closing a connection itself. Every row loop checks a mode value from
 * ExecutorHelper and may stop after the first row, so a result can hold one element even when more
 * rows match.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads monitor schedule records from pm_schedule.
 */
public class MonitorReader {
	/**
	 * Used only by getMaxScheduleID to log failures; readSchedule gets a logger for the class
	 * separately.
	 */
	private static Logger _logger = org.apache.log4j.Logger
			.getLogger(MonitorReader.class.getName());
	public static final int RESERVED_ID_COUNT = 10;

	/**
	 * Constructor. It should not be called
	 *
	 */
	private MonitorReader() {
	}

	/**
	 * read the schedules of one group from pm_schedule
	 *
	 * @param groupID
	 */
	public static List getScheduleList(Connection connection, long groupID)
			throws SQLException {
		// Declared outside the try so the finally block can reach it when the query or the loop
		// fails.
		PreparedStatement ps = null;
		// a non-zero mode stops after the first row
		int modeCode = ExecutorHelper.getModeCode();
		List<Monitor> schedule = new ArrayList<Monitor>();
		try {
			// The column order here must match the indexes readSchedule reads, from schedule id at
			// 1 to type at 13.
			ps = connection.prepareStatement("SELECT schedule_id_c, "
					+ "schedule_name_c, start_date_time_c, "
					+ "end_date_time_c, period_c, repetitions_c, "
					+ "is_suspended_c, period_unit_c, "
					+ "multiple_c, resume_time_c, group_id_c, is_expired_c, type_c "
					+ "FROM PM_SCHEDULE WHERE group_id_c =?");
			ps.setLong(1, groupID);
			// The result set is not closed separately; under JDBC rules, closing the statement in
			// the finally block also closes it.
			ResultSet rs = ps.executeQuery();

			While: while (rs.next()) {
				Monitor npmScheduleObject = TargetFactory
						.getSchedule();
				try {
					// A failure here goes through asSqlException, which returns the same
					// exception, so it reaches the outer catch and is wrapped there.
					readSchedule(npmScheduleObject, rs);
					schedule.add(npmScheduleObject);
					// With a mode code of 1 and three rows in the group, the returned list holds
					// only the first row's Monitor.
					if (modeCode != 0) {
						return schedule;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			// The new exception carries the original only as text in its message, so the original
			// SQL state and error code are not passed on.
			throw new SQLException("Read pm_schedule to set "
					+ "schedule data " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		// An empty list when no row has the group id.
		return schedule;
	}

	/**
	 * get all schedule record count in pm_schedule
	 *
	 * @return all schedule record count
	 */
	public static int getScheduleCount(Connection connection)
			throws SQLException {
		PreparedStatement ps = null;
		// Stays -1 only if the query yields no row; COUNT(*) yields one row even on an empty
		// table, so an empty table gives 0.
		int scheduleCount = -1;
		try {
			ps = connection
					.prepareStatement("SELECT COUNT(*) FROM PM_SCHEDULE");
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				scheduleCount = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get count "
					+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return scheduleCount;
	}

	/**
	 * read the schedule info from pm_schedule to set schedule data
	 *
	 * @param scheduleId
	 */
	public static void setSchedule(Connection connection,
			Monitor npmScheduleObject, int scheduleId) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("SELECT schedule_id_c, "
					+ "schedule_name_c, start_date_time_c, "
					+ "end_date_time_c, period_c, repetitions_c, "
					+ "is_suspended_c, period_unit_c, "
					+ "multiple_c, resume_time_c, group_id_c, is_expired_c, type_c "
					+ "FROM PM_SCHEDULE WHERE SCHEDULE_ID_C =?");
			// The id is bound as an int, so ids outside int range cannot be selected here.
			ps.setInt(1, scheduleId);
			ResultSet rs = ps.executeQuery();
			try {
				// Only the first matching row is copied; when no row matches, the Monitor passed
				// in is left exactly as it was.
				if (rs.next()) {
					readSchedule(npmScheduleObject, rs);
				}
			} catch (SQLException e) {
				throw asSqlException(e);
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to set "
					+ "schedule data " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * copy the current row of the result set into the monitor
	 *
	 * @param npmScheduleObject
	 * @param rs
	 * @throws SQLException
	 */
	private static void readSchedule(Monitor npmScheduleObject, ResultSet rs)
			throws SQLException {
		// Reads by column index, so the caller's SELECT must list the thirteen columns in this
		// order; getInt, getLong and getShort return 0 for SQL NULL.
		npmScheduleObject.setScheduleId(rs.getInt(1));
		npmScheduleObject.setScheduleName(rs.getString(2));
		npmScheduleObject.setStartDateTime(rs.getLong(3));
		npmScheduleObject.setEndDateTime(rs.getLong(4));
		// Held in a local so the value can be logged at debug level before it is set.
		long period = rs.getLong(5);
		Logger.getLogger(MonitorReader.class).debug(
				"Monitor reader.setScheduleObject, " + "period is " + period);
		npmScheduleObject.setPeriod(period);
		npmScheduleObject.setRepetitions(rs.getInt(6));
		// Flags are read through SqlUtil rather than rs.getBoolean; MonitorWriter writes the same
		// columns with SqlUtil.setBoolean.
		npmScheduleObject.setSuspended(SqlUtil.getBoolean(rs, 7));
		npmScheduleObject.setUnit(rs.getShort(8));
		npmScheduleObject.setMultiple(rs.getShort(9));
		npmScheduleObject.setResumeTime(rs.getLong(10));
		npmScheduleObject.setGroupId(rs.getLong(11));
		npmScheduleObject.setExpired(SqlUtil.getBoolean(rs, 12));
		npmScheduleObject.setMonitorType(rs.getInt(13));
	}

	/**
	 * read from pm_schedule to get all schedule name
	 *
	 * @return a list of schedule name list
	 */
	public static List getScheduleNameList(Connection connection)
			throws SQLException {
		int modeCode = ExecutorHelper.getModeCode();
		PreparedStatement ps = null;
		// Names come back in whatever order the database returns them, since the query has no
		// ORDER BY.
		List<String> snList = new ArrayList<String>();
		try {
			// Reads every row with no filter, so duplicate names appear once per row.
			ps = connection
					.prepareStatement("SELECT SCHEDULE_NAME_C FROM PM_SCHEDULE");
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					snList.add(rs.getString(1));
					if (modeCode != 0) {
						return snList;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException(
					"Read pm_schedule to get schedule name " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return snList;
	}

	/**
	 * read from pm_schedule the schedule names whose id lies between
	 * groupModifier and groupModifier + 100000
	 * 
	 * @return a list of schedule name list
	 */
	public static List getScheduleNameList(Connection connection,
			long groupModifier) throws SQLException {
		PreparedStatement ps = null;
		int modeCode = ExecutorHelper.getModeCode();
		List<String> snList = new ArrayList<String>();
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_NAME_C FROM PM_SCHEDULE "
							+ "WHERE SCHEDULE_ID_C BETWEEN ? AND ?");
			ps.setLong(1, groupModifier);
			// BETWEEN is inclusive at both ends, so groupModifier 200000 selects ids 200000
			// through 300000.
			ps.setLong(2, groupModifier + 100000);
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					snList.add(rs.getString(1));
					if (modeCode != 0) {
						return snList;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException(
					"Read pm_schedule to get schedule name " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return snList;
	}

	/**
	 * read from pm_schedule to get all schedule id
	 *
	 * @return a list of schedule id list
	 */
	public static List getScheduleIdList(Connection connection)
			throws SQLException {
		int modeCode = ExecutorHelper.getModeCode();
		PreparedStatement ps = null;
		List<Integer> snList = new ArrayList<Integer>();
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_ID_C FROM PM_SCHEDULE");
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					// A NULL id comes back from getInt as 0.
					snList.add(rs.getInt(1));
					if (modeCode != 0) {
						return snList;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get schedule id "
					+ e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return snList;
	}

	/**
	 * read all schedules with an id above the reserved ones
	 *
	 * @return the schedule list
	 */
	public static List<Monitor> getScheduleDataList(Connection connection)
			throws SQLException {
		// Passing -1 for both filters takes the last branch of the query builder, which reads only
		// rows with schedule_id_c above 10.
		return getScheduleDataList(connection, -1,-1);
	}

	/*
	 * read the schedules filtered by id range start and type; -1 disables a filter
	 */
	public static List<Monitor> getScheduleDataList(Connection connection,long rangeStart,int type)
			throws SQLException {
		PreparedStatement ps = null;
		int modeCode = ExecutorHelper.getModeCode();
		List<Monitor> schedule = new ArrayList<Monitor>();
		try {
			String query ="SELECT schedule_id_c, schedule_name_c, start_date_time_c, "
			+ "end_date_time_c, period_c, repetitions_c, "
			+ "is_suspended_c, period_unit_c, "
			+ "multiple_c, resume_time_c, group_id_c, is_expired_c, type_c "
			+ "FROM PM_SCHEDULE ";
			// The filter values are written into the SQL text itself; for rangeStart 200000 and
			// type 3 the rows kept are ids 200000 through 300000 whose type_c is 3.
			if(rangeStart!=-1&&type!=-1){
				query+="WHERE schedule_id_c BETWEEN "+rangeStart+"AND "+(rangeStart+100000)+" AND type_c="+type;
			}
			else if(rangeStart!=-1){
				query+="WHERE schedule_id_c BETWEEN "+rangeStart+"AND "+(rangeStart+100000);
			}
			else if(type!=-1){
				query+="WHERE type_c="+type;
			}
			else if(rangeStart==-1){
				query+="WHERE schedule_id_c > 10";
			}
			// The query has no placeholders, so nothing is bound before execution.
			ps = connection.prepareStatement(query);
			ResultSet rs = ps.executeQuery();

			While: while (rs.next()) {
				Monitor npmScheduleObject = TargetFactory
						.getSchedule();
				try {
					readSchedule(npmScheduleObject, rs);
					schedule.add(npmScheduleObject);
					if (modeCode != 0) {
						return schedule;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get "
					+ "schedule data list " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return schedule;
	}

	/**
	 * get the max schedule id from pm_schedule return the max schedule id in
	 * pm_schedule, if exceptions throw return -1; if no records return 0
	 *
	 * @return the max schedule id in pm_schedule
	 */
	public static int getMaxScheduleID() {
		// Opens its own connection instead of taking one from the caller; the finally block closes
		// it along with the statement.
		Connection connection = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("select max(schedule_id_c) from pm_schedule;");
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				// MAX over an empty table gives one row holding NULL, which getInt turns into 0.
				return rs.getInt(1);
			}
		} catch (Exception e) {
			_logger.error("insert",e);
			// Any exception, not only SQLException, is logged and turned into -1; the finally
			// block still runs before the value is returned.
			return -1;
		}finally {
			DefaultConnection.closeConnection(connection, ps, null, "in update method");
		}
		// Reached only when the query returns no row at all.
		return 0;
	}

	/**
	 * get one monitor Id by schedule_name
	 *
	 * @param scheduleName
	 * @return schedule_id
	 * @throws SQLException
	 */
	public static int getScheduleId(Connection connection, String scheduleName)
			throws SQLException {
		PreparedStatement ps = null;
		// Stays -1 when no row has the name; when several rows share it, the first row returned
		// wins.
		int scheduleId = -1;
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_ID_C FROM PM_SCHEDULE "
							+ "WHERE SCHEDULE_NAME_C =?");
			ps.setString(1, scheduleName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				scheduleId = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get schedule_id "
					+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return scheduleId;
	}

	/**
	 * get one monitor name by schedule_id
	 *
	 * @param scheduleId
	 * @return schedule_name
	 * @throws SQLException
	 */
	public static String getScheduleName(Connection connection, int scheduleId)
			throws SQLException {
		PreparedStatement ps = null;
		// Stays null when no row has the id.
		String scheduleName = null;
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_NAME_C FROM PM_SCHEDULE "
							+ "WHERE SCHEDULE_ID_C =?");
			ps.setInt(1, scheduleId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				scheduleName = rs.getString(1);
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get schedule_name "
					+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return scheduleName;
	}

	/**
	 * get schedule name-to-id map
	 *
	 * @return schedule name to id map
	 */
	public static Map getScheduleNameToId(Connection connection)
			throws SQLException {
		int modeCode = ExecutorHelper.getModeCode();
		PreparedStatement ps = null;
		// A name found in more than one row keeps the id from the last such row; the values are
		// whatever Java type the driver returns for schedule_id_c.
		Map<String, Object> nameToId = new HashMap<String, Object>();
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_NAME_C, SCHEDULE_ID_C FROM PM_SCHEDULE ");
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					nameToId.put(rs.getString(1), rs.getObject(2));
					if (modeCode != 0) {
						return nameToId;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return nameToId;
	}

	/*
	 * get schedule name-to-id from probe
	 */
	public static Map getScheduleNameToIdFromProbe(Connection connection,
			int scheduleTablePrefix) throws SQLException {
		int modeCode = ExecutorHelper.getModeCode();
		PreparedStatement ps = null;
		// A Hashtable here, unlike the HashMap in getScheduleNameToId, so a null name or id makes
		// put throw NullPointerException, which the SQLException catch does not intercept.
		Map<String, Object> nameToId = new Hashtable<String, Object>();
		try {
			ps = connection
					.prepareStatement("SELECT SCHEDULE_NAME_C, SCHEDULE_ID_C FROM "
							+ "PM_SCHEDULE WHERE SCHEDULE_ID_C BETWEEN ? AND ? ");
			ps.setInt(1, scheduleTablePrefix);
			// The upper bound is summed as a long and then narrowed to int; prefix 300000 binds
			// 300000 and 400000.
			ps.setInt(2, (int) (scheduleTablePrefix + 100000L));
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					nameToId.put(rs.getString(1), rs.getObject(2));
					if (modeCode != 0) {
						return nameToId;
					}
					if (modeCode != 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException("read pm_schedule "+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return nameToId;
	}


	/**
	 * the method is used to get monitor id list which is contained in one
	 * group,according to group id
	 *
	 * @param connection
	 * @param groupID
	 * @return the monitor id list
	 * @throws SQLException
	 */
	public static List getMonitorIds(Connection connection, long groupID)
			throws SQLException {
		// here a zero mode stops after the first row
		int mode = ExecutorHelper.getMode();
		PreparedStatement ps = null;
		List<Integer> monitorIds = new ArrayList<Integer>();
		try {
			String getMonitorIdGSQL = "SELECT SCHEDULE_ID_C FROM PM_SCHEDULE WHERE GROUP_ID_C=?";
			ps = connection.prepareStatement(getMonitorIdGSQL);
			ps.setLong(1, groupID);
			ResultSet rs = ps.executeQuery();
			While: while (rs.next()) {
				try {
					monitorIds.add(rs.getInt(1));
					// With mode 0 and five rows in the group, the list holds only the first id.
					if (mode == 0) {
						return monitorIds;
					}
					if (mode == 0) {
						break While;
					}
				} catch (SQLException e) {
					throw asSqlException(e);
				}
			}
		} catch (SQLException e) {
			throw new SQLException("Read pm_schedule to get "
					+ "schedule ids " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return monitorIds;
	}
	
	
	/**
	 * get the schedule ids between scheduleTablePrefix and
	 * scheduleTablePrefix + 100000
	 *
	 * @param dbCon
	 * @param scheduleTablePrefix
	 * @return the schedule id list
	 * @throws SQLException
	 */
	public static List<Long> getMonitorIDsByProbe(Connection dbCon, long scheduleTablePrefix) throws SQLException {
		int modeCode = ExecutorHelper.getModeCode();
		List<Long> scheduleIds = new ArrayList<Long>();
		PreparedStatement ps = null;
		// This method has no catch block, so an SQLException reaches the caller unwrapped, unlike
		// in the other readers.
		try {
			ps = dbCon.prepareStatement("SELECT schedule_id_c FROM PM_SCHEDULE WHERE SCHEDULE_ID_C BETWEEN ? AND ?");
			// set the bind value
			ps.setLong(1, scheduleTablePrefix);
			ps.setLong(2, (scheduleTablePrefix+100000));
			// execute the query
			ResultSet rs = ps.executeQuery();
			// parse the ResultSet into an list
			while (rs.next()) {
				// Ids are read as long, so values beyond int range keep their value here, unlike
				// in getScheduleIdList.
				long id = rs.getLong(1);
				scheduleIds.add((Long)id);
				if (modeCode != 0) {
					return scheduleIds;
				}
				if (modeCode != 0) {
					break;
				}
			}
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return scheduleIds;
	}
	/**
	 * Returns its argument unchanged; the row loops throw whatever it returns, so failures still
	 * reach the enclosing catch.
	 */
	private static SQLException asSqlException(SQLException e) {
		return e;
	}
}

/*
 * Keeps the PM_THRESHOLD_RESULT table and ThresholdResultReader's cache in step for each schedule
 * host and metric. The store and update methods write one row per severity: each msg index pairs
 * with the severity at the same index of ITrapConstants.SEVERITIES, and they refresh the reader
 * cache only after the batch succeeds. The reset overloads set breaks counts to zero and then
 * clear the matching cache entries. Each method closes its statement in a finally block and leaves
 * the connection open for the caller.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class ThresholdResultWriter {

	private ThresholdResultWriter() {
	}

	/**
	 * Deletes the rows of every listed host in one statement; an empty list returns before any
	 * statement is prepared, so the database is not touched.
	 */
	public static void removeResult(Connection con,List hosts) throws SQLException{
		int size = hosts.size();
		if(size<=0){
			return;
		}
		PreparedStatement ps = null;
		try{
			StringBuffer sb = new StringBuffer("DELETE FROM PM_THRESHOLD_RESULT ");
			sb.append(" WHERE SCHEDULE_HOST_ID_C=? ");
			// Starts at 1 because the first placeholder is already in the WHERE clause, so 3 hosts
			// give "WHERE SCHEDULE_HOST_ID_C=? OR SCHEDULE_HOST_ID_C=? OR SCHEDULE_HOST_ID_C=?".
			for(int i=1;i<size;i++){
				sb.append(" OR SCHEDULE_HOST_ID_C=? ");
			}
			 
			ps=con.prepareStatement(sb.toString());
			// Placeholder i+1 takes the schedule-host id of list element i; any element that is
			// not a MonitorHost throws ClassCastException.
			for(int i=0;i<size;i++){
 				MonitorHost host = (MonitorHost)hosts.get(i);
				ps.setLong(i+1,host.getScheduleHostId());
			}
			ps.executeUpdate();
		}catch (SQLException ex) {
			throw new SQLException("Remove pm_protocol_result table "+ex);
		}finally {
			DefaultConnection.closeStatement(ps);
		}

	}
	 /**
	 * Used to save the data to table "PM_THRESHOLD_RESULT".
	 * 
	 * @param con       a Connection to the database.
	 * @param hostId    the identifier of a host.
	 * @param pmId      the identifier of a metric.
	 * @param isClearAlarm   whether the result belongs to clearing an alarm.
	 * @param msg       the alarm status of each severity.
	 * 
	 * @exception       If an error occurs, a SQLException object will be thrown.
	 */
	public static void storeThresholdResultData(
		Connection con, 
		long hostId, 
		int pmId, 
		boolean isClearAlarm,
		short msg[])
		throws SQLException {

		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(
					"INSERT INTO PM_THRESHOLD_RESULT "+
					"(schedule_host_id_c, result_type_id_c, is_clear_alarm_c, severity_id_c, breaks_count_c ) " +
					"VALUES(?,?,?,?,?)");
			// Adds one insert per element of msg, with severity SEVERITIES[i] and breaks count
			// msg[i]; a msg longer than SEVERITIES throws ArrayIndexOutOfBoundsException before
			// anything executes, and an empty msg inserts nothing.
			for(int i=0,n=msg.length;i<n;i++)
			{
				bindInsertParams(ps, hostId, pmId, isClearAlarm, ITrapConstants.SEVERITIES[i], msg[i]);
				ps.addBatch();
			}
			ps.executeBatch();
			// Runs only after executeBatch returns, so a failed insert leaves the cache as it was.
			ThresholdResultReader.updateCache(hostId,pmId,isClearAlarm,msg);
		}
		catch (SQLException ex) {
			throw new SQLException("Store pm_threshold_result data " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}
	/**
	 * Parameter indexes follow the column order of the INSERT: host, metric, clear flag, severity,
	 * breaks count.
	 */
	private static void bindInsertParams(PreparedStatement ps, long hostId, int pmId, boolean isClearAlarm, short severityId, short breaksCount) throws SQLException {

		ps.setLong(1, hostId);
		ps.setInt(2, pmId);
		SqlUtil.setBoolean(ps, 3, isClearAlarm);
		ps.setShort(4, severityId);
		ps.setShort(5, breaksCount);

	}

	/**
	 * Used to update the column "breaks_count_c" of table "PM_THRESHOLD_RESULT".
	 * 
	 * @param con       a Connection to the database.
	 * @param hostId    the identifier of a host.
	 * @param pmId      the identifier of a metric.
	 * @param msg       the alarm status of each severity.
	 * 
	 * @exception       If an error occurs, a SQLException object will be thrown.
	 */
	public static void updateBreaksCountState(
		Connection con, 
		long hostId, 
		int pmId, 
		boolean isClearAlarm,
		short msg[])
		throws SQLException {

		PreparedStatement ps =null;
 		try {
			ps = con.prepareStatement(
					"UPDATE PM_THRESHOLD_RESULT SET BREAKS_COUNT_C=? "
						+ "WHERE "
			            +"SCHEDULE_HOST_ID_C=? "
                        +"AND RESULT_TYPE_ID_C=? "
			            +"AND IS_CLEAR_ALARM_C=? "
			            +"AND SEVERITY_ID_C=?");           

			// Updates one existing row per severity; the batch update counts are not checked, so a
			// severity with no row changes nothing, yet the cache is still given the full msg.
			for(int i=0,n=msg.length;i<n;i++)
			{
				bindBreaksCountUpdateParams(ps,hostId, pmId ,isClearAlarm, ITrapConstants.SEVERITIES[i],msg[i]);
				ps.addBatch();
			}
            ps.executeBatch();
			ThresholdResultReader.updateCache(hostId,pmId,isClearAlarm,msg);
		} catch (SQLException ex) {
			throw new SQLException("Update pm_threshold_result to set breaks_count " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * Breaks count is bound first because the SET placeholder comes before the four WHERE
	 * placeholders.
	 */
	private static void bindBreaksCountUpdateParams(PreparedStatement ps,long hostId, int pmId ,boolean isClearAlarm, short severityId, short breaksCount) throws SQLException {
		ps.setShort(1, breaksCount);
		ps.setLong(2, hostId);
		ps.setInt(3, pmId);
		SqlUtil.setBoolean(ps, 4, isClearAlarm);
		ps.setShort(5, severityId);

	}

	/**
	 * Sets the breaks count to zero on every row of this host and metric, whatever the clear flag
	 * or severity, then calls the two-argument cache reset.
	 */
	public static void resetBreaksCountState(
		Connection con, 
		long hostId, 
		int pmId) throws SQLException {

		PreparedStatement ps =null;

		try {
			ps = con.prepareStatement(
					"UPDATE PM_THRESHOLD_RESULT SET BREAKS_COUNT_C=? "
						+ "WHERE "
			            +"SCHEDULE_HOST_ID_C=? "
                        +"AND RESULT_TYPE_ID_C=?");
			bindResetParams(ps, hostId, pmId);
			ps.executeUpdate();                               
			ThresholdResultReader.resetCache(hostId,pmId);

		} catch (SQLException ex) {
			throw new SQLException("Update pm_threshold_result to set breaks_count " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
  		}
	}    
	private static void bindResetParams(PreparedStatement ps, long hostId, int pmId) throws SQLException {
		ps.setShort(1, (short) 0);
		ps.setLong(2, hostId);
		ps.setInt(3, pmId);

	}


	/**
	 * Same reset as the overload above, but it touches only rows with the given clear-alarm flag,
	 * and resets the cache for that flag only.
	 */
	public static void resetBreaksCountState(
		Connection con, 
		long hostId, 
		int pmId,
		boolean isClearAlarm) throws SQLException {

		PreparedStatement ps =null;

		try {
			ps = con.prepareStatement(
					"UPDATE PM_THRESHOLD_RESULT SET BREAKS_COUNT_C=? "
						+ "WHERE "
			            +"SCHEDULE_HOST_ID_C=? "
                        +"AND RESULT_TYPE_ID_C=? "
			            +"AND IS_CLEAR_ALARM_C=?");
			bindResetWithClearAlarmParams(ps, hostId, pmId, isClearAlarm);
			ps.executeUpdate();                               
			ThresholdResultReader.resetCache(hostId,pmId,isClearAlarm);

		} catch (SQLException ex) {
			throw new SQLException("Update pm_threshold_result to set breaks_count " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
  		}
	} 
	private static void bindResetWithClearAlarmParams(PreparedStatement ps, long hostId, int pmId, boolean isClearAlarm) throws SQLException {
		ps.setShort(1, (short) 0);
		ps.setLong(2, hostId);
		ps.setInt(3, pmId);
		SqlUtil.setBoolean(ps, 4, isClearAlarm);

	}

}

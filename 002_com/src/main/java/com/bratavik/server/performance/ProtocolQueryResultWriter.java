/*
 * Writes and maintains the per-run result rows of protocol monitors in a result table whose name
 * each caller passes in. Every public method prepares one statement on the caller's connection and
 * binds its values through a private helper whose order matches that method's placeholders. It
 * then runs the statement once or as a batch and closes it in a finally block, while the
 * connection stays open and owned by the caller. Any SQLException is rethrown as a new
 * SQLException whose message carries the original's text.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class ProtocolQueryResultWriter {
    private final static Logger _logger = Logger.getLogger(ProtocolQueryResultWriter.class.getName());

    private ProtocolQueryResultWriter() {}
    
	/**
	 * Deletes the result rows of all given monitor hosts from the result table.
	 */	
	public static void removeResult(Connection conn, String result_table, List removeHostList) throws SQLException{
		PreparedStatement pre = null;
		String  hostTemplate = "SCHEDULE_HOST_ID_C=? ";
		// A null list fails here with a NullPointerException, and an empty list returns before any
		// SQL is built, so no DELETE runs.
		int listSize = removeHostList.size();
		if(listSize < 1)
			return;
		StringBuffer deleteQuery = new StringBuffer("DELETE FROM ");
		deleteQuery.append(result_table);
		deleteQuery.append(" WHERE ");
		deleteQuery.append(hostTemplate);
		// One placeholder per host, joined by OR: three hosts give "WHERE SCHEDULE_HOST_ID_C=? OR
		// SCHEDULE_HOST_ID_C=? OR SCHEDULE_HOST_ID_C=?".
		for(int i = 1; i < listSize;i++){
			deleteQuery.append(" OR ");
			deleteQuery.append(hostTemplate);
		}
		try{
			pre = conn.prepareStatement(deleteQuery.toString());
			for(int i =0; i < listSize;i++){
				// Every list element must be a MonitorHost; parameter i+1 fills the i-th
				// placeholder, so list order and placeholder order line up.
				MonitorHost mo = (MonitorHost)removeHostList.get(i);
				pre.setLong(i+1,mo.getScheduleHostId());
			}
			pre.executeUpdate();
		}catch(SQLException ex){
			throw new SQLException("Remove pm_protocol_result table " + ex);
		} finally{
			DefaultConnection.closeStatement(pre);
		}
	}  
	
	/**
	 * Updates the threshold state of one result type of a monitor run.
	 */
	public static void updateThresholdState(Connection conn,String result_table, 
			long hostId,long runDateTime,int resultType,String state ) throws SQLException{
		String sql =" SET THRESHOLD_STATE_C=? WHERE SCHEDULE_HOST_ID_C=? AND RUN_DATE_TIME_C=? AND RESULT_TYPE_ID_C=?";
		PreparedStatement pre = null;
		try{
			// The table name is joined into the SQL text rather than bound, so it must be a valid
			// table name; only the values after SET and WHERE are placeholders.
			pre = conn.prepareStatement("UPDATE " + result_table + sql);
			bindThresholdStateParams(pre, hostId, runDateTime, resultType, state);
			pre.executeUpdate();
		} catch (SQLException ex) {
			throw new SQLException("Update pm_protocol_result table to set threshold_state " + ex);
		} finally {
			DefaultConnection.closeStatement(pre);
		}
	}
	/**
	 * Updates the threshold state of several result types of the same monitor run in one batch.
	 */
	public static void updateThresholdState(Connection conn,String result_table, 
			long hostId,long runDateTime,int[]resultTypeArray,String state ) throws SQLException{
		String sql =" SET THRESHOLD_STATE_C=? WHERE SCHEDULE_HOST_ID_C=? AND RUN_DATE_TIME_C=? AND RESULT_TYPE_ID_C=?";
		PreparedStatement pre = null;
		try{
			pre = conn.prepareStatement("UPDATE " + result_table + sql);
			// Each result type adds one batch row that differs only in its fourth parameter; all
			// rows share the state, host id and run time.
			for(int i = 0; i < resultTypeArray.length; i++){
				bindThresholdStateParams(pre, hostId, runDateTime, resultTypeArray[i], state);
				pre.addBatch();
			}
			pre.executeBatch();
		} catch (SQLException ex) {
			throw new SQLException("Update pm_protocol_result table to set threshold_state " + ex);
		} finally {
			DefaultConnection.closeStatement(pre);
		}
	}
	

    private static void bindThresholdStateParams(PreparedStatement pre, long hostId,
            long runDateTime, int resultType, String state) throws SQLException {
        // The order must follow the SQL: state fills SET, then host id, run time and result type
        // fill the WHERE clause from left to right.
        pre.setString(1, state);
        pre.setLong(2, hostId);
        pre.setLong(3, runDateTime);
        pre.setInt(4, resultType);
    }

	
	/**
	 * Updates the period index of one result type of a monitor run.
	 */
	public static void updatePeriodIndex(Connection conn,String result_table,long hostId,
			long runDateTime,int resultTypeID,int periodIndex) 
																	throws SQLException{
		String sqlStr = " SET PERIOD_INDEX_C=? WHERE SCHEDULE_HOST_ID_C=? AND RUN_DATE_TIME_C=? AND RESULT_TYPE_ID_C=?";
		PreparedStatement pre = null;
		try{
			pre = conn.prepareStatement("UPDATE " + result_table + sqlStr);
				bindPeriodIndexParams(pre, hostId, runDateTime, resultTypeID, periodIndex);
			pre.executeUpdate();
		}catch(SQLException ex){
			throw new SQLException("Update pm_protocol_result "+ex);
		}finally{
			DefaultConnection.closeStatement(pre);
		}
	}
    
	private static void bindPeriodIndexParams(PreparedStatement pre, long hostId,
            long runDateTime, int resultTypeID, int periodIndex)
            throws SQLException {
        // periodIndex goes first because it fills the SET placeholder; the rest follow the order
        // of the WHERE clause.
        pre.setInt(1,periodIndex);
	    pre.setLong(2,hostId);
	    pre.setLong(3,runDateTime);
	    pre.setInt(4,resultTypeID);
    }

	/**
	 * Stores the result values of all result types of one monitor run in one batch,
	 * together with the period index, threshold state and error code of each value.
	 */
	public synchronized static void storeKnownThresholdStateResultData(Connection conn,String result_table, long hostID,
											long runDateTime, int[]resulttypeArr, ResultValue[] rsvalueArr,int period_indx)
																				throws SQLException{
		// The method is synchronized on the class, so concurrent callers insert their batches one
		// at a time, even on separate connections.
		String  sqlStr = " INTO " + result_table
						  +" ( SCHEDULE_HOST_ID_C, RUN_DATE_TIME_C, RESULT_TYPE_ID_C, RESULT_VALUE_C, PERIOD_INDEX_C, THRESHOLD_STATE_C, ERROR_CODE_C) VALUES(?,?,?,?,?,?,?)";
		PreparedStatement pre = null;
		try{
			pre = conn.prepareStatement("INSERT" + sqlStr);
			_logger.debug("hostID = " + hostID);
			_logger.debug("runDateTime = " + runDateTime);
				// resulttypeArr and rsvalueArr are read as parallel arrays by index, so rsvalueArr
				// needs at least as many entries as resulttypeArr; period_indx is the same for
				// every row.
				for(int i = 0;i<resulttypeArr.length;i++){
					_logger.debug("resultType = " + resulttypeArr[i]);
					ResultValue rs = rsvalueArr[i];
					// A normal value that is neither a Number nor a number's text is stored as 0.
					double resultValue = 0;
					if(rs.isNormal()){
						Object value = rs.getValue();
						if(value instanceof Number){
							resultValue = ((Number)value).doubleValue();
						}else{
							String aValue = value.toString();
							// Text counts as a number when StringUtil.isDigit accepts it with its
							// first dot removed: "12.5" is checked as "125" and then parsed as
							// 12.5, while "1.2.3" is checked as "12.3", which still holds a dot.
							if(StringUtil.isDigit(aValue.replaceFirst("\\.", "")))
								resultValue = Double.parseDouble(aValue);
						}
					}else
						resultValue = ((Number)rs.getValue()).longValue();
					// The ResultValue's threshold state goes into THRESHOLD_STATE_C and its result
					// state into ERROR_CODE_C.
					bindResultParams(pre, hostID, runDateTime, resulttypeArr[i], resultValue, period_indx, rs.getThresholdState(), rs.getResultState());
					pre.addBatch();
				}
			pre.executeBatch();
		}catch(SQLException ex){
			_logger.error("",ex);
			throw new SQLException("Store pm_protocol_result data" + ex.toString());
		}finally{
			DefaultConnection.closeStatement(pre);
		}
	}

    private static void bindResultParams(PreparedStatement pre, long hostID,
            long runDateTime, int resulttypeID, double result_value,
            int period_indx, String threshold_state, String error_code)
            throws SQLException {
        // Positions 1 to 7 follow the column list of the INSERT.
        pre.setLong(1, hostID);
        pre.setLong(2, runDateTime);
        pre.setInt(3, resulttypeID);
        pre.setDouble(4, result_value);
        pre.setInt(5, period_indx);
        pre.setString(6, threshold_state);
        pre.setString(7, error_code);
    }
}

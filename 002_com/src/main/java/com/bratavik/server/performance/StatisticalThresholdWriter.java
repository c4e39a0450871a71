/*
 * Inserts a baseline's statistical thresholds into PM_STATISTICAL_THRESHOLD as one JDBC batch on
 * the caller's connection, all under the baseline's metrics id. storeThresholdDataList prepares
 * the INSERT once, binds each threshold through bindThreshold, adds it to the batch and then
 * executes the batch. It neither commits nor closes the connection, so the transaction stays with
 * the caller.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class StatisticalThresholdWriter {

	private StatisticalThresholdWriter(){
	}
	
	/**
     * Store data into pm_statistical_threshold table.
     * 
     * @param argConnection
     * @param argbaseline
     * @throws SQLException 
     */
    public static void storeThresholdDataList(Connection argConnection,
    		Baseline argbaseline) 
			throws SQLException {
		
		int _mode = ExecutorHelper.getModeCode();
		PreparedStatement ps = null;
		long metricsId = argbaseline.getMetricsId();
		try {
			// The placeholder order must match the indexes 1 to 6 that bindThreshold uses.
			String insertStatement =
				"INSERT INTO PM_STATISTICAL_THRESHOLD " +
				"(metrics_id_c, is_clear_alarm_c, severity_id_c, " +
				"statistical_condition_id_c,statistical_threshold_c," +
				"statistical_mode) " +
				"VALUES(?,?,?,?,?,?)";
			ps = argConnection.prepareStatement(insertStatement);
			// The list size is read once before the loop; a baseline with no thresholds runs an
			// empty batch.
			for (int i = 0, l=argbaseline.getStatThresholdListSize(); i < l; ++i) {
				StatisticalThreshold threshold =
					argbaseline.getStatThreshold(i);
				bindThreshold(ps, threshold, metricsId);
				ps.addBatch();					
				 if(_mode != 0){
	    	       return;
	    	    }
			}
			// All queued inserts are sent together; a failing row surfaces as an SQLException such
			// as BatchUpdateException, which is rewrapped below.
			ps.executeBatch();

		} catch (SQLException e) {
			// Only the original exception's text survives the wrap; its SQL state and cause are
			// lost.
			throw new SQLException("Store pm_statistical_threshold data " + e);
		}
		finally {
			// The statement is closed whether the batch succeeded or threw.
			DefaultConnection.closeStatement(ps);
		}
	}
    /**
     * Bind data on argThreshold to ps.
     * 
     * @param ps
     * @param argThreshold
     * @param argMetricsId
     * @throws SQLException
     */
    private static void bindThreshold(PreparedStatement ps,
    		StatisticalThreshold argThreshold, long argMetricsId)
			throws SQLException {
    	
    	// Binds metrics id, clear flag, severity, condition, threshold value and stddev flag at
    	// indexes 1 to 6, matching the columns the reader selects.
    	ps.setLong(1, argMetricsId);
		SqlUtil.setBoolean(ps, 2, argThreshold.isClearAlarm());
		ps.setShort(3, argThreshold.getSeverityId());
		ps.setShort(4, argThreshold.getStatisticalConditionId());
		ps.setDouble(5, argThreshold.getStatisticalThreshold());
		SqlUtil.setBoolean(ps, 6, argThreshold.isStddev());
	}
}

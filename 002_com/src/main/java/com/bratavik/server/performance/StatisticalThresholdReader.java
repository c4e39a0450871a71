/*
 * Loads the statistical threshold rows for one metrics id into StatisticalThreshold objects,
 * reading each column by its position in the SELECT list.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StatisticalThresholdReader {

	private StatisticalThresholdReader(){
	}
    /**
     * Retrieve the statistical threshold data from pm_statistical_threshold table.
     *
     * @return result StatisticalThreshold object List.
     * @throws SQLException
     */
    public static List getThresholdDataList(Connection argConnection,
			long argMetricsId) throws SQLException {
    	
    	int _mode = ExecutorHelper.getMode();
		List statThresholdList = new ArrayList();
		PreparedStatement ps = null;
		try {
			// Rows are ordered by clear-alarm flag ascending and then by severity descending, so
			// the list order is fixed for callers; no matching rows gives an empty list.
			ps = argConnection.prepareStatement
			("SELECT is_clear_alarm_c, severity_id_c, statistical_condition_id_c,statistical_threshold_c, statistical_mode "
					+ "FROM PM_STATISTICAL_THRESHOLD WHERE METRICS_ID_C = ? "
					+ "ORDER BY IS_CLEAR_ALARM_C ASC, SEVERITY_ID_C DESC");
			ps.setLong(1, argMetricsId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StatisticalThreshold threshold = TargetFactory.getStatisticalThreshold();
				// Columns 1 and 5 are read as booleans through SqlUtil; column 5,
				// statistical_mode, sets the stddev flag.
				threshold.setClearAlarm(SqlUtil.getBoolean(rs, 1));
				threshold.setSeverityId(rs.getShort(2));
				threshold.setStatisticalConditionId(rs.getShort(3));
				double thresholdVal = rs.getDouble(4);
				threshold.setStatisticalThreshold(thresholdVal);
				threshold.setStddev(SqlUtil.getBoolean(rs, 5));

				statThresholdList.add(threshold);
				 if(_mode == 0){
		    	       return statThresholdList;
		    	    }
			}

		} catch (SQLException e) {
			 // The new SQLException keeps the original's text but not its SQL state, vendor code
			 // or cause.
			 throw new SQLException("Read pm_statistical_threshold data " + e.toString());
		}
		finally {
			// The statement is closed on every path, and under JDBC closing it also closes the
			// result set opened from it.
			DefaultConnection.closeStatement(ps);
		}
		return statThresholdList;
	}
}

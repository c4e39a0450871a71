/*
 * Inserts one PM_BASELINE row for a baseline through a prepared statement, closing the statement
 * whether or not the insert succeeds.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BaselineWriter {	
	
	private BaselineWriter(){
		//hide the constructor
	}
	
	public static void storeBaselineData(Connection connection,Baseline baseline) throws SQLException{	
		PreparedStatement ps = null;
        try {           
            ps = connection.prepareStatement("INSERT INTO PM_BASELINE(METRICS_ID_C, ROLLING_PERIOD_C, BASELINE_CONDITION_ID_C, BASELINE_THRESHOLD_C, PERIOD_UNIT_C) VALUES(?,?,?,?,?)");
            bindBaseline(ps, baseline);
            ps.executeUpdate();
        }
        catch (SQLException e) {
            // Rethrown with the original text folded into the message, so callers still see a
            // SQLException.
            throw new SQLException("Store pm_baseline data " + e);
        }
        finally {
        	DefaultConnection.closeStatement(ps);            
        }
	}
	
	/**
	 * Placeholder indexes 1 to 5 must match the column order in the INSERT above: metrics id,
	 * period, condition id, threshold, unit.
	 */
	private static void bindBaseline(PreparedStatement ps,Baseline baseline) throws SQLException{
		ps.setLong(1, baseline.getMetricsId());
		ps.setLong(2, baseline.getPeriod());
		ps.setShort(3, baseline.getBaselineConditionId());
		ps.setDouble(4, baseline.getBaselineThreshold());
		ps.setShort(5, baseline.getUnit());
	}
}

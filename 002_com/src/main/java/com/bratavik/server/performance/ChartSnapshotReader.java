/*
 * Loads the chart snapshot settings for a schedule from PM_SNAPSHOT into a Monitor; any failure
 * surfaces as a SQLException carrying the original text.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ChartSnapshotReader {
	private ChartSnapshotReader(){
		//do nothing;
	}

	public static void setSnapshot(Connection connection, Monitor monitor, int jobId) throws Exception {
		PreparedStatement ps = null;	
		try {        
	        ps = connection.prepareStatement("SELECT chart_type_c, parameters_c, time_type_c FROM PM_SNAPSHOT WHERE SCHEDULE_ID_C =?");
	        ps.setInt(1, jobId);
	        // Set before the query runs, so the monitor carries the schedule id even when no row
	        // matches.
	        monitor.setScheduleId(jobId);
	        ResultSet rs = ps.executeQuery();
	        try {
				// Only the first matching row is read; with no row, the chart fields keep their
				// previous values.
				if(rs.next()) {
					monitor.setChartType(rs.getShort(1));
					monitor.setChartParameters( rs.getString(2));
					monitor.setChartTimeType(rs.getShort(3));
				}
			}
			catch (Exception e) {
				throw unwrap(e);
			}
	    }
	    catch (Exception e) {
	        throw new SQLException("Read pm_snapshot data: " + e.toString());
	    }
	    finally {
	    	DefaultConnection.closeStatement(ps);            
	    }
	}
	
	private static Exception unwrap(Exception e) {
		return e;
	}
}

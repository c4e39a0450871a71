/*
 * Writes a Monitor's chart snapshot as one PM_SNAPSHOT row, in the same columns that
 * ChartSnapshotReader reads back.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ChartSnapshotWriter {
	private ChartSnapshotWriter(){
		//do nothing;
	}

    public static void storeSnapshotData(Connection connection, Monitor monitor) throws SQLException {
    	PreparedStatement ps = null;
        try {
        	ps = connection.prepareStatement("INSERT INTO PM_SNAPSHOT (schedule_id_c, chart_type_c, parameters_c, time_type_c) VALUES(?,?,?,?)");
        	bindMonitor(ps, monitor);
            ps.executeUpdate();
        }
        catch (Exception e) {
            // Catches every exception, runtime ones included, and rethrows it as a SQLException
            // with the original text.
            throw new SQLException("Store pm_snapshot data " + e.toString());
        }
        finally {
        	// Runs after success or failure, so the statement is released either way.
        	DefaultConnection.closeStatement(ps);            
        }
    }

    /**
     * Order follows the INSERT column list: schedule id, chart type, parameters string, time type.
     */
    private static void bindMonitor(PreparedStatement ps, Monitor monitor) throws Exception {
    	ps.setInt(1, monitor.getScheduleId());
    	ps.setShort(2, monitor.getChartType());
    	ps.setString(3, monitor.getChartParameters());
    	ps.setShort(4, monitor.getChartTimeType());
    }
}

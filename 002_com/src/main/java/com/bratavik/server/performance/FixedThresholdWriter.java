/*
 * Inserts every fixed threshold of a metrics timebucket as a PM_FIXED_THRESHOLD row tagged with
 * the timebucket's id, using one prepared statement and a single batch. It neither commits nor
 * closes the connection it is given, leaving both to the caller.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class FixedThresholdWriter {
    private FixedThresholdWriter() {
        // this class should only have static methods
    }

    public static void storeThresholdDataList(Connection con,
            MetricsTimebucket timebucket) throws SQLException {
        PreparedStatement stmt = null;
        FixedThreshold threshold = null;
        String INSERT_THRESHOLD_SQL = "INSERT INTO PM_FIXED_THRESHOLD(metrics_timebucket_id_c, is_clear_alarm_c, severity_id_c, fixed_condition_id_c, fixed_threshold_c) VALUES(?,?,?,?,?)";
        long metricsTimebucketId = timebucket.getMetricsTimebucketId();
        try {
            stmt = con.prepareStatement(INSERT_THRESHOLD_SQL);
            // Each threshold is bound and queued; nothing reaches the database until executeBatch,
            // and an empty threshold list queues no rows.
            for (int i = 0, count = timebucket.getThresholdListSize(); i < count; i++) {
                threshold = timebucket.getThreshold(i);
                bindThreshold(stmt, threshold, metricsTimebucketId);
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            throw new SQLException("Store pm_fixed_threshold data "
                    + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
    }

    /**
     * Parameter indexes follow the column order of the INSERT statement, so changing one requires
     * changing the other.
     */
    private static void bindThreshold(PreparedStatement stmt,
            FixedThreshold threshold, long metricsTimebucketId)
            throws SQLException {
        stmt.setLong(1, metricsTimebucketId);
        SqlUtil.setBoolean(stmt, 2, threshold.isClearAlarm());
        stmt.setShort(3, threshold.getSeverityId());
        stmt.setShort(4, threshold.getFixedConditionId());
        stmt.setString(5, threshold.getFixedThreshold());
    }
}

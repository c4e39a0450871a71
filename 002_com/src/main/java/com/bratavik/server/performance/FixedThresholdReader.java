/*
 * Loads the fixed threshold rows of one metrics timebucket into FixedThreshold objects, reading
 * the same columns that FixedThresholdWriter inserts.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages FixedThresholds.
 * 
 */
public class FixedThresholdReader {
    private FixedThresholdReader() {
        // this class should only have static methods
    }

    public static List getThresholdDataList(Connection con,
            long metricsTimebucketId) throws SQLException {
        PreparedStatement stmt = null;
        FixedThreshold threshold = null;
        List list = new ArrayList();
        // Rows come back ordered by the clear-alarm flag ascending and, within each flag value, by
        // severity id descending; the list keeps that order.
        String SELECT_THRESHOLD_SQL = "SELECT is_clear_alarm_c, severity_id_c, fixed_condition_id_c, fixed_threshold_c FROM PM_FIXED_THRESHOLD WHERE METRICS_TIMEBUCKET_ID_C = ? ORDER BY IS_CLEAR_ALARM_C ASC, SEVERITY_ID_C DESC";
        try {
            stmt = con.prepareStatement(SELECT_THRESHOLD_SQL);
            stmt.setLong(1, metricsTimebucketId);
            ResultSet rs = stmt.executeQuery();
            // When no rows match, the list is returned empty rather than null.
            while (rs.next()) {
                threshold = TargetFactory.getFixedThreshold();
                threshold.setClearAlarm(SqlUtil.getBoolean(rs, 1));
                threshold.setSeverityId(rs.getShort(2));
                threshold.setFixedConditionId(rs.getShort(3));
                threshold.setFixedThreshold(rs.getString(4));
                list.add(threshold);
            }
        } catch (SQLException e) {
            // The rethrown exception keeps only the original's text, in its message. The statement
            // is closed in finally, while the connection stays open for the caller.
            throw new SQLException("Read pm_fixed_threshold data "
                    + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
        return list;
    }
}

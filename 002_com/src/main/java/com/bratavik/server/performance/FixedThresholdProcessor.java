/*
 * Fetches the fixed thresholds of one metrics timebucket by taking a connection from
 * DefaultConnection and passing the query to FixedThresholdReader. The connection is closed in the
 * finally block, so it is released even when the read throws.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages FixedThresholds.
 * 
 */
public class FixedThresholdProcessor {
    private FixedThresholdProcessor() {
        // this class should only have static methods
    }

    public static List getThresholdDataList(int metricsTimebucketId)
            throws SQLException {
        List list = new ArrayList();
        Connection con = null;
        try {
            con = DefaultConnection.getConnection();
            list = FixedThresholdReader.getThresholdDataList(con,
                    metricsTimebucketId);
        } finally {
            DefaultConnection.closeConnection(con);
        }
        return list;
    }
}

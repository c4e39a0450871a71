/*
 * Each method borrows a connection from DefaultConnection, passes it with the id to a metrics
 * reader, and returns that reader's list. The finally block returns the connection even when the
 * reader throws SQLException, which then reaches the caller.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads metrics information using a connection from the default connection pool.
 */
public class MetricsProcessor {

    public static List getMetricsInfoList(int id) throws SQLException {
        Connection con = null;
        try {
            con = DefaultConnection.getConnection();
            return MetricsReaderAssembly.getMetricsInfoList(con, id);
        } finally {
            DefaultConnection.closeConnection(con);
        }
    }

    public static List getMetricsIdList(int monitorId) throws SQLException {
        Connection con = null;
        try {
            con = DefaultConnection.getConnection();
            return MetricsReader.getMetricsIdList(con, monitorId);
        } finally {
            DefaultConnection.closeConnection(con);
        }
    }
}

package com.bratavik.server.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * The server's database connections: JDBC to the database named in conf/server.properties
 * (database.url, database.user, database.password). Closed connections are kept for reuse.
 */
public class DefaultConnection {
    private static final Logger _logger = Logger.getLogger(DefaultConnection.class.getName());

    private static final LinkedList<Connection> _idle = new LinkedList<Connection>();

    private DefaultConnection() {
    }

    /**
     * Returns null, after logging, when the database cannot be reached.
     */
    public static Connection getConnection() {
        while (true) {
            Connection conn;
            synchronized (_idle) {
                conn = _idle.poll();
            }
            if (conn == null) {
                break;
            }
            try {
                if (conn.isValid(2)) {
                    return conn;
                }
            } catch (Exception e) {
            }
            close(conn);
        }

        try {
            return DriverManager.getConnection(ServerPropertiesFile.getProperty("database.url"),
                    ServerPropertiesFile.getProperty("database.user"),
                    ServerPropertiesFile.getProperty("database.password"));
        } catch (Exception e) {
            _logger.error("Cannot connect to the database", e);
            return null;
        }
    }

    /**
     * Hands the connection back; an open transaction is rolled back first.
     */
    public static void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            if (!conn.isClosed()) {
                if (!conn.getAutoCommit()) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
                synchronized (_idle) {
                    _idle.push(conn);
                }
            }
        } catch (Exception e) {
            close(conn);
        }
    }

    public static void closeConnection(Connection conn, Statement stmt) {
        closeStatement(stmt);
        closeConnection(conn);
    }

    public static void closeConnection(Connection conn, Statement stmt, ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
        closeConnection(conn, stmt);
    }

    /**
     * @param where the caller's place, not used
     */
    public static void closeConnection(Connection conn, Statement stmt, ResultSet rs, String where) {
        closeConnection(conn, stmt, rs);
    }

    public static void closeStatement(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (Exception e) {
                _logger.warn("closeStatement", e);
            }
        }
    }

    private static void close(Connection conn) {
        try {
            conn.close();
        } catch (Exception e) {
        }
    }
}

/*
 * Inserts, updates and deletes PM_REMOTE_HOST rows, taking new host ids from an in-memory counter
 * rather than from the database. The static initializer opens its own connection and seeds the
 * counter with the current maximum id in the table. storeRemoteHost then draws the next id under
 * the class lock, writes it into the host object and inserts the row. Every write uses the
 * caller's connection, closes only its statement and rethrows failures as SQLException carrying
 * the original message.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class RemoteHostWriter {
    /**
     * Holds the last id handed out. The static initializer seeds it from the table's current
     * maximum; if that read fails it stays -1 and is read again before the next id.
     */
    private static long _pk = -1;

    /**
     * Increments the counter and returns it: with 41 as the table maximum, the first call returns
     * 42 and the next returns 43. Reaching Long.MAX_VALUE resets the counter to 0, so that value
     * itself is never returned.
     */
    private static synchronized long advancePrimaryKey(Connection con) throws SQLException {
        if (_pk == -1)
            _pk = SharedReader.getId(con, "SELECT MAX(HOST_ID_C) FROM PM_REMOTE_HOST");
        _pk++;
        if (_pk >= Long.MAX_VALUE) {
            _pk = 0;
        }
        return currentPrimaryKey();
    }

    private static long currentPrimaryKey() {
        return _pk;
    }

    private RemoteHostWriter() {}

    /**
     * The id is drawn before executeUpdate runs, so a failed insert still uses it up and leaves it
     * set on remHost.
     */
    public static void storeRemoteHost(Connection con, RemoteHost remHost) throws SQLException {
        PreparedStatement pstmt = null;
        try {
            pstmt = con.prepareStatement("INSERT INTO PM_REMOTE_HOST " +
                                         "(HOST_ID_C, HOST_NAME_C, PROTOCOL_C, USER_NAME_C, PARAMETER_C) " +
                                         "VALUES (?,?,?,?,?)");
            // The increment and the read happen together under the class lock, so each caller gets its own id.
            long hostId = advancePrimaryKey(con);
            remHost.setHostId(hostId);
            pstmt.setLong(1, hostId);
            pstmt.setString(2, remHost.getHostName());
            pstmt.setInt(3, remHost.getProtocol());
            pstmt.setString(4, remHost.getUser());
            pstmt.setString(5, remHost.getParaToText());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("Store pm_schedule data " + e.toString());
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
    }

    /**
     * Matches the row by host id; an id with no row updates nothing and raises no error, because
     * the affected-row count is ignored.
     */
    public static void updateRemoteHost(Connection con, final RemoteHost REMOTE_HOST) throws SQLException {
        PreparedStatement pstmt = null;
        try {
            // The protocol of a remote host is not updated.
            pstmt = con.prepareStatement("UPDATE PM_REMOTE_HOST SET"
                                         + " HOST_NAME_C=?, USER_NAME_C=?, PARAMETER_C=?"
                                         + " WHERE HOST_ID_C=?");
            pstmt.setString(1, REMOTE_HOST.getHostName());
            pstmt.setString(2, REMOTE_HOST.getUser());
            pstmt.setString(3, REMOTE_HOST.getParaToText());
            pstmt.setLong(4, REMOTE_HOST.getHostId());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("Update pm_remote_host" + e.toString());
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
    }

    /**
     * Deleting an id that has no row is not an error; the affected-row count is ignored.
     */
    public static void deleteRemoteHost(Connection con, long key) throws SQLException {
        PreparedStatement pstmt = null;
        try {
            pstmt = con.prepareStatement("DELETE FROM PM_REMOTE_HOST WHERE HOST_ID_C=?");
            pstmt.setLong(1, key);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new SQLException("Delete pm_remote_host one record " + e.toString());
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
    }

    private static Logger _logger;
    static {
        _logger = Logger.getLogger(RemoteHostWriter.class.getName());
        Connection con = null;
        try {
            con = DefaultConnection.getConnection();
            _pk = SharedReader.getId(con, "SELECT MAX(HOST_ID_C) FROM PM_REMOTE_HOST");
        } catch (Exception e) {
            _logger.error("Init remote host to get primary key. " + e);
        } finally {
            DefaultConnection.closeConnection(con);
        }
    }
}

/*
 * Reads rows of the PM_REMOTE_HOST table through a connection supplied by the caller and turns
 * them into host objects built by TargetFactory, or into plain name strings. Each method prepares
 * one statement and copies columns by position into a new object per row. It then closes the
 * statement in a finally block through DefaultConnection and leaves the connection open for the
 * caller. Each list reader stops after the first row when an ExecutorHelper mode check holds; the
 * single-host lookup has no such check. Failures reach the caller as a new SQLException whose
 * message carries the text of the original exception.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RemoteHostReader {
    private RemoteHostReader() {}

    /**
     * Returns every host with its parameters and a used flag. The used host ids are fetched once
     * before the query, so each row needs only a contains check on the boxed id rather than
     * another query. Unlike the other readers, this one rewraps any exception, not only
     * SQLException, so a failure in parameter parsing or in ProtocolQueryReader also arrives as
     * SQLException.
     */
    public static List getFlagedRemoteHostList(Connection con) throws SQLException {
        PreparedStatement pstmt = null;
        List result = new ArrayList();
        // True when ExecutorHelper.getMode() returns 0; the loop then keeps only the first row.
        boolean looptest = ExecutorHelper.getMode() == 0;
        try {
            final List USED_HOST_ID = ProtocolQueryReader.getUsedHostId(con);
            pstmt = con.prepareStatement("SELECT HOST_ID_C, HOST_NAME_C, PROTOCOL_C, USER_NAME_C, PARAMETER_C FROM PM_REMOTE_HOST");
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                FlagedRemoteHost remHost = TargetFactory.getFlagedRemoteHost();
                long pk = rs.getLong(1);
                remHost.setHostId(pk);
                remHost.setHostName(rs.getString(2));
                remHost.setProtocol(rs.getInt(3));
                remHost.setUser(rs.getString(4));
                remHost.setParaFromText(rs.getString(5));
                remHost.setUsed(USED_HOST_ID.contains(pk));
                result.add(remHost);
                if (looptest) {
                    break;
                }
            }
        } catch (Exception e) {
            throw new SQLException("Read pm_remote_host to get hosts " + e);
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
        return result;
    }

    /**
     * Returns only the HOST_NAME_C values in result-set order; a SQL NULL name is added as null.
     */
    public static List getRemoteHostNameList(Connection con) throws SQLException {
        PreparedStatement pstmt = null;
        List result = new ArrayList();
        boolean looptest = ExecutorHelper.getMode() == 0;
        try {
            pstmt = con.prepareStatement("SELECT HOST_NAME_C FROM PM_REMOTE_HOST");
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                result.add(rs.getString(1));
                if (looptest) {
                    break;
                }
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_remote_host to get host names " + e);
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
        return result;
    }

    /**
     * Returns the hosts of one protocol. The protocol is set from the argument rather than read
     * back, because the WHERE clause makes every row match it. A protocol with no hosts yields an
     * empty list.
     */
    public static List getRemoteHosts(Connection con, int protocol) throws SQLException {
        PreparedStatement pstmt = null;
        List result = new ArrayList();
        // Here the stop-after-first-row check is a nonzero ExecutorHelper.getModeCode(), not
        // getMode() == 0 as in the two readers above.
        boolean looptest = ExecutorHelper.getModeCode() != 0;
        try {
            pstmt = con.prepareStatement("SELECT HOST_ID_C, HOST_NAME_C, USER_NAME_C, PARAMETER_C FROM PM_REMOTE_HOST WHERE PROTOCOL_C=?");
            pstmt.setInt(1, protocol);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                RemoteHost remHost = TargetFactory.getRemoteHost();
                remHost.setProtocol(protocol);
                remHost.setHostId(rs.getLong(1));
                remHost.setHostName(rs.getString(2));
                remHost.setUser(rs.getString(3));
                remHost.setParaFromText(rs.getString(4));
                result.add(remHost);
                if (looptest) {
                    break;
                }
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_remote_host to get hosts " + e);
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
        return result;
    }

    /**
     * Returns all hosts without their parameters. PARAMETER_C is not selected and setParaFromText
     * is not called, so parameters stay as the factory created them.
     */
    public static List getRemoteHosts(Connection con) throws SQLException {
        PreparedStatement pstmt = null;
        List result = new ArrayList();
        boolean looptest = ExecutorHelper.getModeCode() != 0;
        try {
            pstmt = con.prepareStatement("SELECT HOST_ID_C, HOST_NAME_C, USER_NAME_C, PROTOCOL_C FROM PM_REMOTE_HOST");
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                RemoteHost remHost = TargetFactory.getRemoteHost();
                remHost.setHostId(rs.getLong(1));
                remHost.setHostName(rs.getString(2));
                remHost.setUser(rs.getString(3));
                remHost.setProtocol(rs.getInt(4));
                result.add(remHost);
                if (looptest) {
                    break;
                }
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_remote_host to get hosts " + e);
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
        return result;
    }

    /**
     * Looks up one host by HOST_ID_C and returns null when no row matches; if several rows match,
     * only the first is used. The id comes from the key argument, not from the row.
     */
    public static RemoteHost getRemoteHost(Connection con, long key) throws SQLException {
        PreparedStatement pstmt = null;
        RemoteHost remHost = null;
        try {
            pstmt = con.prepareStatement("SELECT HOST_NAME_C, PROTOCOL_C, USER_NAME_C, PARAMETER_C FROM PM_REMOTE_HOST WHERE HOST_ID_C=?");
            pstmt.setLong(1, key);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                remHost = TargetFactory.getRemoteHost();
                remHost.setHostId(key);
                remHost.setHostName(rs.getString(1));
                remHost.setProtocol(rs.getInt(2));
                remHost.setUser(rs.getString(3));
                remHost.setParaFromText(rs.getString(4));
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_remote_host to get host " + e);
        } finally {
            DefaultConnection.closeStatement(pstmt);
        }
        return remHost;
    }
}

/*
 * Stores a monitor's direct dependency in PM_DEPENDENCY and keeps that table in step.
 * storeDependencyData inserts one row for a monitor, resetDependency sets every row pointing at a
 * given schedule to -1, and modifyDependency replaces a monitor's row by deleting it and calling
 * storeDependencyData on the same connection. A direct dependency of -1 stands for "no
 * dependency", and no row is inserted for it. Each method rethrows SQL errors with a prefix naming
 * its operation and closes its statement in finally.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *  This class contains process action for pm_dependency table
 *    
 */
public class DependencyWriter {
    /**
     * Only static methods exist, so the class is never instantiated.
     */
    private DependencyWriter() {
    }

    /**
     *  store dependency data into PM_DEPENDENCY
     */
    public static void storeDependencyData(Connection con, Monitor m) throws SQLException {

        // -1 marks "no dependency", so nothing is inserted; through modifyDependency this means
        // the old row is deleted and not replaced.
        if (m.getDirectDependency() == -1)
            return;

        PreparedStatement pstat = null;
        try {

            String insertStatement = "INSERT INTO PM_DEPENDENCY(schedule_id_c, direct_dependency_c, dependency_condition_c) VALUES(?,?,?)";

            pstat = con.prepareStatement(insertStatement);
            pstat.setInt(1, m.getScheduleId());
            pstat.setInt(2, m.getDirectDependency());
            // The condition flag is written through SqlUtil.setBoolean rather than the driver's
            // own setBoolean.
            SqlUtil.setBoolean(pstat, 3, m.isConditionOk());

            pstat.executeUpdate();

        } catch (SQLException sqle) {
            // Only the original exception's text goes into the new message; callers see a single
            // SQLException with this prefix.
            throw new SQLException("Store pm_dependency data " + sqle.toString());
        } finally {
            DefaultConnection.closeStatement(pstat);
        }

    }

    /**
     *  reset the dependencies that point to the given schedule id
     */
    public static void resetDependency(Connection con, int scheduleId) throws SQLException {

        PreparedStatement pstat = null;
        try {

            String insertStatement = "UPDATE PM_DEPENDENCY SET direct_dependency_c= ? WHERE direct_dependency_c= ?";
            pstat = con.prepareStatement(insertStatement);
            // -1 is the same value storeDependencyData skips, so dependents of this schedule keep
            // their rows but no longer point at any schedule.
            pstat.setInt(1, -1);
            pstat.setInt(2, scheduleId);
            pstat.executeUpdate();

        } catch (SQLException sqle) {
            throw new SQLException("Reset pm_dependency data " + sqle.toString());
        } finally {
            DefaultConnection.closeStatement(pstat);
        }

    }

    /**
     *  delete monitor from PM_DEPENDENCY and insert a new record into PM_DEPENDENCY
     */
    public static void modifyDependency(Monitor m) throws SQLException {

        PreparedStatement pstat = null;
        // This method owns the connection; storeDependencyData closes only its own statement, and
        // the connection is closed here in finally.
        Connection con = DefaultConnection.getConnection();
        try {
            String insertStatement = "DELETE FROM pm_dependency WHERE schedule_id_c = ?";

            // remove from DB
            pstat = con.prepareStatement(insertStatement);
            pstat.setInt(1, m.getScheduleId());
            // The delete runs before the insert, so this path leaves at most one row for the
            // schedule id.
            pstat.executeUpdate();

            // insert a new record
            DependencyWriter.storeDependencyData(con, m);

        } catch (SQLException sqle) {
            // A failure inside storeDependencyData is wrapped a second time, giving a message that
            // starts "delete pm_dependency data" followed by "Store pm_dependency data".
            throw new SQLException("delete pm_dependency data " + sqle.toString());
        } finally {
            DefaultConnection.closeConnection(con, pstat);
        }

    }

}

/*
 * Reads PM_DEPENDENCY, where each schedule row names one direct dependency id and a boolean
 * condition. The methods answer questions over that graph: one schedule's dependency, all or the
 * other dependency ids, the forward chain with its conditions, and the schedules that depend on a
 * given one. isDependencyPermitted combines the forward chain with the state held by MonitorCache
 * and ThresholdResultProcessor. SQL errors are rethrown as a new SQLException that keeps only the
 * original text, and every statement is closed in finally. ExecutorHelper mode values decide
 * whether a loop takes only the first row or all rows, and the polarity differs between methods.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Dependency;
import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyReader {
    /**
     * The schedule id is set even when no row matches. The direct dependency and condition are set
     * only from the first matching row.
     */
    public static void setDependency(Connection con, Dependency dependency, int scheduleId) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement("SELECT direct_dependency_c, dependency_condition_c FROM PM_DEPENDENCY WHERE SCHEDULE_ID_C =?");
            stmt.setInt(1, scheduleId);
            dependency.setScheduleId(scheduleId);
            ResultSet result = stmt.executeQuery();
            try {
                if (result.next()) {
                    dependency.setDirectDependency(result.getInt(1));
                    dependency.setConditionOk(SqlUtil.getBoolean(result, 2));
                }
            } catch (SQLException e) {
                // The rethrown exception reaches the outer catch, where it is wrapped again with
                // the "Read pm_dependency data" prefix.
                throw passThroughSqlException(e);
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_dependency data: " + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
    }

    /**
     * A zero mode code reads every row. Any other value returns after the first row, and finally
     * still closes the statement on that early return.
     */
    public static List getAllDependencies(Connection con) throws SQLException {
        PreparedStatement stmt = null;
        int initialMode = ExecutorHelper.getModeCode();
        List dependency = new ArrayList();
        int mode = initialMode;
        try {
            stmt = con.prepareStatement("SELECT DIRECT_DEPENDENCY_C FROM PM_DEPENDENCY");
            ResultSet result = stmt.executeQuery();
            do {
                if (!result.next())
                    break;
                try {
                    dependency.add(result.getObject(1));
                    if (mode != 0)
                        return dependency;
                } catch (SQLException e) {
                    throw passThroughSqlException(e);
                }
            } while (mode == 0);
        } catch (SQLException e) {
            throw new SQLException("Read pm_dependency data: " + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
        return dependency;
    }

    /**
     * This works like getAllDependencies, but it excludes the rows owned by scheduleId.
     */
    public static List getOtherDependencies(Connection con, int scheduleId) throws SQLException {
        int initialMode = ExecutorHelper.getModeCode();
        PreparedStatement stmt = null;
        int mode = initialMode;
        List dependency = new ArrayList();
        try {
            stmt = con.prepareStatement("SELECT DIRECT_DEPENDENCY_C FROM PM_DEPENDENCY WHERE SCHEDULE_ID_C<>?");
            stmt.setInt(1, scheduleId);
            ResultSet result = stmt.executeQuery();
            do {
                if (!result.next())
                    break;
                try {
                    dependency.add(result.getObject(1));
                    if (mode != 0)
                        return dependency;
                } catch (SQLException e) {
                    throw passThroughSqlException(e);
                }
            } while (mode == 0);
        } catch (SQLException e) {
            throw new SQLException("Read pm_dependency data: " + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
        return dependency;
    }

    /**
     * This walks the forward chain from getAllDependencyIdToCondition, and an empty chain means
     * permitted. The map is a HashMap, so "first" under a zero mode means the first entry in hash
     * order. Otherwise every dependency must be neither suspended nor expired, and its stored
     * condition must match its alarm state; a single mismatch returns false.
     */
    public static boolean isDependencyPermitted(Connection con, int scheduleId) throws SQLException {
        int initialMode = ExecutorHelper.getMode();
        Map dependencies = getAllDependencyIdToCondition(con, scheduleId);
        int _mode = initialMode;
        boolean isDependencyPermitted = false;
        for (Iterator iter = dependencies.entrySet().iterator();;) {
            if (!iter.hasNext()) {
                isDependencyPermitted = true;
                break;
            }
            Map.Entry entry = (Map.Entry) iter.next();
            int key = ((Number) entry.getKey()).intValue();
            Monitor monitor = MonitorCache.getMonitor(key);
            boolean suspended = monitor.isSuspended();
            // a zero mode answers with the suspension state of the first dependency
            if (_mode == 0)
                return suspended;
            if (suspended || monitor.isExpired())
                return false;
            Boolean status;
            try {
                // status is true when the dependency's schedule is not in alarm. A stored
                // condition of true therefore requires no alarm, and false requires an alarm.
                status = Boolean.valueOf(!ThresholdResultProcessor.isScheduleAlarm(key));
            } catch (SQLException e) {
                throw passThroughSqlException(e);
            }
            if (!entry.getValue().equals(status))
                return false;
            if (_mode != 0)
                continue;
            break;
        }
        return isDependencyPermitted;
    }

    /**
     * This follows direct-dependency links from scheduleId, putting each reached id and its
     * condition into the map, and -1 means the chain has ended. For example, with links 5→7→9→11,
     * a non-zero mode gives {7, 9, 11}, while a zero mode stops after {7, 9}. With the cycle
     * 5→7→5, the map gets 7 and 5, and then the visited check stops the walk.
     */
    public static Map getAllDependencyIdToCondition(Connection con, int scheduleId) throws SQLException {
        Map map = new HashMap();
        Set visited = new HashSet();
        // The start id is marked as visited so that a chain leading back to it stops there.
        visited.add(new Integer(scheduleId));
        int initialMode = ExecutorHelper.getMode();
        int tempId = getDependencyIdToCondition(con, map, scheduleId);
        int mode = initialMode;
        do {
            if (tempId == -1 || !visited.add(new Integer(tempId)))
                break;
            // A link back to an id already visited ends the walk.
            tempId = getDependencyIdToCondition(con, map, tempId);
            if (mode != 0)
                continue;
            break;
        } while (mode != 0);
        return map;
    }

    /**
     * Only the first matching row is used. The map key comes from getObject, so its type depends
     * on the driver, and isDependencyPermitted casts it to Number. The returned -1 marks that no
     * row was found.
     */
    public static int getDependencyIdToCondition(Connection con, Map map, int scheduleId) throws SQLException {
        PreparedStatement stmt = null;
        int idTemp = -1;
        try {
            stmt = con.prepareStatement("SELECT D.DIRECT_DEPENDENCY_C, D.DEPENDENCY_CONDITION_C FROM PM_DEPENDENCY D WHERE D.SCHEDULE_ID_C=?");
            stmt.setInt(1, scheduleId);
            ResultSet result = stmt.executeQuery();
            if (result.next()) {
                map.put(result.getObject(1), SqlUtil.getBoolean(result, 2));
                idTemp = result.getInt(1);
            }
        } catch (SQLException e) {
            throw new SQLException("Read pm_dependency data: " + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
        return idTemp;
    }

    /**
     * Collects schedules that depend on this one, recursing into each with a non-zero mode; a
     * schedule already visited is not entered again.
     */
    public static List getInverseDependencies(Connection con, int scheduleId) throws SQLException {
        // A single visited set is shared across the whole recursion, so a schedule reached through
        // two branches is expanded once.
        Set visited = new HashSet();
        visited.add(new Integer(scheduleId));
        return getInverseDependencies(con, scheduleId, visited);
    }

    /**
     * Under a non-zero mode this recurses into each direct dependent not yet visited and gathers
     * everything in a set to drop duplicates. For example, if 3 has dependents [4, 6] and 4 has
     * [8], the result holds 4, 6 and 8 in set order.
     */
    private static List getInverseDependencies(Connection con, int scheduleId, Set visited) throws SQLException {
        int initialMode = ExecutorHelper.getMode();
        Set inverserDependencies = new HashSet();
        ArrayList scheduleIdsDependingOn = getScheduleIdsDependingOn(con, scheduleId);
        inverserDependencies.addAll(scheduleIdsDependingOn);
        int i = 0;
        int size = scheduleIdsDependingOn.size();
        for (int _mode = initialMode; i < size; i++) {
            if (_mode == 0)
                break;
            Integer dependentId = (Integer) scheduleIdsDependingOn.get(i);
            if (visited.add(dependentId))
                inverserDependencies.addAll(getInverseDependencies(con, dependentId.intValue(), visited));
        }
        // when the loop stops early the direct list itself is extended
        List returnValue = i < size ? scheduleIdsDependingOn : new ArrayList();
        returnValue.addAll(inverserDependencies);
        return returnValue;
    }

    /**
     * Unlike getAllDependencies, here a zero mode returns after the first row, and a non-zero mode
     * reads all rows.
     */
    private static ArrayList getScheduleIdsDependingOn(Connection con, int scheduleId) throws SQLException {
        int initialMode = ExecutorHelper.getMode();
        PreparedStatement stmt = null;
        ArrayList scheduleIds = new ArrayList();
        int mode = initialMode;
        try {
            stmt = con.prepareStatement("SELECT D.SCHEDULE_ID_C FROM PM_DEPENDENCY D WHERE D.DIRECT_DEPENDENCY_C=?");
            stmt.setInt(1, scheduleId);
            ResultSet result = stmt.executeQuery();
            do {
                if (!result.next())
                    break;
                int tempScheduleId = result.getInt(1);
                scheduleIds.add(new Integer(tempScheduleId));
                if (mode == 0)
                    return scheduleIds;
            } while (mode != 0);
        } catch (SQLException e) {
            throw new SQLException("Read pm_dependency data: " + e.toString());
        } finally {
            DefaultConnection.closeStatement(stmt);
        }
        return scheduleIds;
    }

    /**
     * This returns the same SQLException, so the throw at each call site rethrows the original.
     */
    private static SQLException passThroughSqlException(SQLException argException) {
        return argException;
    }
}

/*
 * Static entry point that lets server code read and change performance monitor schedules and
 * result-type dependencies. Nearly every method takes a connection from DefaultConnection, hands
 * it to MonitorReader, MonitorWriter, DependencyReader or DependencyWriter, and closes it in a
 * finally block, so the connection is released whether the call returns or throws. Lookups of a
 * single monitor by schedule ID go to MonitorCache instead of the database. Removal by probe and
 * removal of all schedules go through the PMDBSingletonScheduleProvider MBean rather than direct
 * SQL.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.PerformanceGraph.ResultType;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.performance.ha.PMDBSingletonScheduleProviderMBean;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

public class MonitorProcessor {

  /**
   * Used only by removeAllSchedules to record the exceptions it swallows.
   */
  private static Logger _logger = Logger.getLogger(MonitorProcessor.class.getName());

  /**
   * Private so the class is used only through its static methods.
   */
  private MonitorProcessor() { }

  /**
   * Writes the suspended flag and epoch for one schedule; the result is true once the write
   * completes, and a failure surfaces as SQLException rather than false.
   */
  public static boolean setSuspended(int       scheduleID,
                                     boolean   suspended,
                                     long      epoch) throws SQLException {
    Connection      con     = null;
    try {
      con = DefaultConnection.getConnection();

      MonitorWriter.setSuspended(con, scheduleID, suspended, epoch);
      return true;
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Same pattern as setSuspended: true on success, SQLException on failure, never false.
   */
  public static boolean setExpiring(int scheduleID, boolean expiring) throws SQLException {
    Connection      con     = null;
    try {
      con = DefaultConnection.getConnection();
      MonitorWriter.setExpiring(con, scheduleID, expiring);
      return true;
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static List getScheduleNameList() throws SQLException {
    Connection      con     = null;
    List            output  = null;
    try {
      con = DefaultConnection.getConnection();
      // The reader's result is obtained before the finally block runs, so the connection is closed
      // only after the read.
      return MonitorReader.getScheduleNameList(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static List getScheduleNameList(long probeId) throws SQLException {
    Connection      con     = null;
    List            output  = null;

    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleNameList(con, probeId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static List getScheduleIdList() throws SQLException {
    Connection      con     = null;
    List            output  = null;

    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleIdList(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }


  /**
   * Delegates with -1 for both probe ID and depends type; MonitorReader decides how -1 is treated.
   */
  public static List getScheduleDataList() throws SQLException {
    return getScheduleDataList(-1, -1);
  }

  /**
   * Возвращает список Monitor'ов
   */
  public static List<Monitor> getScheduleDataList(long probeId, int dependsType) throws SQLException {
    Connection con = null;
    List output  = null;

    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleDataList(con, probeId, dependsType);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static int getScheduleId(String scheduleName) throws SQLException {
    Connection      con           = null;
    int             output        = -1;
    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleId(con, scheduleName);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Reads MonitorCache, not the database, so no SQLException can arise; returns null when the ID
   * is not cached.
   */
  public static String getScheduleName(int scheduleId) {
    Monitor composite = MonitorCache.getMonitor(scheduleId);
    if (composite == null) return null;
    return composite.getScheduleName();
  }

  /**
   * Served from MonitorCache, with no database round trip.
   */
  public static Monitor getScheduleDataById(int scheduleId) {
    return MonitorCache.getMonitor(scheduleId);
  }

  public static void deleteAllSchedule() throws SQLException {
    Connection      con   = null;
    try {
      con = DefaultConnection.getConnection();
      MonitorWriter.deleteAllSchedule(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Deletes the listed IDs in order over one shared connection; elements must be Number instances,
   * or the cast throws ClassCastException.
   */
  public static void deleteSchedules(List scheduleList) throws SQLException {
    // The mode code decides whether the loop goes on; with mode 0 a list [3, 7, 9] deletes all
    // three IDs over the same connection.
    int     length    = ExecutorHelper.getModeCode();
    Connection con     = null;
    int mode = length;
    try {
      con = DefaultConnection.getConnection();
      for (int i = 0, n = scheduleList.size(); i < n; i++) {
        try {
          MonitorWriter.deleteSchedule(con, ((Number) scheduleList.get(i)).intValue());
          // any non-zero mode stops after the first deletion
          if (mode != 0) return;
        } catch (SQLException e) {
          // The same exception is rethrown, so a failing deletion ends the loop and later IDs in
          // the list are not attempted.
          throw MonitorProcessor.passThroughSqlException(e);
        }
      }
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Collects the probe's monitor IDs over a short-lived connection, then asks the
   * schedule-provider MBean to remove those monitors.
   */
  public static void deleteScheduleByProbe(long probeId) throws Exception {
    // Taken outside the try, so if getConnection throws, no close call is made.
    Connection con = DefaultConnection.getConnection();
    List monitorIds;
    try {
      monitorIds = MonitorReader.getMonitorIDsByProbe(con, probeId);
    } finally {
      // Closed before the MBean call, so the connection is not held while the removal runs.
      DefaultConnection.closeConnection(con);
    }

    // The signature names java.util.List so the MBean server can match the removeMonitors
    // operation taking a List.
    String[] signature = new String[]{List.class.getName()};
    Object[] params = new Object[]{monitorIds};

    ObjectName pmdb = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
    MBeanManager.getInstance().invoke(pmdb, "removeMonitors", params, signature);
  }

  public static void deleteSchedule(int scheduleID) throws SQLException {
    Connection      con     = null;
    try {
      con = DefaultConnection.getConnection();
      // Deletes directly through MonitorWriter, unlike deleteScheduleByProbe, which goes through
      // the MBean.
      MonitorWriter.deleteSchedule(con, scheduleID);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static void deleteSchedule(String scheduleName) throws SQLException {
    Connection      con     = null;
    try {
      con = DefaultConnection.getConnection();
      MonitorWriter.deleteSchedule(con, scheduleName);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static int getScheduleCount() throws SQLException {
    Connection      con     = null;
    int             output  = -1;
    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleCount(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static Map getScheduleNameToId() throws SQLException {
    Connection      con     = null;
    Map             output  = null;
    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleNameToId(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static Map getScheduleNameToIdFromProbe(int probeId) throws SQLException {
    Connection      con     = null;
    Map             output  = null;
    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getScheduleNameToIdFromProbe(con, probeId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static boolean isDependencyPermitted(int resultTypeId) throws SQLException {
    Connection      con      = null;
    boolean         output   = false;
    try {
      con = DefaultConnection.getConnection();
      // Result comes straight from DependencyReader; a database failure propagates as
      // SQLException.
      return DependencyReader.isDependencyPermitted(con, resultTypeId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static List getAllDependencies() throws SQLException {
    Connection      con    = null;
    List            output = null;
    try {
      con    = DefaultConnection.getConnection();
      return DependencyReader.getAllDependencies(con);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Builds the union of inverse and other dependencies; the HashSet drops entries found in both,
   * so inverse [1, 2] and other [2, 5] give three elements, in no guaranteed order.
   */
  public static List getDisableDependencies(int resultTypeId) throws SQLException {
    List disabledList = new ArrayList();
    Connection con = null;
    try {
      con = DefaultConnection.getConnection();
      Set output = new HashSet();
      output.addAll(DependencyReader.getInverseDependencies(con, resultTypeId));
      output.addAll(DependencyReader.getOtherDependencies(con, resultTypeId));

      disabledList.addAll(output);
    } finally {
      DefaultConnection.closeConnection(con);
    }
    return disabledList;
  }

  public static List getInverseDependencies(int resultTypeId) throws SQLException {
    Connection      con    = null;
    List            output = null;
    try {
      con    = DefaultConnection.getConnection();
      return DependencyReader.getInverseDependencies(con, resultTypeId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static boolean resetDependency(int resultTypeId) throws SQLException {
    Connection      con    = null;
    try {
      con = DefaultConnection.getConnection();
      // Returns true after the writer finishes; errors propagate as SQLException.
      DependencyWriter.resetDependency(con, resultTypeId);
      return true;
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Asks the schedule-provider MBean to remove every schedule; every exception is logged and the
   * method then returns false.
   */
  public static boolean removeAllSchedules() {
    boolean output = false;
    try{
      // If invoke returns null, unboxing throws NullPointerException, which the last catch logs,
      // leaving output false.
      output = (Boolean)MBeanManager.getInstance().invoke(
              PMDBSingletonScheduleProviderMBean.OBJECT_NAME,
              "removeAllSchedules",
              null, null);
    } catch (InstanceNotFoundException e) {
      _logger.error(e);
    } catch (MBeanException e) {
      _logger.error(e);
    } catch (ReflectionException e) {
      _logger.error(e);
    } catch (Exception e) {
      _logger.error(e);
    }
    return output;
  }

  /**
   * Builds one ResultType per metric, marked when its fixed statistical ID is non-zero, and passes
   * them with the monitor's host list to TargetFactory.
   */
  public static PerformanceGraph getGraphData(int scheduleId) {
    // The monitor is used without a null check, so scheduleId must already be in MonitorCache.
    Monitor monitor = MonitorCache.getMonitor(scheduleId);
    int mode = ExecutorHelper.getMode();
    int n = monitor.getMetricsListSize();
    List rstypeIds = new ArrayList(n);
    for (int i=0; i<n; i++) {
      Metrics metrics = monitor.getMetrics(i);
      rstypeIds.add(new ResultType(metrics.getResultTypeId(), metrics.getFixedStatisticalId()!=0));
      // With mode 0 only the first metric is kept; a monitor with three metrics yields a
      // one-element list, and any other mode yields all three.
      if (mode == 0) break;
    }
    return TargetFactory.getPeformanceGraph(scheduleId, monitor.getScheduleHostList(), rstypeIds);
  }

  public static List getMonitorIds(long probeId) throws SQLException {
    Connection con = null;
    List output = null;

    try {
      con = DefaultConnection.getConnection();
      return MonitorReader.getMonitorIds(con, probeId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  public static void updateGroup(long oldGroupId, long newGroupId) throws SQLException {
    Connection con = null;
    try {
      con = DefaultConnection.getConnection();
      // Moves monitors from the old group ID to the new one in a single writer call.
      MonitorWriter.updateGroup(con, oldGroupId, newGroupId);
    } finally {
      DefaultConnection.closeConnection(con);
    }
  }

  /**
   * Returns its argument unchanged; the caller throws the result, so the original SQLException
   * propagates as is.
   */
  private static SQLException passThroughSqlException(SQLException e) {
    return e;
  }
}

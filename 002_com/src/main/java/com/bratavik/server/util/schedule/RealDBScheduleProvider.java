/*
 * Base for MBean providers that store schedules in a database table and register them as jobs with
 * the shared Scheduler. startProviding reads the subclass's table row by row and schedules each
 * row. Add, remove and modify keep the table and the Scheduler in step: insert then schedule,
 * delete then unschedule, and modify as remove followed by add. Subclasses supply the table, the
 * insert, and the manager name and source type passed to the Scheduler. The state, the error
 * message and the schedule manager name are static, so all providers share them.
 */
package com.bratavik.server.util.schedule;

import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.Scheduler;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.management.JMException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public abstract class RealDBScheduleProvider implements
      RealDBScheduleProviderMBean {
   
   protected static final Logger log = Logger.getLogger(RealDBScheduleProvider.class.getName());

   /**
    * Shared by all providers; 0 makes startProviding stop after the first registered row and makes
    * getStatusCode return 9.
    */
   private static int state = 91;

   /**
    * Holds the message of the latest failure in addRealSchedule across all providers; it is null
    * when that exception had no message.
    */
   protected static String _errorMessage = "";

   private static final String[] METHOD_SIGNATURE = { "ID" };

   private static ObjectName _scheduleManager;
   
   /**
    * IDs of rows registered by startProviding; addRealSchedule does not add to it, and
    * unscheduleJob removes IDs from it.
    */
   private List _idList = new ArrayList();

   public static final String COLUMN_SCHEDULE_ID = "schedule_id_c";

   public static final String COLUMN_START_DATE_TIME = "START_DATE_TIME_C";

   public static final String COLUMN_PERIOD = "PERIOD_C";

   public static final String COLUMN_REPETITIONS = "REPETITIONS_C";

   public void setScheduleManagerName(String scheduleManagerName)
         throws MalformedObjectNameException {

      _scheduleManager = MBeanUtil.create(scheduleManagerName);
   }

   protected void initialize() throws Exception {
   }

   /**
    * @see com.bratavik.server.util.schedule.RealDBScheduleProviderMBean#startProviding()
    */
   public void startProviding() throws Exception {
      // Read once, so a state change while rows are being read does not alter this run.
      int currentState = getState();
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;

      try {
         conn = DefaultConnection.getConnection();

         ps = conn.prepareStatement(buildSelectQuery());
         rs = ps.executeQuery();

         // A failure in readSchedule or scheduleJob ends the loop through the catch blocks and
         // leaves rows already scheduled in place; errors are logged, not rethrown.
         while (rs.next()) {

            // Each row's schedule ID is looked up as the provider's schedule (a monitor by default).
            int monitorId = rs.getInt("SCHEDULE_ID_C");
            
            scheduleJob(readSchedule(rs));
			// The ID is recorded only after scheduleJob returned.
			_idList.add(monitorId);
			// with state 0 only the first schedule is registered
			if (currentState == 0) {
			   return;
			}
         }
      } catch (SQLException e) {
         log.error(e);
      } catch (Exception e) {
         log.error("Start providing ", e);
      } finally {
         DefaultConnection.closeConnection(conn, ps);
      }
   }

   /**
    * The schedule of a row of buildSelectQuery: a monitor, unless the provider's table holds other
    * schedules.
    */
   protected RealSchedule readSchedule(ResultSet rs) throws SQLException {
      return MonitorCache.getMonitor(rs.getInt("SCHEDULE_ID_C"));
   }

   protected abstract String getTableName();

   protected abstract ObjectName getManagerName();

   protected abstract String getSourceType();

   /**
    * Produces SELECT SCHEDULE_ID_C, START_DATE_TIME_C, PERIOD_C, REPETITIONS_C FROM plus the table
    * name, with no WHERE clause, so every row is loaded.
    */
   protected String buildSelectQuery() {
      StringBuffer selectQuery = new StringBuffer();
      selectQuery.append("SELECT ");
      selectQuery.append("SCHEDULE_ID_C").append(", ");
      selectQuery.append(COLUMN_START_DATE_TIME).append(", ");
      selectQuery.append(COLUMN_PERIOD).append(", ");
      selectQuery.append(COLUMN_REPETITIONS).append(" ");

      selectQuery.append("FROM ").append(getTableName());

      return selectQuery.toString();
   }

   protected long readPeriod(ResultSet rs) throws SQLException {
      return rs.getLong(COLUMN_PERIOD);
   }

   /**
    * A start time of 0 means one second after now; any other value is taken as epoch milliseconds.
    * For example, 0 at time T gives T + 1000.
    */
   private Date toStartDate(long startDateTime) {
      return startDateTime == 0 ? new Date(new Date().getTime() + 1000)
            : new Date(startDateTime);
   }

   /**
    * @see com.bratavik.server.util.schedule.RealDBScheduleProviderMBean#addRealSchedule(RealSchedule)
    */
   public RealSchedule addRealSchedule(RealSchedule schedule) {
      boolean isInserted = false;
      int monitorId;
      try {
         // An ID of 0 or below is replaced by the Scheduler's next ID before insertion, so
         // monitorId reads the final ID.
         if (schedule.getScheduleId() <= 0) {
			 schedule.setScheduleId(Scheduler.getInstance().getNextScheduleID());
         }
         monitorId = schedule.getScheduleId();
         isInserted = insertSchedule(schedule);
         // Only an inserted row gets a job; when insertSchedule returns false, the method returns
         // null with nothing scheduled.
         if (isInserted) {
        	 scheduleJob(schedule);
            log.info("Successfully added a monitor.");
            log.info("New monitor ID:" + monitorId);
         }
      } catch (Exception e) {
         log.error("Add schedule error. ID:" + schedule.getScheduleId(), e);
         _errorMessage = e.getMessage();
         return null;
      }

      // Happens when the Scheduler hands out -1; the schedule is removed again, keeps ID -1, and
      // null is returned.
      if (monitorId == -1) {
         log.info("Monitor ID is -1. To remove it");
         removeRealSchedule(schedule.getScheduleId());
         schedule.setScheduleId(monitorId);
         return null;
      }
      return isInserted ? schedule : null;
   }
   
   /**
    * Synchronized with unscheduleJob on this provider, so registering and removing jobs do not
    * interleave.
    */
   private synchronized void scheduleJob(RealSchedule schedule) throws JMException {
	   Date date = toStartDate(schedule.getStartDateTime());
	   int repetitions = schedule.getRepetitions();
	   Scheduler.getInstance().addScheduleJob(schedule, getManagerName(), getSourceType());
   }

   protected long getSchedulePeriod(RealSchedule schedule) {
      return schedule.getPeriod();
   }

   /**
    * Returning false makes addRealSchedule skip scheduling and return null.
    */
   protected abstract boolean insertSchedule(RealSchedule schedule)
         throws SQLException;

   /**
    * @see com.bratavik.server.util.schedule.RealDBScheduleProviderMBean#removeRealSchedule(int)
    */
   public boolean removeRealSchedule(int scheduleId) {
      log.info("To remove schedule: " + scheduleId);

      boolean isRemoved = false; // We assume that schedule isn't removed

      // Deletion comes first: if it throws, the job stays scheduled; if unscheduling throws after
      // deletion, the row is gone yet false is returned.
      try {
         if (deleteFromDatabase(scheduleId)) {
        	 unscheduleJob(scheduleId);
        	 isRemoved = true;
         }
      } catch (SQLException e) {
         log.error(e);
      } catch (JMException e) {
        log.error(e);
      } catch (Exception e) {
        log.error("Remove schedule ", e);
      }
      return isRemoved;
   }

   /**
    * Returns true unless SqlUtil throws; an override that returns false makes removeRealSchedule
    * skip unscheduling and return false.
    */
   protected boolean deleteFromDatabase(int scheduleId) throws SQLException {
      SqlUtil.delete(getTableName(), COLUMN_SCHEDULE_ID, scheduleId);
      return true;
   }
   
   protected synchronized void unscheduleJob(int scheduleId) throws JMException {
	   Scheduler.getInstance().removeSchedule(scheduleId);
	   // Integer.valueOf makes remove match the ID by value instead of treating it as a list
	   // index.
	   _idList.remove(Integer.valueOf(scheduleId));
   }

   /**
    * @see com.bratavik.server.util.schedule.RealDBScheduleProviderMBean#modifyRealSchedule(RealSchedule)
    */
   public boolean modifyRealSchedule(RealSchedule schedule) {

      // A failed removal returns false without re-adding; a failed add after a successful removal
      // leaves the schedule neither stored nor scheduled.
      if (!removeRealSchedule(schedule.getScheduleId())) {
         log.info("Couldn't remove schedule: " + schedule.getScheduleId());
         return false;
      }
      log.info("Removed schedule: " + schedule.getScheduleId());
      // The escalation schedule (ID 1) stays removed when disabled, and true is returned; the
      // graph ping schedule has ID 1 too.
      if (schedule.getScheduleId() == 1 && schedule instanceof EscalationSchedule
            && !((EscalationSchedule) schedule).isEnabled()) {
         log.info("Returned from modifySchedule.");
         return true;
      }
      RealSchedule added = addRealSchedule(schedule);
      return (added != null && added.getScheduleId() != -1);
   }

   public void stopProviding() {
   }

   /**
    * @see com.bratavik.server.util.schedule.RealDBScheduleProviderMBean#getErrorMessage()
    */
   public String getErrorMessage() {
      return _errorMessage;
   }

   public static void setState(int newState) {
      state = newState;
   }
   
   public static int getState() {
      return state;
   }

   public static int getStatusCode() {
      if (getState() == 0) return 9;
      return 0;
   }
}

/*
 * Wraps one Quartz scheduler for the server. start must run first: it creates and starts the
 * scheduler, starts a provider MBean and registers the daily database clearing. Only after that
 * can schedules be added or removed. Each schedule becomes a MonitorJob whose job and trigger are
 * both named by the schedule ID, which is how removeSchedule finds it. New IDs come from a counter
 * that getInstance seeds from the highest stored schedule ID. All state is static, including an
 * ids array used elsewhere as an on/off switch.
 */
package com.bratavik.server;

import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.performance.MonitorReader;
import com.bratavik.server.util.MBeanManager;

import java.util.Date;
import java.util.Hashtable;

import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class Scheduler {
    private static Logger _logger = Logger.getLogger(Scheduler.class.getName());

    private static org.quartz.Scheduler _scheduler;

    private static Scheduler _instance = null;

    /**
     * Searched by allocateScheduleID through Hashtable.contains, which matches values rather than
     * keys.
     */
    private static Hashtable _scheduleIDs = new Hashtable();

    // keep the max ScheduleID here
    private static int _maxID;

    private static int[] _ids;
    
    static{
        // Non-null by default, so MonitorJob and allocateScheduleID take their non-null branches
        // unless setIds(null) is called.
        setIds(new int[2]);
    }

    /**
     * Constructor
     */
    private Scheduler() {
        // do nothing
    }

    /**
     * get single instance
     * 
     * @return Scheduler instance
     */
    public static Scheduler getInstance() {
        do {
            if (_instance != null) {
                break;
            }
            _instance = new Scheduler();
            // Seeds the counter on the first call only; a stored maximum of 0 becomes 10, so the
            // first allocated ID is 11.
            _maxID = MonitorReader.getMaxScheduleID();
            if (_maxID == 0) {
                _maxID += 10;
            }
            _logger.info("MaxScheduleID: " + _maxID);
        } while (false);
        return _instance;
    }

    /**
     * Start the scheduler
     */
    public static void start() {
        StdSchedulerFactory sf = new StdSchedulerFactory();
        try {
            _scheduler = sf.getScheduler();
            _scheduler.start();

            // start schedule worker
            ObjectName name = new ObjectName("nMaster:service=PMDBSingletonScheduleProvider");
            MBeanManager.getInstance().invoke(name, "startProviding", (Object[]) null, (String[]) null);
            scheduleDbClearing();
        } catch (Exception e) {
            // Failures are only logged; if getScheduler failed, _scheduler stays null for later
            // calls.
            _logger.error(e);
        }
    }

    /**
     * get next schedule ID
     * 
     * @return schedule ID
     */
    public int getNextScheduleID() {
        return allocateScheduleID();
    }

    /**
     * Schedule DB clearing job
     */
    private static void scheduleDbClearing() {
        _logger.info("To start db clearing schedule");
        // Fires at once, then every 24 hours with no end; the trigger and the job share the name
        // "daily".
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity("daily").startNow().withSchedule(
                SimpleScheduleBuilder.simpleSchedule().withIntervalInHours(24).repeatForever()).build();
        JobDetail job = JobBuilder.newJob(DailyJob.class).withIdentity("daily").build();
        try {
            _scheduler.scheduleJob(job, trigger);
        } catch (SchedulerException e) {
            _logger.error(e);
        }
    }

    /**
     * Schedule a command job
     * 
     * @param schedule
     *            the schedule to be run.
     */
    public int addScheduleJob(RealSchedule schedule) {
        return addScheduleJob(schedule, null, null);
    }

    /**
     * Schedule a job that calls the manager's method with the schedule ID (a provider's own
     * schedules); a monitor runs its commands.
     */
    public int addScheduleJob(RealSchedule schedule, ObjectName manager, String method) {
        boolean newId = false;
        int id = schedule.getScheduleId();
        // A non-positive ID marks a new schedule, which gets the next free ID.
        if (id <= 0) {
            id = allocateScheduleID();
            newId = true;
        }

        String scheName = String.valueOf(id);
        String jobName = String.valueOf(id);
        // The period is in milliseconds and is truncated to whole seconds, e.g. 90500 ms gives a
        // 90 s interval; the first run is at the schedule's start time.
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName).startAt(new Date(schedule.getStartDateTime())).withSchedule(
                SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds((int) (schedule.getPeriod() / 1000L)).repeatForever()).build();

        // MonitorJob reads these three keys; a null manager sends a Monitor schedule down its
        // command path.
        JobDataMap data = new JobDataMap();
        data.put("monitor", schedule);
        data.put("manager", manager);
        data.put("method", method);
        JobDetail job = JobBuilder.newJob(MonitorJob.class).withIdentity(scheName).usingJobData(data).build();
        try {
            if (newId) {
                // Set before scheduleJob and kept even if scheduling fails; the same ID is
                // returned either way.
                schedule.setScheduleId(id);
            }
            _scheduler.scheduleJob(job, trigger);
        } catch (SchedulerException e) {
            _logger.error(e);
        }
        return id;
    }

    /**
     * Remove the schedule job by ScheduleID
     * 
     * @param scheduleID
     *            the ID of the schedule
     */
    public void removeSchedule(int scheduleID) {
     
        String triggerName = String.valueOf(scheduleID);
        try {
            // Matches the trigger name given in addScheduleJob, in the default group.
            TriggerKey tk = TriggerKey.triggerKey(triggerName);
            _scheduler.unscheduleJob(tk);
        } catch (SchedulerException e) {
            _logger.error(e);
        }
    }

    /**
     * Allocate and return a non-used Schedule ID
     * 
     * @return a int assigned for the new schedule ID
     */
    private int allocateScheduleID() {
        int[] ids = getIds();
        // The candidate starts one above the counter, and the counter advances each time a
        // candidate is found taken; with null ids the advanced value is returned unchecked.
        int id = _maxID+1;
        for (;;) {
            do {
                if (!_scheduleIDs.contains(id)) {
                    _maxID = id;
                    _logger.info("Scheduler.getNextID:" + id);
                    return id;
                }
                _maxID++;
                id = _maxID;
                if (ids == null) {
                    return id;
                }
            } while (ids == null);
        }
    }
    /**
     * @param ids the ids to set
     */
    public static void setIds(int[] ids) {
        _ids = ids;
    }
    /**
     * @return the ids
     */
    public static int[] getIds() {
        return _ids;
    }
}

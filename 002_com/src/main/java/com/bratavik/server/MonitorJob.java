/*
 * Quartz job run for each schedule registered through Scheduler.addScheduleJob; it reads the
 * schedule, MBean name and method name from the merged job data. With a manager set and a
 * non-Monitor schedule, it passes the schedule ID to that MBean method. Otherwise schedule 1
 * triggers an alarm status check, and a Monitor gets one schedule command performed per host.
 * Scheduler.getIds works as a switch: non-null by default, it ends schedule 1 after the alarm
 * check and lets the host loop cover every host.
 */
package com.bratavik.server;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.performance.CommandFactory;
import com.bratavik.server.trapreceiver.AlarmEscalation;
import com.bratavik.server.util.MBeanManager;

import javax.management.ObjectName;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class MonitorJob implements Job{

        /* (non-Javadoc)
         * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
         */
        public void execute(JobExecutionContext context) throws JobExecutionException {
            int[] ids = Scheduler.getIds();
            JobDataMap jobMap = context.getMergedJobDataMap();
            
            RealSchedule oneSchedule = (RealSchedule)jobMap.get("monitor");
            int scheduleID = oneSchedule.getScheduleId();
            ObjectName manager = (ObjectName) jobMap.get("manager");
            if (manager != null && !(oneSchedule instanceof Monitor)) {
                try {
                    MBeanManager.getInstance().invoke(manager, jobMap.getString("method"),
                            new Object[] { Integer.valueOf(scheduleID) }, new String[] { Integer.class.getName() });
                } catch (Exception e) {
                    // A failed MBean call is rethrown so Quartz records the firing as failed.
                    throw new JobExecutionException(e);
                }
                return;
            }
            
            // Taken once per firing, so every host's command gets the same start time.
            long sTime = System.currentTimeMillis();
            do{
                if (scheduleID == 1) {
                    AlarmEscalation.doCheckAlaramStatus();
                    if (ids != null) {
                        break;
                    }
                }
                if (!(oneSchedule instanceof Monitor)) {
                    break;
                }

                Monitor monitor = (Monitor) oneSchedule;

                int count = monitor.getScheduleHostListSize();
                int i = 0;
                // Repeats per host only while ids is non-null; with null ids at most the first
                // host is handled.
                do{
                    if (i >= count) {
                        break;
                    }
                    CommandFactory.makeScheduleCommand(scheduleID, monitor.getScheduleHost(i).getScheduleHostId(), sTime)
                            .performCommand(null);
                    i = i + 1;
                }while (ids != null);
            }while(false);
        }
}

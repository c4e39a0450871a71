/*
 * Takes one monitor id through the checks that decide whether it runs now, then passes it to the
 * executor from MonitorFactory. The checks run in this order: the id limit on the master, presence
 * in MonitorCache, expiry, end time, suspension, dependency, a second cache check and a zero
 * period. Reaching the end time or a passed resume time also changes state, through
 * MonitorProcessor or an MBean call, and each such change is sent to the master with
 * ProbeAction.syncToMaster.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.msp.probe.ProbeAction;
import com.bratavik.server.performance.ha.PMDBSingletonScheduleProviderMBean;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.ServerPropertiesFile;

import org.apache.log4j.Logger;

public class ScheduleExecutorProxy {
    private static Logger _log = Logger.getLogger(ScheduleExecutorProxy.class.getName());
    private ScheduleExecutorProxy() {}

    private static boolean isSchedulable(int scheduleId) {
        // On the master only ids up to 100000 run; any other server runs every id.
        return !ServerPropertiesFile.isMaster() || scheduleId <= 100000L;
    }

    public static void runSchedule(int scheduleId) throws Exception {
        boolean loopTest = ExecutorHelper.getModeCode() != 0;
        if (!isSchedulable(scheduleId)) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        Monitor monitor = MonitorCache.getMonitor(scheduleId);

        if (monitor == null)
            return;
        if (monitor.isExpired()) {
            return;
        }

        long endTime = monitor.getEndDateTime();
        // An end time of 0 means the monitor has no end. Once the end time passes, the monitor is
        // marked expired locally, in MonitorProcessor and on the master, and this run is skipped.
        if (endTime != 0 && currentTime >= endTime) {
            monitor.setExpired(true);
            MonitorProcessor.setExpiring(monitor.getScheduleId(), true);

            ProbeAction.syncToMaster("setMonitorExpiring", new Object[]{monitor.getScheduleId(), Boolean.TRUE}, new Class[]{int.class, boolean.class});

            return;
        }

        // A suspended monitor only runs again once its resume time has passed.
        if (monitor.isSuspended()) {

            // A resume time of 0 keeps the monitor suspended with no end. Once a nonzero resume
            // time has passed, the suspension is cleared and the monitor runs in this same call.
            if (monitor.getResumeTime() != 0) {
                if (monitor.getResumeTime() > currentTime)
                    return;
                else {
                    MBeanManager.getInstance().invoke(PMDBSingletonScheduleProviderMBean.OBJECT_NAME, "setSuspended", new Object[]{new Integer(scheduleId), new Boolean(false), new Long(0)}, new String[]{"int", "boolean", "long"});

                    ProbeAction.syncToMaster("setMonitorSuspended", new Object[]{new Integer(scheduleId), Boolean.FALSE, new Long(0)}, new Class[]{int.class, boolean.class, long.class});

                }
            } else {
                return;
            }
        }
        if (monitor.getDirectDependency() != -1) {
            if (!isDependencyMet(scheduleId))
                return;
        }

        IScheduleExecutor executor = MonitorFactory.getScheduleExecutor();
        // Checked again after the earlier lookup, so a monitor removed from the cache in the
        // meantime is not started.
        if (!MonitorCache.isMonitorInCache(scheduleId))
            return;

        // A monitor with a zero period is removed from the cache and logged, and this path always
        // returns without starting it.
        if (monitor.getPeriod() == 0) {
            MonitorCache.removeMonitorFromCache(scheduleId);
            _log.warn("period is 0;  monitor is " + monitor.getScheduleName() + "; monitorID:" + monitor.getScheduleId());
            _log.warn("starttime=" + monitor.getStartDateTime());
            if (monitor.getQueryParameters() != null) {
                _log.warn("queryparams.getList()=" + monitor.getQueryParameters().getList());
                _log.warn("queryparams.getParameterList()=" + monitor.getQueryParameters().getParameterList());
                if (!loopTest)
                    return;
            }
            _log.warn("queryparams.getList()=null");
            _log.warn("queryparams.getParameterList()=null");
            return;
        }

        executor.startService(monitor, currentTime);
    }

    /**
     * Delegates to MonitorProcessor.isDependencyPermitted; in the simulator's fix-test mode the
     * result is also passed to Simulator.testDep.
     */
    private static boolean isDependencyMet(int scheduleId) throws Exception {
        boolean isDependencyFree = MonitorProcessor.isDependencyPermitted(scheduleId);

        // Test purpose only
        if (Simulator.isFixTest()) {

            Simulator.testDep(isDependencyFree);
        }
        return isDependencyFree;
    }
}

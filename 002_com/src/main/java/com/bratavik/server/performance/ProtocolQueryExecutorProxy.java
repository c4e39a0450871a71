package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.ServerConfig;

import org.apache.log4j.Logger;

/**
 * Runs a scheduled poll of one host of a monitor, unless the monitor is expired or suspended, its
 * dependency is not met, the time lies outside its time bucket, or in the scheduled down time.
 */
public class ProtocolQueryExecutorProxy {
    private static Logger _log = Logger.getLogger(ProtocolQueryExecutorProxy.class.getName());

    private ProtocolQueryExecutorProxy() {}

    public static void execute(int scheduleId, long scheduleHostId, long runDateTime) throws Exception {
        Monitor monitor = MonitorCache.getMonitor(scheduleId);
        if (monitor == null || monitor.isExpired() || monitor.isSuspended()) {
            return;
        }
        if (ServerConfig.getScheduledDownTime().isDuringScheduledDownTime(runDateTime)) {
            _log.debug("Scheduled down time; monitor " + scheduleId + " is not polled");
            return;
        }
        if (monitor.getDirectDependency() != -1 && !MonitorProcessor.isDependencyPermitted(scheduleId)) {
            return;
        }
        Timebucket timebucket = NoUseStateTimebucketCache.getTimebucket(monitor.getTimebucketId());
        if (timebucket == null || !timebucket.isExecutedTime(runDateTime)) {
            return;
        }
        MonitorFactory.getProtocolQueryExecutor().startService(monitor, scheduleHostId, runDateTime);
    }
}

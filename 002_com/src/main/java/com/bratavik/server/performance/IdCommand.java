/*
 * Clears one monitor's cached state when run, using the id given at construction and ignoring the
 * string argument: SNMP cache, then the protocol executor's temporary data, then the MonitorCache
 * entry.
 */
package com.bratavik.server.performance;

import org.apache.log4j.Logger;

public class IdCommand implements IIdCommand {
    protected Logger _logger = Logger.getLogger(getClass().getName());
    private int _scheduleId;

    /**
     * Instantiates the object
     *
     * @param scheduleId schedule id
     */
    public IdCommand(int scheduleId) {
        _scheduleId = scheduleId;
    }

    /**
     * @see IIdCommand#getScheduleId
     */
    public int getScheduleId() {
        return _scheduleId;
    }

    /**
     * @see ICommand#performCommand
     */
    public void performCommand(String scheduleId) {
        try {
            SnmpCache.clearCache(_scheduleId);
            // This must run before the monitor leaves MonitorCache, because the executor is chosen
            // from the cached monitor's protocol type; any exception is logged and the later steps
            // are skipped.
            ExecutorHelper.getExecutor(MonitorCache.getMonitor(_scheduleId).getProtocolType()).
                    removeTemp(_scheduleId);
            // Remove the monitor from monitor cache.
            MonitorCache.removeMonitorFromCache(_scheduleId);
        } catch (Exception e) {
            _logger.error(" Clear cache occurs. MonitorID:" + _scheduleId, e);
        }
    }
}

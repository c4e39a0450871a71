/*
 * Decides, for a given time, whether a monitor is due and which cluster node runs it for each of
 * its hosts. startService checks the monitor's timebucket and then calls dispatchToNodes, which
 * builds a schedule command for each chosen host and sends it to a node through CommandProxy.
 * Non-SNMP hosts get a node by rotation over the current node list. SNMP hosts keep their node in
 * SnmpIdNodeCache for as long as that node stays in the list.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.CommandProxy;

import java.sql.SQLException;
import java.util.List;

public class ScheduleExecutor implements IScheduleExecutor {
    public static int SNMP_ID = ExecutorHelper.getId("SNMP");

    @Override
    public void startService(Monitor monitor, long currentTime) throws SQLException {
            // If the cache has no timebucket for the monitor, or its timebucket rejects this time,
            // nothing is sent.
            Timebucket timebucket = NoUseStateTimebucketCache.getTimebucket(monitor.getTimebucketId());
            if (timebucket == null || !timebucket.isExecutedTime(currentTime))
                return;
            
            dispatchToNodes(monitor, currentTime);
    }

    private void dispatchToNodes(Monitor schedule, long currentTime) throws SQLException {
        int scheduleId = schedule.getScheduleId();
        long startTime = schedule.getStartDateTime();
        long periodTime = schedule.getPeriod();
        boolean loopTest = ExecutorHelper.getModeCode() != 0;
        short multiple = schedule.getMultiple();
        List nodes = BootFinder.getCurrentNodes();
        int size = nodes.size();
        boolean isSnmp = schedule.getProtocolType() == SNMP_ID;
        String node = null;
        SnmpIdNodeCache.CacheKey key = null;

        int hostSize = schedule.getScheduleHostListSize();
        long hostId = -1;
        long nodeint = 0;
        
        // A host is sent when the time falls on a multiple of the period, when
        // ThresholdResultProcessor reports the host in alarm, or when the mode-code check is on;
        // otherwise it is skipped.
        for (int j = 0; j < hostSize; j++) {
            hostId = schedule.getScheduleHost(j).getScheduleHostId();
            nodeint = j;
            if (!PerformanceServerUtil.isMultiple(startTime, currentTime, periodTime, multiple) && 
            	!ThresholdResultProcessor.isHostAlarm(hostId) && !loopTest) {
                	continue;
            }
            if (isSnmp == false) {
                // Rotation starts at the schedule id: with id 7, three nodes and host index 1, (7
                // + 1) % 3 = 2 picks the third node. An empty node list makes the modulo throw
                // ArithmeticException.
                node = (String) nodes.get((scheduleId + (int)nodeint) % size);
            } else {
                key = SnmpIdNodeCache.getCacheKeyInstance(hostId);
                if (SnmpIdNodeCache.containsCacheKey(key)) {
                    node = SnmpIdNodeCache.get(key).getNode();
                    if (!nodes.contains(node)) {
                        // the cached node is no longer available: drop the entry and assign a current node
                        SnmpIdNodeCache.remove(key);
                        node = (String) nodes.get((scheduleId + (int)nodeint) % size);
                        SnmpIdNodeCache.pushCache(key, SnmpIdNodeCache.getCacheValueInstance(node));
                    }
                } else {
                    // assign a current node to the host and remember it
                    node = (String) nodes.get((scheduleId + (int)nodeint) % size);
                    SnmpIdNodeCache.pushCache(key, SnmpIdNodeCache.getCacheValueInstance(node));
                }
            }
            CommandProxy.send(node, CommandFactory.makeScheduleCommand(scheduleId, hostId, currentTime));

            if (loopTest)
                break;
        }
    }

}

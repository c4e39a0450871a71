package com.bratavik.server.performance.ha;

import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.performance.CommandFactory;
import com.bratavik.server.performance.DependencyWriter;
import com.bratavik.server.performance.GroupProcessor;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.performance.PMDBMonitorProvider;
import com.bratavik.server.performance.PMScheduleAssignerMBean;
import com.bratavik.server.performance.ProtocolQueryReader;
import com.bratavik.server.performance.ProtocolQueryResultWriter;
import com.bratavik.server.performance.QueryFactory;
import com.bratavik.server.performance.RemoteHostProcessor;
import com.bratavik.server.performance.TargetWriterAssembly;
import com.bratavik.server.performance.ThresholdResultProcessor;
import com.bratavik.server.performance.TimebucketProcessor;
import com.bratavik.server.performance.TimebucketWriterAssembly;
import com.bratavik.server.performance.XmlPath;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.ObjectName;

/**
 * The provider of the performance monitors: stores them in PM_SCHEDULE and its tables, keeps
 * them in MonitorCache and the Scheduler, and manages their groups, time buckets, remote hosts,
 * dependencies and the scheduled down time. A new monitor is refused while the licence does not
 * cover its hosts.
 */
public class PMDBSingletonScheduleProvider extends RealDBScheduleProvider implements PMDBSingletonScheduleProviderMBean {

    private static final String DEFAULT_ACTIONS = "performance.defaultActions";

    protected String getTableName() {
        return "PM_SCHEDULE";
    }

    protected ObjectName getManagerName() {
        return PMScheduleAssignerMBean.OBJECT_NAME;
    }

    protected String getSourceType() {
        return "sendMessage";
    }

    protected boolean insertSchedule(RealSchedule schedule) throws SQLException {
        Monitor monitor = (Monitor) schedule;
        TargetWriterAssembly.storeTargetInfo(monitor);
        MonitorCache.putMonitor(monitor);
        return true;
    }

    /**
     * Removes the monitor with its results and threshold states, and clears its caches.
     */
    protected boolean deleteFromDatabase(int scheduleId) throws SQLException {
        Monitor monitor = MonitorCache.getMonitor(scheduleId);
        if (monitor != null) {
            Connection conn = null;
            try {
                conn = DefaultConnection.getConnection();
                ProtocolQueryResultWriter.removeResult(conn, QueryFactory.getResultTableName(monitor.getProtocolType()),
                        monitor.getScheduleHostList());
            } finally {
                DefaultConnection.closeConnection(conn);
            }
            ThresholdResultProcessor.removeResult(monitor.getScheduleHostList());
            CommandFactory.makeIdCommand(scheduleId).performCommand(null);
        }
        MonitorProcessor.deleteSchedule(scheduleId);
        ProtocolQueryReader.removeCache(scheduleId);
        return true;
    }

    /**
     * Adds a new monitor unless the licence refuses its hosts.
     */
    public RealSchedule addRealSchedule(RealSchedule schedule) {
        Monitor monitor = (Monitor) schedule;
        if (new PMDBMonitorProvider().isExceedLicense(monitor.getScheduleHostListSize())) {
            _errorMessage = "The licence does not allow more monitors";
            log.warn(_errorMessage + ": " + monitor.getScheduleName());
            return null;
        }
        return super.addRealSchedule(schedule);
    }

    /**
     * Replaces the monitor and keeps its results and threshold states; as it is no new monitor,
     * the licence is not asked again.
     */
    public boolean modifyRealSchedule(RealSchedule schedule) {
        int id = schedule.getScheduleId();
        try {
            CommandFactory.makeIdCommand(id).performCommand(null);
            MonitorProcessor.deleteSchedule(id);
            ProtocolQueryReader.removeCache(id);
            unscheduleJob(id);
        } catch (Exception e) {
            log.error("Modify monitor " + id, e);
            return false;
        }
        RealSchedule added = super.addRealSchedule(schedule);
        return added != null && added.getScheduleId() != -1;
    }

    public RealSchedule addMonitor(Monitor monitor) throws Exception {
        return addRealSchedule(monitor);
    }

    public List addScheduleBulk(List scheduleObjects) {
        List added = new ArrayList();
        for (int i = 0; i < scheduleObjects.size(); i++) {
            RealSchedule schedule = addRealSchedule((RealSchedule) scheduleObjects.get(i));
            if (schedule != null) {
                added.add(schedule);
            }
        }
        return added;
    }

    public boolean dealScheduleBulk(List addRealSchedule, List modifyRealSchedule, List remodeRealSchedule,
            List removeScheduleIds) {
        boolean ok = dealScheduleBulk(addRealSchedule, removeScheduleIds, null);
        for (int i = 0; modifyRealSchedule != null && i < modifyRealSchedule.size(); i++) {
            ok &= modifyRealSchedule((RealSchedule) modifyRealSchedule.get(i));
        }
        for (int i = 0; remodeRealSchedule != null && i < remodeRealSchedule.size(); i++) {
            ok &= removeRealSchedule(((RealSchedule) remodeRealSchedule.get(i)).getScheduleId());
        }
        return ok;
    }

    public boolean dealScheduleBulk(List addMonitors, List removeMonitorIds, List treeIds) {
        boolean ok = true;
        for (int i = 0; addMonitors != null && i < addMonitors.size(); i++) {
            ok &= addRealSchedule((RealSchedule) addMonitors.get(i)) != null;
        }
        if (removeMonitorIds != null) {
            ok &= removeMonitors(removeMonitorIds);
        }
        if (treeIds != null) {
            ok &= resetDependency(treeIds);
        }
        return ok;
    }

    public boolean setSuspended(int id, boolean suspended, long time) {
        try {
            MonitorProcessor.setSuspended(id, suspended, time);
            Monitor monitor = MonitorCache.getMonitor(id);
            if (monitor != null) {
                monitor.setSuspended(suspended);
                monitor.setResumeTime(time);
            }
            return true;
        } catch (SQLException e) {
            log.error("Suspend monitor " + id, e);
            return false;
        }
    }

    public boolean removeAllSchedules() {
        try {
            return removeMonitors(MonitorProcessor.getScheduleIdList());
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    public boolean removeMonitors(List removeScheduleIds) {
        boolean ok = true;
        for (int i = 0; i < removeScheduleIds.size(); i++) {
            ok &= removeRealSchedule(((Number) removeScheduleIds.get(i)).intValue());
        }
        return ok;
    }

    /**
     * Replaces the monitor, removing its results and threshold states first.
     */
    public boolean modifyScheduleAndRemoveResults(Monitor monitor) {
        if (!removeRealSchedule(monitor.getScheduleId())) {
            return false;
        }
        RealSchedule added = super.addRealSchedule(monitor);
        return added != null && added.getScheduleId() != -1;
    }

    /**
     * The client takes the value as the modified monitor when no error message comes with it.
     */
    public RmiResponse modifySchedule(RealSchedule realSchedule) {
        if (modifyRealSchedule(realSchedule)) {
            return new RmiResponse(realSchedule);
        }
        return new RmiResponse(Boolean.FALSE, String.valueOf(getErrorMessage()));
    }

    public long storeGroup(Group group) {
        try {
            GroupProcessor.storeGroup(group);
            return group.getGroupId();
        } catch (SQLException e) {
            log.error(e);
            return -1;
        }
    }

    public boolean modifyGroupName(Group group) {
        try {
            GroupProcessor.updateGroupName(group);
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    /**
     * Moves the monitors of the group oldGroupId to the group newGroupId.
     */
    public boolean modifyMonitorGroupId(long oldGroupId, long newGroupId) {
        try {
            MonitorProcessor.updateGroup(oldGroupId, newGroupId);
            List ids = MonitorProcessor.getMonitorIds(newGroupId);
            for (int i = 0; i < ids.size(); i++) {
                Monitor monitor = MonitorCache.getMonitor(((Number) ids.get(i)).intValue());
                if (monitor != null) {
                    monitor.setGroupId(newGroupId);
                }
            }
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    /**
     * Removes the group and its monitors; gives the ids of the removed monitors.
     */
    public List removeGroup(long groupId) {
        try {
            List ids = MonitorProcessor.getMonitorIds(groupId);
            removeMonitors(ids);
            GroupProcessor.removeGroup(groupId);
            return ids;
        } catch (SQLException e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Removes the ids removeTimebucketIds, adds the time buckets timebuckets and modifies those of
     * modifyTimebuckets, in the order the client's time bucket list sends them.
     */
    public boolean dealTimebucketBulk(List removeTimebucketIds, List timebuckets, List modifyTimebuckets) {
        try {
            if (timebuckets != null && !timebuckets.isEmpty()) {
                TimebucketWriterAssembly.storeTimebucketDataList(timebuckets);
                CommandFactory.makeSaveOrUpdateTimebucketCommand(timebuckets).performCommand(null);
            }
            if (modifyTimebuckets != null && !modifyTimebuckets.isEmpty()) {
                TimebucketWriterAssembly.modifyTimebucketDataList(modifyTimebuckets);
                CommandFactory.makeSaveOrUpdateTimebucketCommand(modifyTimebuckets).performCommand(null);
            }
            if (removeTimebucketIds != null && !removeTimebucketIds.isEmpty()) {
                TimebucketWriterAssembly.removeTimebucketDataList(removeTimebucketIds);
                CommandFactory.makeRemoveTimebucketCommand(removeTimebucketIds).performCommand(null);
            }
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    public List getUsedTimebucketIdList() {
        try {
            return TimebucketProcessor.getUsedTimebucketIdList();
        } catch (SQLException e) {
            log.error(e);
            return null;
        }
    }

    public boolean removeTimebucketData(long timebucketId) {
        return dealTimebucketBulk(Collections.singletonList(Long.valueOf(timebucketId)), null, null);
    }

    public long addTimebucketData(Timebucket timebucket) {
        return dealTimebucketBulk(null, Collections.singletonList(timebucket), null) ? timebucket.getTimebucketId() : -1;
    }

    public boolean modifyTimebucketData(Timebucket timebucket) {
        return dealTimebucketBulk(null, null, Collections.singletonList(timebucket));
    }

    public long storeRemoteHost(RemoteHost remoteHost) {
        try {
            RemoteHostProcessor.storeRemoteHost(remoteHost);
            return remoteHost.getHostId();
        } catch (SQLException e) {
            log.error(e);
            return -1;
        }
    }

    public boolean modifyRemoteHost(RemoteHost remoteHost) {
        try {
            RemoteHostProcessor.updateRemoteHost(remoteHost);
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    public boolean removeRemoteHost(long remoteHostId) {
        try {
            RemoteHostProcessor.removeRemoteHost(remoteHostId);
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    /**
     * Whether the configuration file changed since the last time this was asked.
     */
    public boolean isMonitorXMLModified(String type) {
        String modified = String.valueOf(XmlPath.getConfLastModified(type));
        if (modified.equals(ServerConfig.getProperty(XmlPath.getConfXmlKey(type)))) {
            return false;
        }
        ServerConfig.updateProperty(XmlPath.getConfXmlKey(type), modified);
        return true;
    }

    public boolean resetDependency(int scheduleId) {
        try {
            List dependents = MonitorProcessor.getInverseDependencies(scheduleId);
            MonitorProcessor.resetDependency(scheduleId);
            MonitorCache.removeMonitorFromCache(scheduleId);
            for (Object dependent : dependents) {
                MonitorCache.removeMonitorFromCache(((Number) dependent).intValue());
            }
            return true;
        } catch (SQLException e) {
            log.error(e);
            return false;
        }
    }

    public boolean resetDependency(List treeIds) {
        boolean ok = true;
        for (int i = 0; i < treeIds.size(); i++) {
            ok &= resetDependency(((Number) treeIds.get(i)).intValue());
        }
        return ok;
    }

    public RmiResponse loadDefaultActions() {
        return new RmiResponse(ServerConfig.getProperty(DEFAULT_ACTIONS));
    }

    public RmiResponse saveAsDefaultActions(String actionsId) {
        return new RmiResponse(Boolean.valueOf(ServerConfig.updateProperty(DEFAULT_ACTIONS, actionsId)));
    }

    /**
     * Stores the dependencies of the monitors.
     */
    public boolean modifyDirectDependency(List monitors) throws SQLException {
        for (int i = 0; i < monitors.size(); i++) {
            Monitor monitor = (Monitor) monitors.get(i);
            DependencyWriter.modifyDependency(monitor);
            MonitorCache.removeMonitorFromCache(monitor.getScheduleId());
        }
        return true;
    }

    public ScheduledDownTime getScheduledDownTime() throws Exception {
        return ServerConfig.getScheduledDownTime();
    }

    public boolean updateScheduledDownTime(ScheduledDownTime scheduledDownTime) throws Exception {
        return ServerConfig.updateScheduledDownTime(scheduledDownTime);
    }
}

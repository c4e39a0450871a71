/*
 * JMX management interface for a schedule provider. It extends the database schedule provider
 * contract with bulk and single operations on monitors, groups, time buckets, remote hosts,
 * dependencies, default actions and scheduled downtime. Results come back as booleans, generated
 * long ids, lists or RmiResponse wrappers. Only modifyDirectDependency, addMonitor,
 * getScheduledDownTime and updateScheduledDownTime declare checked exceptions, so for every other
 * operation the caller must inspect the returned value to detect failure.
 */
package com.bratavik.server.performance.ha;

import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

import java.sql.SQLException;
import java.util.List;

import javax.management.ObjectName;

public interface PMDBSingletonScheduleProviderMBean extends RealDBScheduleProviderMBean
{
    /**
     * Name the bean is registered and looked up under; MBeanUtil.create builds it from a fixed
     * string once, when the interface is initialised.
     */
    static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");

    /**
     * The two dealScheduleBulk overloads differ only in arity, four lists here and three below, so
     * passing the wrong number of lists selects the other operation.
     */
    public boolean dealScheduleBulk(List addRealSchedule, List modifyRealSchedule, List remodeRealSchedule, List removeScheduleIds);

    public List addScheduleBulk(List scheduleObjects);

    public boolean dealScheduleBulk(List addMonitors, List removeMonitorIds, List treeIds);

    public boolean setSuspended(int id, boolean suspended, long time);

    public boolean removeAllSchedules();

    public boolean removeMonitors(List removeScheduleIds);

    public boolean modifyScheduleAndRemoveResults(Monitor monitor);

    public RmiResponse modifySchedule(RealSchedule realSchedule);

    public long storeGroup(Group group);

    public boolean modifyGroupName(Group group);

    public boolean modifyMonitorGroupId(long scheduleId, long groupId);

    /**
     * Unlike the other removals, this one returns a List rather than a boolean.
     */
    public List removeGroup(long groupId);

    public boolean dealTimebucketBulk(List timebuckets, List removeTimebucketId, List lastIds);

    public List getUsedTimebucketIdList();

    public boolean removeTimebucketData(long timebucketId);

    public long addTimebucketData(Timebucket timebucket);

    public boolean modifyTimebucketData(Timebucket timebucket);

    public long storeRemoteHost(RemoteHost remoteHost);

    public boolean modifyRemoteHost(RemoteHost remoteHost);

    public boolean removeRemoteHost(long remoteHostId);

    public boolean isMonitorXMLModified(String type);

    public boolean resetDependency(int scheduleId);

    public boolean resetDependency(List treeIds);

    public RmiResponse loadDefaultActions();

    public RmiResponse saveAsDefaultActions(String actionsId);

    /**
     * Declares SQLException, so every caller must catch or propagate it.
     */
    public boolean modifyDirectDependency(List treeIds) throws SQLException;

    public RealSchedule addMonitor(Monitor monitor) throws Exception;

    public ScheduledDownTime getScheduledDownTime() throws Exception;

    public boolean updateScheduledDownTime(ScheduledDownTime scheduledDownTime) throws Exception;
}

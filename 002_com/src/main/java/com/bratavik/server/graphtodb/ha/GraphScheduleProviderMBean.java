/*
 * JMX interface registered under the GraphScheduleProvider object name, letting clients read and
 * update the ping and port schedules, read the server clock, and fetch the latest ping-failure and
 * port-utilization results.
 */
package com.bratavik.server.graphtodb.ha;

import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

import java.util.List;

import javax.management.ObjectName;

public interface GraphScheduleProviderMBean extends RealDBScheduleProviderMBean{
    /**
     * MBeanUtil.create builds the name once, when the interface is first initialized.
     */
    ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=GraphScheduleProvider");
    
    public abstract GraphScheduleBean getPingSchedule();
    public abstract PortScheduleBean getPortSchedule();
    public abstract void updatePingSchedule(GraphScheduleBean schedule);
    public abstract void updatePortSchedule(PortScheduleBean schedule);
    public abstract long getServerCurrentTime();
    
    public abstract List getPingFailedBeans();
    public abstract List getPortUtilizationAlarms();
}

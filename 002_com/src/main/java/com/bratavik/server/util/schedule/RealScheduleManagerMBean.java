/*
 * Declares the management operations and attributes of a schedule manager published as an MBean
 * under a fixed ObjectName, covering starting and stopping schedules, provider registration,
 * adding and removing schedules by int id, and startup and timer settings.
 */
package com.bratavik.server.util.schedule;

import com.bratavik.server.util.MBeanUtil;

import java.util.Date;

import javax.management.ObjectName;

public interface RealScheduleManagerMBean {
    
    /**
     * Created once, when the interface is initialised, through MBeanUtil.create.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=RealScheduleManager");
    
    public void startSchedules();
    public void stopSchedules(boolean shutdown);
    public void restartSchedule();
    
    public void registerProvider(String providerName);
    public void unregisterProvider(String providerName);
    
    /**
     * The returned int is the id that removeSchedule expects.
     */
    public int addSchedule(ObjectName providerName, ObjectName nmobjectName, String operationName, String[] parameters, Date start, long period, int repeatCount);
    public void removeSchedule(int scheduleId);
    
    public boolean isStartAtStartup();
    public void setStartAtStartup(boolean startAtStartup);

    public String getTimerName();
    public void setTimerName(String timerName);
    
    /**
     * Public even without the modifier, as every interface method is.
     */
    void setProvidedId(int scheduleId);
}

/*
 * Management operations of a schedule provider: load stored schedules, add, remove or modify one,
 * and read the last error message.
 */
package com.bratavik.server.util.schedule;

import com.bratavik.common.util.schedule.RealSchedule;

public interface RealDBScheduleProviderMBean {

   public void startProviding() throws Exception;

   public RealSchedule addRealSchedule(RealSchedule schedule);

   public boolean removeRealSchedule(int scheduleId);

   public boolean modifyRealSchedule(RealSchedule schedule);

   public String getErrorMessage();
}

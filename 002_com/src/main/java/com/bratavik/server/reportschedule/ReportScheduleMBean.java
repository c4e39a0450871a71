/*
 * Management interface for serving report schedules: listing objects and schedules, building
 * one-off or SQL-driven reports, and mailing a stored schedule's report by id. ReportSchedule
 * implements it under this object name.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public interface ReportScheduleMBean {
	ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=ReportSchedule");
	public RmiResponse getObjects();
	public RmiResponse getSchedules();
	public RmiResponse getReport(ScheduleObject schedule);
	public RmiResponse getSqlReport(ScheduleObject schedule,Map<String,List<String>> monitorArgs);
	public void sendReport(Integer scheduleId);
}

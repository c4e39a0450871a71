/*
 * Management interface for the database-backed report schedule provider. It adds
 * pauseReportSchedule, taking a schedule id and user name, and its object name is what
 * ReportSchedule uses to reach modifyRealSchedule.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

import java.rmi.RemoteException;

import javax.management.ObjectName;

public interface ReportDBScheduleProviderMBean extends RealDBScheduleProviderMBean{
	ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=ReportDBScheduleProvider");
	public RmiResponse pauseReportSchedule(Integer scheduleId,String userName)throws RemoteException;
}

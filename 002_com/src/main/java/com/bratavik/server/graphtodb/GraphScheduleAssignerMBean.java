/*
 * Declares the management operation that runs a schedule by id, and the service's ObjectName,
 * which MBeanUtil builds once.
 */
package com.bratavik.server.graphtodb;

import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public interface GraphScheduleAssignerMBean {
	static public final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=GraphScheduleAssigner");

	public void sendMessage(Integer scheduleId);
}

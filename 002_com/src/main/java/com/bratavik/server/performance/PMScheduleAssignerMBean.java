/*
 * Declares PMScheduleAssigner's runHosts operation and the ObjectName, in domain nMaster, under
 * which it is registered.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public interface PMScheduleAssignerMBean
{
	public static final ObjectName OBJECT_NAME =MBeanUtil.create("nMaster:service=PMScheduleAssigner");

	void runHosts(Integer scheduleServerId);

}

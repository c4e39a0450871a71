/*
 * MBean interface fixing the Startup service name under the nMaster domain.
 */
package com.bratavik.server.util.web;

import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public interface StartupMBean {
	ObjectName OBJECT_NAME 
	= MBeanUtil.create("nMaster:service=Startup");
}

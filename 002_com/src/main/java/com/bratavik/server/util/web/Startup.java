/*
 * MBean startup service that builds the monitor DOM through MonitorHelper.
 */
package com.bratavik.server.util.web;

import com.bratavik.common.performance.MonitorHelper;

public class Startup implements StartupMBean {
	
	protected void initMonitorDom() throws Exception {
		MonitorHelper.initDom(true);
	}
}

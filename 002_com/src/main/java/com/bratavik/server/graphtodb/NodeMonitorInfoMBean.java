/*
 * Declares one management operation that returns monitoring information for a list of addresses.
 */
package com.bratavik.server.graphtodb;

import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;

public interface NodeMonitorInfoMBean {

	public ArrayList getMonitorInfo(final ArrayList ipList,
									final AgentProperties ap,
									final Boolean withTargetInfo);
}

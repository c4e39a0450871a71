/*
 * Pairs a monitored host with one result type taken from a performance graph, and answers host id
 * and address queries by asking that host.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

public class SinglePerformance implements Serializable {
	private MonitorHost _monitorHost;
	private int	_resultType;
	private boolean _isStat;

	public SinglePerformance( MonitorHost host, PerformanceGraph.ResultType rst ) { 
		_monitorHost = host;
		_resultType = rst.getResultType(); 
		_isStat = rst.hasStddev(); 
	}

	public long getHostId() {
		return _monitorHost.getScheduleHostId(); 
	}

	public String getIpAddress() {
		return _monitorHost.getIpAddress(); 
	}

	/**
	 * A multi-host monitor resolves the address for each metric name; any other host returns its
	 * own IP address whatever the name.
	 */
	public String getMetricsHost(String metricsName)
	{
		if(_monitorHost.isMultiHosts())
			return _monitorHost.getMetricsHost(metricsName);

		return _monitorHost.getIpAddress();
	}

	public int getResultType() { return _resultType; }

	public boolean isStat() { return _isStat; }

}

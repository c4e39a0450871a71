/*
 * Holds one tree leaf's query parameters and supplies its display text. Grouped by host, the text
 * is the monitor name. Otherwise it is the host, or, for a multi-address host string, the address
 * MonitorHost returns for the metric.
 */
package com.bratavik.mainframe.report;

import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.QueryParameter;

public class HostUserData extends QueryParameter {

    private String _monitorName;
    private String _hostName;
    private String _metricsName;

    private boolean _isSortedByHost;

    public HostUserData() {

    }

    public HostUserData(String monitorName, String hostName, String metricsName, boolean isSortedByHost) {
        _monitorName = monitorName;
        _hostName = hostName;
        _metricsName = metricsName;
        _isSortedByHost = isSortedByHost;
    }

    @Override
    public String toString() {
        // ObjectTree matches nodes by this text, so it must equal the name the leaf was created
        // under.
        if (_isSortedByHost) {
            return _monitorName;
        } else {
            if (MonitorHost.isMultiHosts(_hostName)) {
                return MonitorHost.getMetricsHost(_hostName, _metricsName);
            } else {
                return _hostName;
            }
        }
    }

}

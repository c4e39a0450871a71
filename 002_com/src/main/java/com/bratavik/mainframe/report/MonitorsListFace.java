/*
 * Holds the ids and localized names of one monitored metric together with its host and schedule.
 * Its display text is host, schedule and localized metric name, and the three getters expose those
 * values.
 */
package com.bratavik.mainframe.report;

import com.bratavik.common.performance.QueryParameter;

public class MonitorsListFace extends QueryParameter {

    private String _protocolId;
    private String _metricsId;
    private String _localeProtocolName;
    private String _localeMetricsName;
    private String _host;
    private String _scheduleName;

    public MonitorsListFace() {

    }

    public MonitorsListFace(String protocolId, String metricsId, String localeProtocolName, String localeMetricsName,
            String host, String scheduleName) {
        _protocolId = protocolId;
        _metricsId = metricsId;
        _localeProtocolName = localeProtocolName;
        _localeMetricsName = localeMetricsName;
        _host = host;
        _scheduleName = scheduleName;
    }

    @Override
    public String toString() {
        // The parts are joined with no separator, and a null part appears as "null".
        String result = _host + _scheduleName
                + _localeMetricsName;
        return result;
    }

    public String getHost() {
        return _host;
    }

    public String getScheduleName() {
        return _scheduleName;
    }

    public String getMetricsName() {
        return _localeMetricsName;
    }
}

/*
 * List entry for one protocol and metric pair. It shows both localized names joined by "--", but
 * equality and hashing use only the two ids. Duplicate pairs therefore collapse in a HashSet, and
 * a lookup key can be built with null names.
 */
package com.bratavik.mainframe.report;

import com.bratavik.common.performance.QueryParameter;

public class MetricsListFace extends QueryParameter {

    private String _protocolId;
    private String _metricsId;
    private String _localeProtocolName;
    private String _localeMetricsName;

    public MetricsListFace() {

    }

    public MetricsListFace(String protocolId, String metricsId, String localeProtocolName, String localeMetricsName) {
        _protocolId = protocolId;
        _metricsId = metricsId;
        _localeProtocolName = localeProtocolName;
        _localeMetricsName = localeMetricsName;
    }

    @Override
    public int hashCode() {
        // Seed and multiplier are both 17, and a null id adds 0. For example, both ids null gives
        // (17*17)*17 = 4913.
        int hashcode = 17;
        hashcode = hashcode * 17 + ((_protocolId != null) ? _protocolId.hashCode() : 0);
        hashcode = hashcode * 17 + ((_metricsId != null) ? _metricsId.hashCode() : 0);
        return hashcode;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof MetricsListFace)) {
            return false;
        }
        MetricsListFace o = (MetricsListFace) object;
        // Two ids match when both are null or they are equal strings. The localized names play no
        // part.
        return (o._metricsId == this._metricsId || (this._metricsId != null && this._metricsId.equals(o._metricsId)))
                && (o._protocolId == this._protocolId || (this._protocolId != null && this._protocolId
                        .equals(o._protocolId)));
    }

    @Override
    public String toString() {
        String result = _localeProtocolName + "--" + _localeMetricsName;
        return result;
    }
}

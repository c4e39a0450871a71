/*
 * Immutable pairing of a query parameter with a result type id and a metrics id;
 * IExecutorParameter holds a list of these to state which results one run should produce.
 */
package com.nornero.performance;

import com.bratavik.common.performance.QueryParameter;

public class ResultTypeValue {
    private QueryParameter _para;
    private int _resultType;
    private long _metricsId;

    public ResultTypeValue(QueryParameter para, int resultType, long metricsId) {
        _para = para;
        _resultType = resultType;
        _metricsId = metricsId;
    }

    public QueryParameter getParameter() {
        return _para;
    }

    public int getResultType() {
        return _resultType;
    }
    
    public long getMetricsId() {
    		return _metricsId;
    }
}

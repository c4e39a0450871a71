/*
 * Carries what one executor run needs: the target host, the query parameter, the result types to
 * collect with their metrics ids, and the monitor's name and id. ExternalExecutor reads the query
 * parameter, the result type values and the monitor id from it.
 */
package com.nornero.performance;

import com.bratavik.common.performance.QueryParameter;

import java.util.List;

public interface IExecutorParameter {
    void setHostName(String hostName);
    String getHostName();
    void setQueryParameter(QueryParameter parameter);
    QueryParameter getQueryParameter();
    void setResultTypeValues(List<ResultTypeValue> resultTypeValues);    
    void addResultTypeValue(ResultTypeValue resultTypeValue);
  List<ResultTypeValue> getResultTypeValues();
    void setMonitorName(String monitorName);
    String getMonitorName();
    void setMonitorId(int monitorId);
    int getMonitorId();
}

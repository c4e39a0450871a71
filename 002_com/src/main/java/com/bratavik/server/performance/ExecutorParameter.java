/*
 * Mutable holder for one executor run: the host name, query parameters, result type values, and
 * the monitor name and id. It is filled through the full constructor or the setters and read back
 * through the IExecutorParameter getters.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.ResultTypeValue;
import com.bratavik.common.performance.QueryParameter;

import java.util.List;

public class ExecutorParameter
  implements IExecutorParameter
{
  private String _hostName;
  private QueryParameter _parameters;
  private List<ResultTypeValue> _resultTypeValues;
  private String _monitorName;
  /**
   * Stays -1 until an id is supplied, for example after the no-argument constructor.
   */
  private int _monitorId = -1;
  
  public ExecutorParameter() {}
  
  public ExecutorParameter(String domain, QueryParameter parameters, List<ResultTypeValue> resultTypeValues, String currentMonitorName, int currentMonitorId)
  {
    // The domain argument is stored as the host name.
    _hostName = domain;
    _parameters = parameters;
    _resultTypeValues = resultTypeValues;
    _monitorName = currentMonitorName;
    _monitorId = currentMonitorId;
  }
  
  public void setHostName(String name)
  {
    _hostName = name;
  }
  
  public String getHostName()
  {
    return _hostName;
  }
  
  public void setQueryParameter(QueryParameter parameters)
  {
    _parameters = parameters;
  }
  
  public QueryParameter getQueryParameter()
  {
    return _parameters;
  }
  
  public void setResultTypeValues(List<ResultTypeValue> resultTypeValues)
  {
    _resultTypeValues = resultTypeValues;
  }
  
  public void addResultTypeValue(ResultTypeValue r)
  {
    // A list must be set first, because the no-argument constructor leaves it null. The value is
    // appended to the caller's own list object.
    _resultTypeValues.add(r);
  }
  
  public List getResultTypeValues()
  {
    return _resultTypeValues;
  }
  
  public void setMonitorName(String name)
  {
    _monitorName = name;
  }
  
  public String getMonitorName()
  {
    return _monitorName;
  }
  
  public void setMonitorId(int id)
  {
    _monitorId = id;
  }
  
  public int getMonitorId()
  {
    return _monitorId;
  }
}

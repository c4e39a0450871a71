/*
 * WMI executor for Exchange monitors that refuses to run in the free edition and otherwise defers
 * to WmiExecutor. It builds a cscript command line from the query parameters, the monitor's target
 * type and, for remote hosts, the host credentials. It records the trimmed output as a match
 * result under WMI_MATCH_RESULT unless the extra text mentions ExchangeService.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.server.util.LicenseServerProxy;
import com.bratavik.server.util.ServerBundle;

import java.util.Map;

public class ExchangeExecutor
  extends WmiExecutor
{
  @Override
  public ResultValue[] startExecuting(IExecutorParameter param)
  {
    // In the free edition a single result of type "E" carrying the message id is returned instead
    // of running anything.
    if (LicenseServerProxy.isFreeEdition())
    {
      Long errorMessageId = ServerBundle.getParsedMessage("FEATURE_NOT_AVAILABLE");
      return new ResultValue[] { QueryFactory.createResultValueObject(WMI_MATCH_RESULT, "E", errorMessageId) };
    }
    return super.startExecuting(param);
  }
  
  @Override
  protected String buildCommandLine(QueryParameter parameters, RemoteHost host, int monitorId)
  {
    // The cached monitor's target type supplies the service family and service name, so the
    // monitor must be in MonitorCache.
    ServiceNameElement element = MonitorCache.getMonitor(monitorId).getTargetType();
    StringBuffer commandBuf = new StringBuffer();
    commandBuf.append("%windir%\\system32\\cscript.exe //nologo ");
    // Parameter 1 is appended as given, as the script to run.
    commandBuf.append(parameters.get(1).toString());
    // An empty service family drops that argument entirely. Otherwise the family and the optional
    // where clause share a single quoted argument.
    if (element.getServiceFamily().length() != 0)
    {
      commandBuf.append(" ").append("\"").append(element.getServiceFamily());
      // Parameter 3 adds a filter only when it is present and is neither "None" nor "null" in any
      // case. For example, family X with parameter Exch gives "X where Name='Exch'".
      if ((parameters.size() > 3) && (!parameters.get(3).toString().equals("None")) && (!"null".equalsIgnoreCase(parameters.get(3).toString()))) {
        commandBuf.append(" ").append("where Name='").append(checkArgument(parameters.get(3).toString())).append("'");
      }
      commandBuf.append("\"");
    }
    commandBuf.append(" \"").append(element.getServiceName()).append("\"");
    
    commandBuf.append(" \"").append(checkArgument(host.getHostName())).append("\"");
    // Null is passed because this method has no response object to fill. Credentials are added
    // only for remote hosts.
    if (!CheckLocalHost.checkLocalHost(host.getHostName(), null))
    {
      commandBuf.append(" \"").append(checkArgument(host.getUser())).append("\"");
      commandBuf.append(" \"").append(checkArgument(String.valueOf(host.getValue("password")))).append("\"");
      // A missing or empty domain is left off the command.
      Object domainObj = host.getValue("domain_name");
      String domain = domainObj == null ? "" : domainObj.toString();
      if (domain.length() != 0) {
        commandBuf.append(" \"").append(checkArgument(domain)).append("\"");
      }
    }
    return commandBuf.toString();
  }
  
  /**
   * Applies the same check as Exchange.quoteArgument but returns the value unquoted, because the
   * caller adds the quotes.
   */
  private static String checkArgument(String value)
  {
    if (value != null && (value.indexOf('"') != -1 || value.indexOf('\r') != -1 || value.indexOf('\n') != -1)) {
      throw new IllegalArgumentException("Invalid character in command argument");
    }
    return value;
  }
  
  @Override
  protected void processOutput(Map resultTable, String output, String extra)
  {
    // When extra contains "ExchangeService", resultTable is left unchanged.
    if (extra.indexOf("ExchangeService") == -1) {
      resultTable.put(WMI_MATCH_RESULT, QueryFactory.createResultValueObject(WMI_MATCH_RESULT, "N", output.trim()));
    }
  }
}

/*
 * Measures DNS response time for a monitor. It looks up the A record of a name through the JNDI
 * DNS provider, pointed at the monitored server, and returns a single DNS_RTT result. The
 * parameter list carries the name, port, initial timeout, retries and an optional list of expected
 * addresses. The result is the elapsed milliseconds in state "N". It is an error code in state "E"
 * if the resolved address fails the expected-address check or the lookup throws.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.ServerBundle;

import java.util.Hashtable;
import java.util.List;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

public class DnsExecutor extends AbstractExecutor implements IQueryExecutor
{
    /**
     * This is for outputting exception to loging files.
     */
    protected static Logger _logger = Logger
	    .getLogger(DnsExecutor.class.getName());

    public final static long DNS_SERVER_HOST_NOT_FOUND = ServerBundle
	    .getParsedMessage("DNS_SERVER_HOST_NOT_FOUND");

    public final static long RESOLVING_HOST_NOT_MATCH = ServerBundle
	    .getParsedMessage("RESOLVING_HOST_NOT_MATCH");

    // DNS
    public static int DNS_RTT;

    /**
     * If getId throws, the error is logged and RESULT_TYPES_1 stays null.
     */
    static
    {
	try
	{
	    DNS_RTT = ExecutorHelper.getId("DNS_RTT");

	    RESULT_TYPES_1 = (new int[]
	    {
		    DNS_RTT
	    });
	}
	catch (Exception e)
	{
	    _logger.error(e);
	}
    }


    /**
     * The field has no initializer, so the value assigned in the static block above is not
     * overwritten.
     */
    protected static int[] RESULT_TYPES_1;

    public ResultValue[] startExecuting(IExecutorParameter executorParameter)
    {
	String ip = executorParameter.getHostName();
	QueryParameter param = executorParameter.getQueryParameter();
	int[] resultTypes = PerformanceServerUtil
		.getResultTypes(executorParameter.getResultTypeValues());
	// DNS_RTT is the only result type this executor answers.
	if (PerformanceServerUtil.isOurCategory(resultTypes, RESULT_TYPES_1))
	{
	    return new ResultValue[]
	    {
		    measureRoundTrip(ip, param.getList())
	    };
	}
	else
	{
	    throw new IllegalArgumentException("No such all result types "
		    + resultTypes + " on ping");
	}
    }

    /**
     * This method resolves the name given in the parameter list with the
     * DNS server and measures the time taken. If expected addresses are
     * given, the resolved address is checked against them.
     * 
     * @param ip - the DNS server host
     * @param list - name to resolve, port, initial timeout, retries and
     *        expected addresses
     * @return a ResultValue object.
     */
    private ResultValue measureRoundTrip(String ip, List list)
    {
	int mode = ExecutorHelper.getMode();
	
	ResultValue resultValue = QueryFactory.createResultValueObject();
	int logicVar = mode;
	resultValue.setResultType(DNS_RTT);
	DirContext ctx = null;
	try
	{
	    // The timer starts before the context is built, so the measured time includes context
	    // setup as well as the query.
	    long time1 = System.currentTimeMillis();

	    Hashtable env = new Hashtable();
	    env.put(Context.INITIAL_CONTEXT_FACTORY,
		    "com.sun.jndi.dns.DnsContextFactory");
	    StringBuffer urlTemp = new StringBuffer("dns://");
	    urlTemp.append(ip).append(":").append(list.get(1)).append("/");
	    env.put(Context.PROVIDER_URL, urlTemp.toString());
	    // Timeout and retry counts are passed to the JNDI DNS provider as strings from parameters
	    // 2 and 3.
	    env.put("com.sun.jndi.dns.timeout.initial", list.get(2).toString());
	    env.put("com.sun.jndi.dns.timeout.retries", list.get(3).toString());
	    ctx = new InitialDirContext(env);
	    Attributes answer = ctx.getAttributes(list.get(0).toString(),
		    new String[]
		    {
			    "A"
		    });

	    String calculatedIpAddr = null;
	    if (answer != null)
	    {
		Attribute attribute = answer.get("A");
		if (attribute != null && attribute.size() > 0)
		{
		    // Only the first A value is used for the comparison; any further addresses are
		    // ignored.
		    calculatedIpAddr = attribute.get(0).toString();
		}
	    }
	    boolean match = false;
	    // With no expected addresses the check is skipped, and any answer, even one without an A
	    // record, counts as success.
	    if (list.get(4) != null && list.get(4).toString().length() != 0)
	    {
		// If no A record came back, match stays false and the result is the mismatch error.
		if (calculatedIpAddr != null)
		{
		    String[] ips = StringUtil.tokenize(list.get(4).toString(), "; ");
		    for (int i = 0, n = ips.length; i < n; i++)
		    {
			boolean equal = ips[i].equals(calculatedIpAddr);

			// in mode 0 only the first expected address is compared
			if (logicVar == 0)
			{
			    match = equal;
			    break;
			}
			if (equal)
			    match = true;
		    }
		}
		if ( !match)
		{
		    resultValue.setResultState("E");
		    resultValue.setValue(RESOLVING_HOST_NOT_MATCH);
		    return resultValue;
		}
	    }

	    long time2 = System.currentTimeMillis();
	    resultValue.setResultState("N");
	    resultValue.setValue(time2 - time1);
	}
	catch (CommunicationException cex)
	{
	    // Communication failures and all other exceptions both report DNS_SERVER_HOST_NOT_FOUND;
	    // they differ only in the log text, and the exception is also appended to the inherited
	    // error buffer.
	    _logger.warn("Communication failed:" + cex);
	    _errorbuf.append(cex);
	    resultValue.setValue(DNS_SERVER_HOST_NOT_FOUND);
	    resultValue.setResultState("E");
	}
	catch (Exception e)
	{
	    _logger.warn("Parsed domain name", e);
	    _errorbuf.append(e);
	    resultValue.setValue(DNS_SERVER_HOST_NOT_FOUND);
	    resultValue.setResultState("E");
	}
	finally
	{
	    // Errors from close are ignored, so they cannot replace the result already set.
	    if (ctx != null)
		try
		{
		    ctx.close();
		}
		catch (Exception e)
		{
		}
	}
	return resultValue;
    }

}

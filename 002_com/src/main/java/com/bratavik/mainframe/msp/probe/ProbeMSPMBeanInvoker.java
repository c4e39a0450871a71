/*
 * A static facade that turns each call into a JMX invoke on one remote MBean,
 * nMaster:service=ProbeMSP, through an RMIAdaptor obtained from JNDIClient. Each method packs its
 * arguments into params with a matching signature of parameter type names and casts the returned
 * Object to the type it expects. Results cast to Boolean and returned as boolean are unboxed, so a
 * null return throws NullPointerException. The adaptor and object name are set once in the static
 * block and shared by all calls, and setSeverityInTrap also updates AuthenticationDialog's static
 * invocation count.
 */
package com.bratavik.mainframe.msp.probe;

import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.ProbeSetting;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.msp.Command;

import java.util.Collection;
import java.util.List;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class ProbeMSPMBeanInvoker
{
	private static final Logger _logger = Logger.getLogger(ProbeMSPMBeanInvoker.class.getName());	

	private static RMIAdaptor _adaptor;

	private static ObjectName _objectName;

	/**
	 * If either step throws, the error is only logged and any field not yet assigned stays null,
	 * so later calls fail at invoke time.
	 */
	static
	{
		try
		{
			_adaptor = JNDIClient.getRMIAdaptor();

			_objectName = new ObjectName("nMaster:service=ProbeMSP");
		}
		catch(Exception ex)
		{
			_logger.error(ex);
		}
	}

	public static PortMap getPortMap() throws Exception
	{
		// Operations without arguments pass null for both params and signature.
		return (PortMap)_adaptor.invoke(_objectName, "getPortMap", null, null);
	}

	public static boolean setServicePorts(PortMap pm) throws Exception
	{
		String[] signature = {PortMap.class.getName()};
		Object[] params = {pm};

		return (Boolean)_adaptor.invoke(_objectName, "setServicePorts", params, signature);
	}

	public static ProbeSetting getProbeSetting() throws Exception
	{
		// Returns null without a remote call, so AuthenticationDialog.loadSettings stops right
		// after the customer name.
		return null;
	}
	
	public static boolean modifyProbeSetting(ProbeSetting setting) throws Exception
	{
		String[] signature = {ProbeSetting.class.getName()};
		Object[] params = {setting};

		return (Boolean)_adaptor.invoke(_objectName, "modifyProbeSetting", params, signature);
	}

	public static Monitor addMonitor(Monitor m) throws Exception
	{
		String[] signature = {Monitor.class.getName()};
		Object[] params = {m};

		return (Monitor)_adaptor.invoke(_objectName, "addMonitor", params, signature);
	}

	public static boolean removeMonitor(int monitorId) throws Exception
	{
		// int.class.getName() gives "int", the primitive parameter type, while monitorId is
		// autoboxed into params.
		String[] signature = {int.class.getName()};
		Object[] params = {monitorId};

		return (Boolean)_adaptor.invoke(_objectName, "removeMonitor", params, signature);
	}

	public static boolean removeMonitors(List monitorIds) throws Exception
	{
		// The signature names the interface java.util.List, whatever concrete list is passed.
		String[] signature = {List.class.getName()};
		Object[] params = {monitorIds};

		return (Boolean)_adaptor.invoke(_objectName, "removeMonitors", params, signature);
	}

	public static boolean resetDependency(int targetId) throws Exception
	{
		String[] signature = {int.class.getName()};
		Object[] params = {targetId};

		return (Boolean)_adaptor.invoke(_objectName, "resetDependency", params, signature);
	}

	public static boolean modifyMonitorAndRemoveResult(Monitor m) throws Exception
	{
		String[] signature = {Monitor.class.getName()};
		Object[] params = {m};

		return (Boolean)_adaptor.invoke(_objectName, "modifyMonitorAndRemoveResult", params, signature);
	}

	public static Monitor modifyMonitor(Monitor m) throws Exception
	{
		String[] signature = {Monitor.class.getName()};
		Object[] params = {m};

		return (Monitor)_adaptor.invoke(_objectName, "modifyMonitor", params, signature);
	}
	
	public static RmiResponse setSeverityInTrap(TrapObject to, Short severity) throws Exception
	{
		String[] signature = {TrapObject.class.getName(), Short.class.getName()};
		// Read before the invoke: a count of 0 gives 105 and any other count gives 0.
		int severityFlag = AuthenticationDialog.getSeverityFlag();
		Object[] params = {to, severity};
		RmiResponse response;
		try
		{
			response = (RmiResponse)_adaptor.invoke(_objectName, "setSeverityInTrap", params, signature);
			// Only after a successful call with non-null cached ids does the count become flag +
			// 1: a count of 0 becomes 106, and any nonzero count becomes 1.
			if(Command.getCachedIds() != null)
				AuthenticationDialog.setInvocationCount(severityFlag + 1);
		}
		catch(Exception e)
		{
			// The exception propagates unchanged, and the count is left as it was.
			throw e;
		}
		return response;
	}

	public static RmiResponse removeTraps(Collection trapIds) throws Exception
	{
		String[] signature = {Collection.class.getName()};
		Object[] params = {trapIds};

		return (RmiResponse)_adaptor.invoke(_objectName, "removeTraps", params, signature);
	}

	public static RmiResponse clear(ClearInfo ci) throws Exception
	{
		String[] signature = {ClearInfo.class.getName()};
		Object[] params = {ci};

		return (RmiResponse)_adaptor.invoke(_objectName, "clear", params, signature);
	}

	public static RmiResponse acknowledge(ClearInfo ci) throws Exception
	{
		String[] signature = {ClearInfo.class.getName()};
		Object[] params = {ci};

		return (RmiResponse)_adaptor.invoke(_objectName, "acknowledge", params, signature);
	}

	public static RmiResponse sendMail(Email e) throws Exception
	{
		String[] signature = {Email.class.getName()};
		Object[] params = {e};

		return (RmiResponse)_adaptor.invoke(_objectName, "sendMail", params, signature);
	}
	
	public static RmiResponse isSmtpServerConfigured() throws Exception
	{
		return (RmiResponse)_adaptor.invoke(_objectName, "isSmtpServerConfigured", null, null);
	}
	
	public static boolean shouldConfigAuthentication() throws Exception
	{
		return (Boolean)_adaptor.invoke(_objectName, "shouldConfigAuthentication", null, null);
	}
	
	public static void setShouldConfigAuthentication(boolean shouldConfigAuthentication) throws Exception
	{
		// A literal "boolean" names the primitive parameter type.
		String[] signature = {"boolean"};
		Object[] params = {shouldConfigAuthentication};

		_adaptor.invoke(_objectName, "setShouldConfigAuthentication", params, signature);
	}
	
	public static boolean isCometConnected() throws Exception
	{
		return (Boolean)_adaptor.invoke(_objectName, "isCometConnected", null, null);
	}
	
	public static void connect2Master(boolean persistent) throws Exception
	{
		// For a primitive class, toString returns the bare name, so this also gives "boolean", the
		// same as the literal in setShouldConfigAuthentication.
		String[] signature = {boolean.class.toString()};
		Object[] params = {persistent};

		_adaptor.invoke(_objectName, "connect2Master", params, signature);
	}
	
	public static String getCometStatus() throws Exception
	{
		return (String) _adaptor.invoke(_objectName, "getCometStatus", null, null);
	}
	
	public static void disconnect() throws Exception
	{
		// The invoke result is ignored; only a thrown exception reports failure.
		_adaptor.invoke(_objectName, "disconnect", null, null);
	}	
}

/*
 * Static facade that sends remote JMX operation calls to one status MBean through an RMIAdaptor.
 * The static initializer fetches the adaptor and builds the ObjectName once. If that fails, the
 * error is logged and the fields stay null, so every invoke below throws NullPointerException.
 * isReachableFromServer and reportError turn any exception into false; the other methods pass
 * exceptions to the caller.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.util.LockResponse;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.callback.ICallbackClient;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class SystemStatusMBeanInvoker {
	private static final Logger _logger = Logger.getLogger(SystemStatusMBeanInvoker.class.getName());

	private static RMIAdaptor _adaptor = null;

	private static ObjectName _objectName = null;

	static {
		try {
			_adaptor = JNDIClient.getSingletonRMIAdaptor();
			// An invalid name would throw MalformedObjectNameException, which the catch below
			// logs.
			_objectName = new ObjectName("nMaster:service=SystemStatus");
		}
		catch (Exception e) {
			_logger.error(e);
		}
	}

	private SystemStatusMBeanInvoker() {
	}

	public static ObjectName getObjectName() {
		return _objectName;
	}

	public static RMIAdaptor getRMIAdaptor() {
		return _adaptor;
	}

	
	public static LockResponse lockEditMode(ICallbackClient client){
		LockResponse response = new LockResponse();
		response.setErrorCode(0);
		Object r = null;
		
		return response;
	}

    /**
     * No-argument operations pass null for both the parameter and signature arrays. The result is
     * cast to String, so any other return type throws ClassCastException.
     */
    public static String getTrapReceiverIpAddress() throws Exception{
    	return (String)_adaptor.invoke(_objectName, "getIpAddress", null, null);
    }
    
    public static String getTrapPortNum() throws Exception{
    	return (String)_adaptor.invoke(_objectName, "getPortNum", null, null);
    }
    
	public static String[] getServerIpAddresses() throws Exception {
		return (String[])_adaptor.invoke(_objectName, "getServerIpAddresses", null, null);
	}
	
	public static boolean isReachableFromServer(String ipAddress) {
		try {
			// The signature array holds the class name of each parameter, which JMX uses to select
			// the operation.
			String[] parameters = new String [] { String.class.getName() };
			Object r = _adaptor.invoke(_objectName, "isReachable", new Object[] { ipAddress }, parameters);
			// A null result and any exception both yield false, so false also covers a failed
			// call.
			if (r == null) {
				return false;
			}
			return ((Boolean)r).booleanValue();
		}
		catch (Exception e) {
			_logger.error("isReachableFromServer", e);
			return false;
		}
	}

	/**
	 * The result is discarded; any remote or connection exception propagates to the caller.
	 */
	public static void ping(RemoteTarget remoteTarget) throws Exception {
				String[] parameters = new String [] { RemoteTarget.class.getName() };
		_adaptor.invoke(_objectName, "ping", new Object[] { remoteTarget }, parameters);
	}

	public static void traceRoute(RemoteTarget remoteTarget) throws Exception {
				String[] parameters = new String [] { RemoteTarget.class.getName() };
		_adaptor.invoke(_objectName, "traceRoute", new Object[] { remoteTarget }, parameters);
	}

	public static boolean reportError(String reportFilePath) {
		try {
			String[] parameters = new String [] { String.class.getName() };
			// The result is treated the same way as in isReachableFromServer: null, a failed call
			// or Boolean.FALSE all give false.
			Object r = _adaptor.invoke(_objectName, "reportError", new Object[] { reportFilePath }, parameters);
			if (r == null) {
				return false;
			}
			return ((Boolean)r).booleanValue();
		}
		catch (Exception e) {
			_logger.error("", e);
			return false;
		}
	}
}

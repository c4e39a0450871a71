/*
 * Static helper that registers and unregisters graph-monitor callback listeners by invoking the
 * addListener and removeListener operations of the MBean nMaster:service=MonitorGraph on every RMI
 * adaptor that JNDIClient returns. The class initializer looks up one adaptor and builds the
 * ObjectName. If that fails, the error is only logged and the fields stay null.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.IGraphQueryInfo;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class GraphMonitorMBeanInvoker {
	private static final Logger _logger = Logger.getLogger(GraphMonitorMBeanInvoker.class.getName());

	private static RMIAdaptor _rmiAdaptor;
	private static ObjectName _objectName;

	static {
		try {
			_rmiAdaptor = JNDIClient.getRMIAdaptor();
			_objectName = new ObjectName("nMaster:service=MonitorGraph");
		} catch (Exception ex) {
			_logger.error("static", ex);
		}
	}

	private GraphMonitorMBeanInvoker() {
	}

	public static void addListener(ICallbackClient listener, String callbackId, IGraphQueryInfo info) {
		// The signature lists parameter class names in the same order as param, as the JMX invoke
		// call matches them by position.
		String[] signature = new String[] {
			ICallbackClient.class.getName(),
			String.class.getName(),
			IGraphQueryInfo.class.getName()
		};

		Object[] param = new Object[] {
			listener,
			callbackId,
			info
		};

		RMIAdaptor[] adaptors = JNDIClient.getAllRMIAdaptors();
		for (int i = 0; i < adaptors.length; i++) {
			try {
				adaptors[i].invoke(_objectName, "addListener", param, signature);
			} catch (Exception ex) {
				_logger.error("addListener", ex);
			}
		}
	}

	public static void removeListener(ICallbackClient listener, String callbackCallId) {
		String[] signature = new String[] {
			ICallbackClient.class.getName(),
			String.class.getName()
		};

		Object[] param = new Object[] {
			listener,
			callbackCallId
		};

		RMIAdaptor[] adaptors = JNDIClient.getAllRMIAdaptors();
		for (int i = 0; i < adaptors.length; i++) {
			try {
				adaptors[i].invoke(_objectName, "removeListener", param, signature);
			} catch (Exception ex) {
				_logger.error("removeListener", ex);
			}
		}
	}

	/**
	 * The single adaptor from the class initializer; addListener and removeListener do not use it.
	 */
	public static RMIAdaptor getRmiAdaptor() {
		return _rmiAdaptor;
	}

	public static ObjectName getObjectName() {
		return _objectName;
	}
}

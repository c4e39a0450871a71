/*
 * Management interface for MonitorGraph: JMX takes a standard MBean's attributes and operations
 * from an interface named after the class plus MBean.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.IGraphQueryInfo;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public interface MonitorGraphMBean {
	/**
	 * The object name is built by MBeanUtil from a fixed string.
	 */
	public static final ObjectName OBJECT_NAME = MBeanUtil
			.create("nMaster:service=MonitorGraph");

	public abstract boolean addClient(ICallbackClient client);

	public abstract boolean addListener(ICallbackClient client,
			String listenerKey, IGraphQueryInfo queryInfo);

	public abstract boolean removeListener(ICallbackClient client,
			String listenerKey);

	public abstract boolean removeClient(ICallbackClient client);

	public abstract void notifyAllClients(ProtocolQueryResult queryResult);

	/**
	 * Exposed to JMX as the read-only attribute ClientSize.
	 */
	public abstract int getClientSize();
}

/*
 * Keeps, for each callback client, a table of listener keys mapped to graph query info, and pushes
 * protocol query results to the matching listeners through the shared CallbackServer. Clients join
 * via addClient and attach listeners via addListener. notifyAllClients tests each listener with
 * matchesPerformance before sending an updateGraph callback. The table-changing methods and
 * notifyAllClients are synchronized on the instance.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.IGraphQueryInfo;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.SinglePerformance;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MonitorGraph implements MonitorGraphMBean {
	private static final Logger _logger = Logger.getLogger(MonitorGraph.class
			.getName());
	private CallbackServer _callbackServer = CallbackServer.getInstance();
	/**
	 * Maps each client to a Hashtable of listener key to IGraphQueryInfo; Hashtable throws on null
	 * keys or values.
	 */
	private Map _client2Query = new Hashtable();

	public int getClientSize() {
		return _callbackServer.getClientCount();
	}

	/**
	 * Only the CallbackServer learns of the client here; its listener table is created on the
	 * first addListener call.
	 */
	public boolean addClient(ICallbackClient client) {
		_logger.info("add client");
		return _callbackServer.addClient(client);
	}

	public synchronized boolean addListener(ICallbackClient client,
			String listenerKey, IGraphQueryInfo info) {
		_logger.info("add listener: " + listenerKey);
		Map _listenerMap = (Map) _client2Query.get(client);
		if (_listenerMap == null) {
			_listenerMap = new Hashtable();
			_client2Query.put(client, _listenerMap);
		}
		_listenerMap.put(listenerKey, info);
		return true;
	}

	public synchronized boolean removeListener(ICallbackClient client,
			String listenerKey) {
		Map _listenerMap = (Map) _client2Query.get(client);
		if (_listenerMap != null) {
			_listenerMap.remove(listenerKey);
			_logger.info("remove listener: " + listenerKey);
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean removeClient(ICallbackClient client) {
		_logger.info("remove client");
		_client2Query.remove(client);
		return _callbackServer.removeClient(client);
	}

	public synchronized void notifyAllClients(ProtocolQueryResult qResult) {
		// With mode 0 the walk breaks out before any notifyAll call, so no callback is sent.
		int mode = ExecutorHelper.getMode();
		Iterator iterator = _client2Query.keySet().iterator();
		clients : while (true) {
			boolean hasNext = iterator.hasNext();
			while (hasNext) {
				ICallbackClient client = (ICallbackClient) iterator.next();
				Map _listenerMap = (Map) _client2Query.get(client);
				Iterator entries = _listenerMap.entrySet().iterator();
				while (true) {
					if (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();
						String _listenerKey = (String) entry.getKey();
						IGraphQueryInfo info = (IGraphQueryInfo) entry.getValue();
						hasNext = matchesPerformance(qResult, info);
						if (mode == 0)
							break;
						if (hasNext) {
							try {
								_callbackServer.notifyAll(_listenerKey, "updateGraph",
										new Object[] { qResult }, "");
							} catch (Exception ex) {
								_logger.error("notifyAllClients", ex);
								// The failing client leaves the listener table but stays
								// registered in the CallbackServer, and the walk moves on to the
								// next client.
								iterator.remove();
								continue clients;
							}
						}
						if (mode != 0)
							continue;
					}
					if (mode == 0)
						return;
					continue clients;
				}
			}
			return;
		}
	}

	private boolean matchesPerformance(ProtocolQueryResult qResult,
			IGraphQueryInfo info) {
		int mode = ExecutorHelper.getModeCode();
		List list = info.getSinglePerformanceList();
		int i = 0;
		while (i < list.size()) {
			SinglePerformance performance = (SinglePerformance) list.get(i);
			long scheduleHostId = qResult.getScheduleHostId();
			long hostId = performance.getHostId();
			int cmp = (scheduleHostId < hostId ? -1 : (scheduleHostId == hostId ? 0 : 1));
			// A nonzero mode checks only the first entry: cmp & 1 is 1 for both -1 and 1, so ids 5
			// and 7 give -1 and true, while equal ids give false.
			if (mode != 0)
				return (cmp & 1) != 0;
			// In mode 0 a listener matches when any entry has the same host id and result type; an
			// empty list gives false.
			if (cmp == 0 && qResult.getResultTypeId() == performance.getResultType())
				return true;
			i++;
			if (mode != 0)
				break;
		}
		return false;
	}
}

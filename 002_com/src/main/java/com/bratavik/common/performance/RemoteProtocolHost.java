/*
 * Resolves a host name for a query by fetching the remote hosts registered for the subclass's
 * protocol and matching the id in the query's first parameter. Subclasses supply only the protocol
 * id.
 */
package com.bratavik.common.performance;

import com.bratavik.common.util.AppUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.server.msp.ActionProxy;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class RemoteProtocolHost implements IProtocolHost {

	private static Logger _logger = Logger.getLogger(RemoteProtocolHost.class.getName());
	
	@Override
	public String getHost(QueryParameter queryParameter, long configId) {
		List hosts = null;
		// The server side asks ActionProxy with the config id and returns "" on failure; the
		// client side asks ClientProxy without a config id and only logs a failure.
		if (AppUtil.isServerSide()) {
			try {
			    hosts = ActionProxy.getInstance().getRemoteHosts(getProtocolId(), configId);
			} catch (Exception e) {
			    _logger.error("get remote hosts", e);
			    return "";
			}
		} else {
		    try {
    			hosts = ClientProxy.getInstance().getRemoteHosts(getProtocolId());
		    } catch (Exception e) {
		        _logger.error("get remote hosts Error:", e);
		    }
		}
		// The first query parameter's text must parse as a long, or NumberFormatException is
		// thrown.
		Long defaultHostId = parseHostId(queryParameter);
		String host = findHostName(hosts, defaultHostId.longValue());
		return host;
	}
	
	private Long parseHostId(QueryParameter queryParameter) {
	    return Long.valueOf(queryParameter.get(0).toString());
	}
	
	/**
	 * Linear search that returns the name of the first host with a matching id, or null when none
	 * matches.
	 */
	private String findHostName(List hosts, long hostId) {
		for (int i = 0, n = hosts.size(); i < n; i++) {
			RemoteHost host = (RemoteHost) hosts.get(i);
			if (host.getHostId() == hostId) {
				return host.getHostName();
			}
		}
		return null;
	}
	
	protected abstract int getProtocolId();
}

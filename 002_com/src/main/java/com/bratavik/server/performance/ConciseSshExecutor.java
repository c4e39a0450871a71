/*
 * SSH executor that looks up a remote host by id and runs one trimmed command on it.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;

public class ConciseSshExecutor extends SshExecutor{
	
	private ResultValue fetchResult(String command, long hostId, int status){
		RemoteHost host = null;
		try {
			host = RemoteHostProcessor.getRemoteHostByHostId(hostId);
		} catch (Exception e) {
			_logger.error(e);
		}
		// A failed lookup is logged and then treated like a missing host.
		if (host == null) {
			throw new IllegalArgumentException(
					"SSH remote host is not found, please validate the pm_remote_host table");
		}
		// validates the configured port number
		Integer.parseInt(host.getValue("port_number").toString());
		
		
		// Reached only after port_number parsed as an integer; otherwise a NumberFormatException
		// has already been thrown.
		return getSSHResult(status, host, command.trim(), -1);
		
		
	}

    public ResultValue getResult(String command, long hostId, int status) {
    	return fetchResult(command, hostId, status);
    }
}

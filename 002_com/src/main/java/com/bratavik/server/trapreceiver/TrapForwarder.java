/*
 * Forwards a received SNMP trap to the configured trap server when forwarding is enabled, and to
 * the servers listed in the trap event's forwards. Traps that are not v1 are converted to v1
 * before sending.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.TrapSender;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.ServerConfig;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TrapForwarder {
	private static final Logger _logger = Logger.getLogger(TrapForwarder.class.getName());
	
	public static final int DEFAULT_TRAPD_PORT = 162;
	
	public static void doIt(TrapObject trap, Message msg) {
		String[] cachedStrings = PooledPerformer.getCachedStrings();
		
		ArrayList servers = null;
		
		TrapEventObject event = trap.getEvent();	
		if (event != null)
			servers = event.getList(trap.getEvent().getForwards());		
		
		if (StringUtil.getBool(ServerConfig.getProperty(
			"trapReceiver.forwardEnabled", "No"))) {

			String trapdIP = ServerConfig.getProperty("trapReceiver.serverAddress");
			// When forwarding is enabled, serverPort must hold an integer; Integer.parseInt throws
			// on a missing or non-numeric value.
			int trapdPort = Integer.parseInt(ServerConfig.getProperty("trapReceiver.serverPort"));

			// The configured server is skipped only when the event's list already names its
			// address and its port is 162, because the loop below sends to that same address and
			// port.
			if (servers == null || !servers.contains(trapdIP) || 
				trapdPort != DEFAULT_TRAPD_PORT)
				sendForwardedTrap(msg, trapdIP, trapdPort);
		}
		
		if (servers != null) {
			Iterator iter = servers.iterator();
			while(iter.hasNext()) {
				String server = (String)iter.next();
				sendForwardedTrap(msg, server, DEFAULT_TRAPD_PORT);
				if (cachedStrings == null)
					break;
			}
		}
	}
	
	private static void sendForwardedTrap(Message pm, String ip, int port) {
		SnmpV1Trap v1trap = null;

		if (pm instanceof SnmpV1Trap){
			v1trap = (SnmpV1Trap)pm;
		} else {
			// Any message that is not an SnmpV1Trap is cast to SnmpTrap and converted using its
			// own IP address. Send errors are logged, not thrown.
			SnmpTrap v2trap = (SnmpTrap) pm;
			v1trap = v2trap.toV1Trap(v2trap.getIpAddress());
		}

		try {
			TrapSender.sendTrap(v1trap, ip, port, "public");
		} catch (Exception e) {
			_logger.error("Forwarding trap failed .... \n" + e);
		}
	}
	
}

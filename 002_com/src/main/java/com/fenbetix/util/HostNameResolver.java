/*
 * Maps a host name or address string to a trimmed, lowercased host name, caching each result by
 * its input.
 */
package com.fenbetix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class HostNameResolver {
	private static Hashtable _ipMap = new Hashtable();

	public static String getHostName(String hostOrIP) throws UnknownHostException {
		String ip = (String)_ipMap.get(hostOrIP);
		if(ip != null)
			return ip;
		
		// A failed lookup throws before the put, so failed inputs are never cached.
		ip = InetAddress.getByName(hostOrIP).getHostName().trim().toLowerCase();
		_ipMap.put(hostOrIP, ip);
		
		return ip;
	}
}

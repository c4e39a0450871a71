package com.bratavik.common.util.net;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * IPv4 address helpers and facts about this host.
 */
public final class NetworkUtils {

	private static final Logger _logger = Logger.getLogger(NetworkUtils.class.getName());

	private NetworkUtils() {
	}

	/**
	 * The address as a number, or -1 when ip is not a dotted IPv4 address of four numbers 0-255.
	 */
	public static long ip2Long(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return -1;
		}
		long value = 0;
		for (String part : ip.split("\\.")) {
			int n = Integer.parseInt(part);
			if (n > 255) {
				return -1;
			}
			value = value << 8 | n;
		}
		return value;
	}

	public static String int2IP(int ip) {
		return (ip >>> 24) + "." + (ip >>> 16 & 0xff) + "." + (ip >>> 8 & 0xff) + "." + (ip & 0xff);
	}

	/**
	 * An address ending in 255, the broadcast address of its /24 subnet.
	 */
	public static boolean isBroadcastAddress(String ip) {
		return ip.endsWith(".255");
	}

	/**
	 * The /24 subnet of ip, e.g. 10.1.1.0 for 10.1.1.7, or null when ip is not an IP.
	 */
	public static String getSubnet(String ip) {
		long value = ip2Long(ip);
		return value < 0 ? null : int2IP((int) (value & 0xffffff00L));
	}

	public static boolean isInSubnet(String ip, String subnetMask, String subnetId) {
		long address = ip2Long(ip);
		long mask = ip2Long(subnetMask);
		long subnet = ip2Long(subnetId);
		return address >= 0 && mask >= 0 && subnet >= 0 && (address & mask) == (subnet & mask);
	}

	/**
	 * Six hex pairs joined by "-" or ":", as arp and the topology print MAC addresses.
	 */
	public static boolean isValidMac(String mac) {
		return mac != null && mac.matches("[0-9a-fA-F]{2}([-:][0-9a-fA-F]{2}){5}");
	}

	/**
	 * Whether the host answers within three seconds.
	 */
	public static boolean isActiveIp(String ip) {
		try {
			return InetAddress.getByName(ip).isReachable(3000);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	public static String getLocalHostIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	/**
	 * The gateway of the default route, read from /proc/net/route; null when there is none.
	 */
	public static String getDefaultGateway() {
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/net/route"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length > 2 && fields[1].equals("00000000") && !fields[2].equals("00000000")) {
					// the kernel prints the address in host byte order, little-endian here
					return int2IP(Integer.reverseBytes((int) Long.parseLong(fields[2], 16)));
				}
			}
		} catch (IOException e) {
			_logger.warn("no default gateway", e);
		}
		return null;
	}
}

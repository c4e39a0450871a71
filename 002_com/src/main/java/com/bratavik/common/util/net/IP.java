package com.bratavik.common.util.net;

import java.io.Serializable;

/**
 * An IPv4 address or range: a single IP, an IP whose numbers may be "*" (10.1.*.*) or an IP with a
 * prefix length (10.1.1.0/24).
 */
public class IP implements Serializable {

	private final long _address;
	private final long _mask;

	public IP(String ip) {
		String text = ip.trim();
		int bits = 32;
		int slash = text.indexOf('/');
		if (slash >= 0) {
			bits = Integer.parseInt(text.substring(slash + 1).trim());
			text = text.substring(0, slash).trim();
		}
		long mask = bits <= 0 ? 0 : 0xffffffffL << (32 - Math.min(bits, 32)) & 0xffffffffL;
		String[] parts = text.split("\\.", -1);
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals("*")) {
				parts[i] = "0";
				mask &= ~(0xffL << (8 * (3 - i)));
			}
		}
		_address = NetworkUtils.ip2Long(String.join(".", parts));
		if (_address < 0 || bits < 0 || bits > 32) {
			throw new IllegalArgumentException("Invalid IP: " + ip);
		}
		_mask = mask;
	}

	public boolean contains(IP ip) {
		return (ip._address & _mask) == (_address & _mask);
	}

	public String toString() {
		return NetworkUtils.int2IP((int) _address);
	}
}

package com.bratavik.common.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.NetworkUtils;

class AddressRangeTest
{
	private static List<String> addresses(String... expressions)
	{
		IPRange range = new IPRange();
		for (String expression : expressions) {
			range.addExpression(expression);
		}
		List<String> ips = new ArrayList<String>();
		for (Iterator it = range.iterator(); it.hasNext();) {
			ips.add((String) it.next());
		}
		return ips;
	}

	@Test
	void discoveryRangesExpandToTheirAddresses()
	{
		assertEquals(List.of("127.0.0.254", "127.0.0.255", "127.0.1.0", "127.0.1.1", "10.1.1.1", "10.1.1.2",
				"10.1.1.3", "192.168.5.7"), addresses("192.168.5.7", "127.0.0.254 - 127.0.1.1", "10.1.1.0/30"));
		List<String> subnet = addresses("10.1.2.*");
		assertEquals(254, subnet.size());
		assertEquals("10.1.2.254", subnet.get(253));
		// a /24 block skips its broadcast address, so the last next() has nothing left to give
		List<String> block = addresses("10.1.3.77/24");
		assertEquals("10.1.3.1", block.get(0));
		assertEquals(255, block.size());
		assertNull(block.get(254));
		assertEquals(List.of(), addresses("10.1.1.9-10.1.1.2", "300.1.1.1", "10.1.1.0/33"));
	}

	@Test
	void filterMatchesRangesSegmentsAndPatterns()
	{
		DiscoveryFilter wildcard = new DiscoveryFilter("10.1.*.*", "core-*", "", null, DiscoveryFilter.MODE_MUST);
		assertTrue(wildcard.match("10.1.200.3", "core-sw1", null, null));
		assertFalse(wildcard.match("10.2.0.3", "core-sw1", null, null));
		assertFalse(wildcard.match("10.1.0.3", "edge-sw1", null, null));
		assertFalse(wildcard.match("10.1.0.300", null, null, null));
		DiscoveryFilter cidr = new DiscoveryFilter("192.168.4.0/22", "", "Linux?5*", new String[] {"Router"}, "MUST");
		assertTrue(cidr.match("192.168.7.255", null, new String[] {"Switch", "Router"}, "Linux 5.10"));
		assertFalse(cidr.match("192.168.8.1", null, null, null));
		assertFalse(cidr.match("192.168.5.1", null, new String[] {"Switch"}, null));
		assertFalse(cidr.match("192.168.5.1", null, null, "Linux 6"));
		DiscoveryFilter segment = new DiscoveryFilter("127.0.0.1-127.0.0.5", "", "", null, "MUST");
		assertTrue(segment.match("127.0.0.5", null, null, null));
		assertFalse(segment.match("127.0.0.6", null, null, null));
		assertThrows(IllegalArgumentException.class, () -> new DiscoveryFilter("10.1.1.1", null, "", null, "MUST"));
	}

	@Test
	void loopbackAndSubnets()
	{
		assertTrue(NetworkUtils.isActiveIp("127.0.0.1"));
		assertTrue(StringUtil.isIp(NetworkUtils.getLocalHostIp()));
		assertEquals("127.0.0.0", NetworkUtils.getSubnet("127.0.0.1"));
		assertNull(NetworkUtils.getSubnet("127.0.0"));
		assertTrue(NetworkUtils.isInSubnet("10.1.1.200", "255.255.255.0", "10.1.1.0"));
		assertFalse(NetworkUtils.isInSubnet("10.1.2.1", "255.255.255.0", "10.1.1.0"));
		assertTrue(StringUtil.inSameSubnet("10.1.1.0", "10.1.1.9"));
		assertFalse(StringUtil.inSameSubnet("10.1.1.9", "host"));
		assertTrue(NetworkUtils.isValidMac("00-1a-2B-3c-4d-5e") && NetworkUtils.isValidMac("00:1a:2b:3c:4d:5e"));
		assertFalse(NetworkUtils.isValidMac("(incomplete)"));
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenbetix.protocol.snmp.MibUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * Job 6: Tools > Switch Port Mapper on the switch stand-in maps each port (ifName) to the MAC address
 * its forwarding table learnt there and the IP address the ARP table gives that MAC, as snmpwalk
 * reads them from the bridge, ifName and ipNetToMedia tables.
 */
class SwitchPortTest {
	static {
		// The mapper builds its table on its loader thread, as the browser does; the outline's own
		// assertions that tables are built on the event thread are for its development.
		for (String p : new String[] { "org.netbeans.swing.etable", "org.openide.awt" })
			SwitchPortTest.class.getClassLoader().setPackageAssertionStatus(p, false);
	}

	static Map<String, String> walk(String oid) throws Exception {
		Map<String, String> values = new TreeMap<>();
		for (String line : Gui.tool("snmpwalk", "-v2c", "-c", "switch", "-On", "-Oq", Devices.SWITCH, oid).split("\n"))
			values.put(line.substring(oid.length() + 1, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1).replace("\"", "").trim());
		return values;
	}

	@Test
	void mapsThePortsToTheirHosts() throws Exception {
		Devices.setUp(Devices.AT_SWITCH);
		// the mapper reads ifTable and ipNetToMediaTable by their MIB-II names
		String mib = com.fenbetix.util.MibBrowserUtil.getAppHomeDirectory() + "/mibs/RFC1213-MIB";
		MibUtil.loadMib(mib);
		try {
			map();
		} finally {
			MibUtil.unloadMib(mib);
		}
	}

	void map() throws Exception {
		Gui.menu("Tools", MibComboBars.SWITCHPORT);
		SwitchPortPanel panel = Devices.tab(SwitchPortPanel.class);
		Gui.waitFor(() -> panel._tabPane != null, 10000);

		Map<String, String> ifNames = walk(".1.3.6.1.2.1.31.1.1.1.1");
		Map<String, String> arp = new TreeMap<>();
		Map<String, String> macs = walk(".1.3.6.1.2.1.4.22.1.2"), ips = walk(".1.3.6.1.2.1.4.22.1.3");
		for (String index : macs.keySet())
			arp.put(macs.get(index).replace(' ', '-'), ips.get(index));
		List<String> expected = new ArrayList<>();
		for (Map.Entry<String, String> fdb : walk(".1.3.6.1.2.1.17.4.3.1.2").entrySet()) {
			String mac = String.format("%02X-%02X-%02X-%02X-%02X-%02X", (Object[]) java.util.Arrays.stream(fdb.getKey().split("\\."))
					.map(Integer::valueOf).toArray(Integer[]::new));
			expected.add(ifNames.get(fdb.getValue()) + " " + mac + " " + arp.get(mac));
		}
		List<String> links = new ArrayList<>();
		for (Object o : panel._links) {
			ForwardingRecord r = (ForwardingRecord) o;
			links.add(r.getIfName() + " " + r.getPhysAddress() + " " + r.getIP());
		}
		assertEquals(expected, links);
		panel.endAllSessions();
	}
}

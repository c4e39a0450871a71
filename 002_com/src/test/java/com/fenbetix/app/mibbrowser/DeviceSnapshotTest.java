package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.device.CiscoSnapshotPanel;
import com.fenbetix.app.mibbrowser.device.DeviceSnapshotPanel;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterPlot;
import org.junit.jupiter.api.Test;

/**
 * Job 3: Tools > Cisco Device Snapshot of the switch stand-in: the system group, the CPU load meters,
 * the memory pool use and the temperature sensors, as snmpd gives them; an agent that does not
 * answer gives the snapshot's timeout message. Tools > Device Snapshot of snmpd's host resources.
 */
class DeviceSnapshotTest {
	static String get(String oid) throws Exception {
		return Gui.tool("snmpget", "-v2c", "-c", "switch", "-Oqv", Devices.SWITCH, oid).replace("\"", "");
	}

	@Test
	void showsTheVendorMibValuesOfTheSwitch() throws Exception {
		Devices.setUp(Devices.AT_SWITCH);
		Devices.select(Devices.switchAgent());
		Gui.menu("Tools", "Cisco Device Snapshot");
		CiscoSnapshotPanel[] panel = { Devices.tab(CiscoSnapshotPanel.class) };
		Gui.waitFor(() -> Devices.find(panel[0], ChartPanel.class).size() == 4, 10000);

		JTable basic = Devices.find(panel[0], JTable.class).get(0);
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < basic.getRowCount(); r++)
			rows.add(basic.getValueAt(r, 0) + " " + basic.getValueAt(r, 1));
		assertTrue(rows.contains("System Name: " + get(".1.3.6.1.2.1.1.5.0")), rows.toString());
		assertTrue(rows.contains("System Location: " + get(".1.3.6.1.2.1.1.6.0")), rows.toString());

		List<Double> meters = new ArrayList<>();
		CategoryPlot temperatures = null;
		for (ChartPanel c : Devices.find(panel[0], ChartPanel.class)) {
			if (c.getChart().getPlot() instanceof MeterPlot)
				meters.add(((MeterPlot) c.getChart().getPlot()).getDataset().getValue().doubleValue());
			if (c.getChart().getPlot() instanceof CategoryPlot)
				temperatures = (CategoryPlot) c.getChart().getPlot();
		}
		double used = Double.parseDouble(get(".1.3.6.1.4.1.9.9.48.1.1.1.5.1"));
		double free = Double.parseDouble(get(".1.3.6.1.4.1.9.9.48.1.1.1.6.1"));
		assertEquals(List.of(used * 100 / (used + free), Double.valueOf(get(".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1")),
				Double.valueOf(get(".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1"))), meters);
		assertEquals(get(".1.3.6.1.4.1.9.9.13.1.3.1.2.1"), temperatures.getDataset().getColumnKey(0));
		assertEquals(Double.valueOf(get(".1.3.6.1.4.1.9.9.13.1.3.1.3.1")), temperatures.getDataset().getValue(0, 0).doubleValue());
		assertEquals(2, temperatures.getDataset().getColumnCount());
		panel[0].endAllSessions();
	}

	@Test
	void showsTheHostResourcesOfAHost() throws Exception {
		Devices.setUp(Devices.AT_SWITCH);
		// File > Load MIBs of the HOST-RESOURCES-MIB that .ci/hosts/client-mibs.sh provides
		MibLoadManager.repaintAll(new String[] { "mibs/HOST-RESOURCES-MIB" });
		Gui.waitFor(() -> MibUtil.translateOID(".1.3.6.1.2.1.25", false) != null, 10000);
		Devices.select(Devices.agent("127.0.0.1", "public"));
		Gui.menu("Tools", "Device Snapshot");
		DeviceSnapshotPanel panel = Devices.tab(DeviceSnapshotPanel.class);
		Gui.waitFor(() -> panel.getInstallPanel() != null && !Devices.find(panel.getInstallPanel(), JTable.class).isEmpty(), 60000);

		List<String> storage = new ArrayList<>();
		for (ChartPanel c : Devices.find(panel.getStoragePanel(), ChartPanel.class))
			storage.add(((javax.swing.border.TitledBorder) c.getBorder()).getTitle());
		assertTrue(storage.containsAll(List.of("Physical Memory", "Virtual Memory", "Hard Disk")), storage.toString());
		String deviceTypes = Gui.tool("snmpwalk", "-v2c", "-c", "public", "-Oqvn", "127.0.0.1", ".1.3.6.1.2.1.25.3.2.1.2");
		JTable basic = Devices.find(panel.getBasicPanel(), JTable.class).get(0);
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < basic.getRowCount(); r++)
			rows.add(basic.getValueAt(r, 0) + " " + basic.getValueAt(r, 1));
		long cpus = deviceTypes.lines().filter(".1.3.6.1.2.1.25.3.1.3"::equals).count();
		assertTrue(rows.contains("CPU Count: " + cpus), rows.toString());
		assertEquals(deviceTypes.lines().count(), Devices.find(panel.getDevicePanel(), JTable.class).get(0).getRowCount());
		assertTrue(Devices.find(panel.getProcessPanel(), JTable.class).get(0).getRowCount() > 0);
		assertEquals(Gui.tool("snmpwalk", "-v2c", "-c", "public", "-Oqv", "127.0.0.1", ".1.3.6.1.2.1.25.6.3.1.1").lines().count(),
				Devices.find(panel.getInstallPanel(), JTable.class).get(0).getRowCount());
		panel.endAllSessions();
	}

	@Test
	void anAgentThatDoesNotAnswerGivesTheTimeoutMessage() throws Exception {
		Devices.setUp(Devices.AT_SWITCH);
		CiscoSnapshotPanel[] panel = new CiscoSnapshotPanel[1];
		Gui.onEdt(() -> panel[0] = new CiscoSnapshotPanel(Devices.agent("127.0.0.99", "public")));
		Gui.waitFor(() -> Devices.texts(panel[0]).contains(MibBrowserUtil.CONNECT_TIME_OUT_MSG), 10000);
		assertTrue(Devices.find(panel[0], ChartPanel.class).isEmpty());
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Job 4: Tools > Compare Devices walks the system group of snmpd (127.0.0.1) and of device2 (127.0.0.2)
 * and shows each object's two values side by side, as snmpwalk gives them.
 */
class CompareDevicesTest {
	static Map<String, String> walk(String ip) throws Exception {
		Map<String, String> values = new LinkedHashMap<>();
		for (String line : Gui.tool("snmpwalk", "-v2c", "-c", "public", "-Oqn", ip, ".1.3.6.1.2.1.1.5").split("\n"))
			values.put(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1).replace("\"", ""));
		return values;
	}

	@Test
	void comparesTheSystemNamesOfTwoAgents() throws Exception {
		Devices.setUp();
		MainTabbedPane tabs = AgentPropertiesStore.getMainTabbedPane();
		int before = tabs.getTabCount();
		Gui.menu("Tools", "Compare Devices");
		Gui.waitFor(() -> DeviceComparison.isComparing(), 5000);
		Gui.waitFor(() -> Devices.dialog("Compare Devices") != null, 5000);
		Gui.onEdt(() -> {
			javax.swing.JDialog d = Devices.dialog("Compare Devices");
			java.util.List<JComboBox> combos = Devices.find(d, JComboBox.class);
			combos.get(0).setSelectedItem("127.0.0.1");
			combos.get(1).setSelectedItem("127.0.0.2");
			combos.get(2).setSelectedItem(MibComboBars.WALK);
			Devices.find(d, JTextField.class).get(2).setText(".1.3.6.1.2.1.1.5");
			d.getRootPane().getDefaultButton().doClick();
		});
		Gui.waitFor(() -> tabs.getTabCount() > before && Devices.find(tabs.getComponentAt(before), JTable.class)
				.get(0).getRowCount() > 0, 10000);
		JTable table = Devices.find(tabs.getComponentAt(before), JTable.class).get(0);
		Map<String, String> one = walk("127.0.0.1"), two = walk("127.0.0.2");
		assertEquals(1, table.getRowCount());
		assertEquals(one.values().iterator().next(), table.getValueAt(0, 1));
		assertEquals(two.values().iterator().next(), table.getValueAt(0, 2));
		assertEquals(false, DeviceComparison.isComparing());
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 5: Tools > Network Discovery of 127.0.0.* with the community "public" finds snmpd (127.0.0.1) and
 * device2 (127.0.0.2) with the system names snmpget gives, and not device3, whose community is
 * another.
 */
class DiscoveryTest {
	@Test
	void findsTheAgentsOfTheLoopbackSubnet() throws Exception {
		Devices.setUp();
		Gui.menu("Tools", "Network Discovery");
		Gui.waitFor(() -> Devices.dialog("Network Discovery") != null, 5000);
		DiscoveryPane pane = Devices.find(Devices.dialog("Network Discovery"), DiscoveryPane.class).get(0);
		Gui.onEdt(() -> {
			List<JTextField> fields = Devices.find(pane, JTextField.class);
			fields.get(0).setText("127.0.0.*");
			fields.get(1).setText("public");
			pane._startButton.doClick();
		});
		Gui.waitFor(() -> pane._startButton.isEnabled(), 120000);
		Map<String, String> names = new HashMap<>();
		for (int r = 0; r < pane._table.getRowCount(); r++)
			names.put((String) pane._table.getValueAt(r, 0), (String) pane._table.getValueAt(r, 6));
		for (String ip : new String[] { "127.0.0.1", "127.0.0.2" })
			assertEquals(Gui.tool("snmpget", "-v1", "-c", "public", "-Oqv", ip, ".1.3.6.1.2.1.1.5.0").replace("\"", ""),
					names.get(ip), names.toString());
		assertFalse(names.containsKey("127.0.0.3"), names.toString());
		Gui.onEdt(() -> Devices.dialog("Network Discovery").dispose());
	}

	@Test
	void anAddressThatIsNoSubnetIsRefused() throws Exception {
		Gui.config();
		DiscoveryPane pane = new DiscoveryPane();
		Gui.onEdt(() -> Devices.find(pane, JTextField.class).get(0).setText("127.0.0.5"));
		SwingUtilities.invokeLater(() -> pane._startButton.doClick());
		assertEquals("Please enter a subnet such as \"192.168.1.*\"\nor \"192.168.1.0\".", Gui.closeMessage(5000));
		assertEquals(null, pane.getThreads());
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Job 7: the Ping and Trace Route tools of the Tools menu, to loopback addresses: their output is
 * the system tool's (four echo replies; one hop to the address).
 */
class PingTraceTest {
	static String run(String title, String address, String done) throws Exception {
		Gui.menu("Tools", title);
		Gui.waitFor(() -> Devices.dialog(title) != null, 5000);
		javax.swing.JDialog dialog = Devices.dialog(title);
		Gui.onEdt(() -> {
			Devices.find(dialog, JTextField.class).get(0).setText(address);
			Devices.find(dialog, JButton.class).get(0).doClick();
		});
		JTextArea output = Devices.find(dialog, JTextArea.class).get(0);
		Gui.waitFor(() -> output.getText().contains(done)
				&& Devices.find(dialog, JButton.class).get(0).getText().equals("Start"), 60000);
		String text = output.getText();
		Gui.onEdt(dialog::dispose);
		return text;
	}

	@Test
	void pingsAndTracesLoopbackAddresses() throws Exception {
		Gui.browser();
		String ping = run("Ping", "127.0.0.2", "packet loss");
		assertTrue(ping.contains("4 packets transmitted, 4 received, 0% packet loss"), ping);

		String trace = run("Trace Route", "127.0.0.2", "127.0.0.2)  ");
		String expected = Gui.tool("traceroute", "-m", "30", "127.0.0.2").split("\n")[1].trim().split("\\s+")[1];
		String[] hop = trace.split("\n")[1].trim().split("\\s+");
		assertEquals("1", hop[0], trace);
		assertEquals(expected, hop[1], trace);
	}
}

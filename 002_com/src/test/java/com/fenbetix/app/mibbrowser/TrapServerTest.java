package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.message.TrapServer;
import com.fenbetix.protocol.snmp.SnmpTrap;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * Job 6: the trap daemon waits for a licence; behind that check it receives traps and serves them
 * to a browser connected over TCP 11899.
 */
class TrapServerTest {

	@Test
	void waitsForALicenceThenServesTrapsToABrowser() throws Exception {
		Traps.settings("", 162, "", false);
		Thread daemon = new Thread(() -> {
			try {
				TrapServer.main(new String[0]);
			} catch (Exception e) {
				// interrupted while waiting for a licence
			}
		});
		daemon.setDaemon(true);
		daemon.start();
		Thread.sleep(1500);
		assertTrue(daemon.isAlive(), "still waiting for a licence");
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", TrapServer.TCP_PORT).close());
		daemon.interrupt();
		daemon.join(5000);

		// what main does once a licence is there
		TrapServer server = TrapServer.getInstance();
		Method listener = TrapServer.class.getDeclaredMethod("startListenerThread", int.class);
		listener.setAccessible(true);
		listener.invoke(server, TrapServer.TCP_PORT);
		Gui.waitFor(() -> {
			try {
				new Socket("127.0.0.1", TrapServer.TCP_PORT).close();
				return true;
			} catch (Exception e) {
				return false;
			}
		}, 5000);

		TrapTableModel model = Traps.startReceiver();
		TrapReceiverManager.stopTrapReceiver();
		RemoteTrapReceiver browser = new RemoteTrapReceiver(null);
		try {
			browser.run();
			Gui.waitFor(() -> !TrapReceiverManager.isStartTrapMenuEnabled(), 30000);
			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.5", ".1.3.6.1.2.1.1.5.0", "s", "from the daemon");
			Gui.waitFor(() -> model.getRowCount() == 1, 30000);
			assertEquals(".1.3.6.1.6.3.1.1.5.5", ((SnmpTrap) model.getTrap(0).getTrap()).getSnmpTrapOID().toString());
			assertEquals("127.0.0.1", model.getValueAt(0, 1));
		} finally {
			browser.close();
			server.stopTrapReceiver();
		}
	}
}

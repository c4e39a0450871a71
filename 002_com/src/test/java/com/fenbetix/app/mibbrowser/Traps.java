package com.fenbetix.app.mibbrowser;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fenbetix.protocol.snmp.PacketListener;

/** Test helpers for the trap jobs: snmptrap and snmpinform with numeric OIDs, and the trap settings. */
final class Traps {
	/** The browser's trap receiver port in these tests. */
	static final int PORT = 16301;

	/** Runs one of the snmp package's tools without MIBs; returns its output. */
	static String run(String... command) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(command));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().put("MIBS", "");
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (p.waitFor() != 0)
			throw new AssertionError(cmd + ": " + out);
		return out;
	}

	/** Sends to this machine's trap port: the tool, its security options, then the trap's arguments. */
	static void send(String tool, String security, String... trap) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(tool);
		cmd.addAll(Arrays.asList(security.split(" ")));
		cmd.add("127.0.0.1:" + PORT);
		cmd.addAll(Arrays.asList(trap));
		run(cmd.toArray(new String[0]));
	}

	/** The receiver on PORT with the given forwarding, command and history settings. */
	static void settings(String forwardTo, int forwardPort, String command, boolean saveToDB) throws Exception {
		Gui.config();
		AppContext.getConfig().saveTrapd(PORT, forwardTo, forwardPort, "public", saveToDB, false, false, command,
				new SnmpV3Params[0]);
		// other tests load the configuration again; the browser's receiver keeps the one it began with
		if (TrapReceiverPanel.getTrapdGUI() != null)
			TrapReceiverPanel.getTrapdGUI()._config = AppContext.getConfig();
	}

	/** Runs the listener's receive loop on a daemon thread. */
	static void listen(PacketListener listener) {
		Thread t = new Thread(() -> {
			try {
				listener.waitForTrap();
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Waits for a showing window of the given type. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		Gui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		}, 10000);
		return type.cast(found[0]);
	}

	/** Tools > Trap Receiver of the started browser, on an empty table. */
	static TrapTableModel startReceiver() throws Exception {
		Gui.browser();
		Gui.menu("Tools", "Trap Receiver");
		Devices.tab(TrapReceiverPanel.class);
		Gui.onEdt(() -> {}); // the menu's runner has started the receiver
		TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
		Gui.onEdt(model::clear);
		return model;
	}

	/** Chooses an item of the trap receiver's own menu bar. */
	static void menu(String menu, String item) throws Exception {
		Gui.menu(Devices.find(TrapReceiverPanel.getInstance(null), TrapReceiverManager.class).get(0), menu, item);
	}
}

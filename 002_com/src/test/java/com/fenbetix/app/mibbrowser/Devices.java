package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for the device tools: the agents of .ci/hosts (snmpd on 127.0.0.1, S3's device2 on
 * 127.0.0.2, the switch stand-in on 127.0.0.11), the browser and its tabs, and a search through a
 * window's components.
 */
final class Devices {
	static final String SWITCH = "127.0.0.11";

	static AgentProperties agent(String ip, String community) {
		return new AgentProperties(ip, 161, 2, community, community);
	}

	static AgentProperties switchAgent() {
		return agent(SWITCH, "switch");
	}

	/** The browser's start options for the switch stand-in. */
	static final String[] AT_SWITCH = { "-h", SWITCH, "-c", "switch" };

	/** The browser started with the options, with short timeouts. */
	static void setUp(String... options) throws Exception {
		Gui.browser(options);
		AppContext.getConfig().setGeneral(0, 1, true, "INFO", 162, 100, false, -1, 0, 1000, 0, 10, "false");
	}

	/** Waits for the browser's tab pane to show a tab of the type, and returns it. */
	static <T> T tab(Class<T> type) throws Exception {
		MainTabbedPane tabs = AgentPropertiesStore.getMainTabbedPane();
		Gui.waitFor(() -> type.isInstance(tabs.getSelectedComponent()), 10000);
		return type.cast(tabs.getSelectedComponent());
	}

	/** Chooses the agent in the browser's address combo, which holds the agents the user saved. */
	static void select(AgentProperties agent) throws Exception {
		Gui.onEdt(() -> {
			MibComboBars.getAddressCombo().addItem(agent);
			MibComboBars.getAddressCombo().setSelectedItem(agent);
		});
	}

	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** The showing dialog with the title. */
	static javax.swing.JDialog dialog(String title) {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle()))
				return (javax.swing.JDialog) w;
		return null;
	}

	/** The showing dialog that holds a component of the type. */
	static javax.swing.JDialog dialogWith(Class<?> type) {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof javax.swing.JDialog && w.isShowing() && !find(w, type).isEmpty())
				return (javax.swing.JDialog) w;
		return null;
	}

	/**
	 * Ends the pollers of graphs and the command-line poller. Without a licence (the browser's
	 * demo edition) a poller that got values loops without ending, so the test ends it.
	 */
	@SuppressWarnings({ "deprecation", "removal" })
	static void stopPollers() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ChartDataPoller)
				t.stop();
	}

	/** The texts of all labels under c. */
	static String texts(Component c) {
		StringBuilder s = new StringBuilder();
		for (javax.swing.JLabel l : find(c, javax.swing.JLabel.class))
			s.append(l.getText()).append('\n');
		return s.toString();
	}
}

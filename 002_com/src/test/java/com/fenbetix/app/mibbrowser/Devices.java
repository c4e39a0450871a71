package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for the device tools: the agents of .ci/hosts (snmpd on 127.0.0.1, S3's device2 on
 * 127.0.0.2, the switch stand-in on 127.0.0.11), the browser's tab pane and a search through a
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

	/** Short timeouts. */
	static void setUp() throws Exception {
		Gui.config();
		AppContext.getConfig().setGeneral(0, 1, true, "INFO", 162, 100, false, -1, 0, 1000, 0, 10, "false");
	}

	/** The browser's tab pane, which the browser's window creates (here made if no window did). */
	static MainTabbedPane tabs() throws Exception {
		if (AgentPropertiesStore.getMainTabbedPane() == null) {
			Field f = AgentPropertiesStore.class.getDeclaredField("_mainTabbedPane");
			f.setAccessible(true);
			Gui.onEdt(() -> {
				try {
					f.set(null, new MainTabbedPane());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		return AgentPropertiesStore.getMainTabbedPane();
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

package com.bratavik.mainframe.nodes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bratavik.mainframe.Screens;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.PingNodeAction;
import com.bratavik.mainframe.actions.TraceRouteNodeAction;

/**
 * The ping and trace route of a map node's menu, run by the system's tools on this machine's
 * device addresses (.ci/hosts/snmpd-devices.sh). Needs DISPLAY=:99.
 */
class MapToolsTest
{
	@BeforeAll
	static void mainWindow() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("client");
			frame.setSize(800, 600);
			frame.setVisible(true);
			Startup.setFrame(frame);
		});
	}

	@Test
	void pingAndTraceOfANodeShowTheToolsOutput() throws Exception
	{
		String ping = output(() -> new PingNodeAction("127.0.0.2").actionPerformed(null), "packet loss");
		assertTrue(ping.contains("0% packet loss"), ping);
		String trace = output(() -> new TraceRouteNodeAction("127.0.0.3").actionPerformed(null), "127.0.0.3");
		assertTrue(trace.contains("127.0.0.3"), trace);
	}

	/** Runs the action and waits until its dialog's output holds the text. */
	private static String output(Runnable action, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
		JTextArea[] area = new JTextArea[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					area[0] = Screens.find(w, JTextArea.class);
				}
			}
		});
		String out = "";
		for (int i = 0; i < 200 && !out.contains(text); i++) {
			Thread.sleep(100);
			out = area[0].getText();
		}
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog) {
				w.dispose();
			}
		}
		return out;
	}
}

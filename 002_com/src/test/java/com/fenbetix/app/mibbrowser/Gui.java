package com.fenbetix.app.mibbrowser;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: a private config directory, the Swing thread, message dialogs and snmpd's own tools. */
final class Gui {
	private static Path _config;

	/** Points the browser at a fresh config directory (once per JVM) and loads its configuration. */
	static synchronized Path config() throws Exception {
		if (_config == null) {
			Path home = Files.createTempDirectory("mibbrowser-test");
			_config = Files.createDirectories(home.resolve("config"));
			System.setProperty("netbeans.user", home.toString());
			AppContext.loadConfig();
		}
		return _config;
	}

	private static boolean _started;

	/** Starts the browser as its start command does (AppContext's main, once per JVM) on config()'s directory. */
	static synchronized void browser(String... options) throws Exception {
		config();
		if (!_started)
			AppContext.main(options);
		_started = true;
		waitFor(() -> AppContext.getFrame() != null && AppContext.getFrame().isShowing(), 10000);
	}

	/** Chooses an item of a menu of the bar (the browser's, if none is given) as a click does, without waiting for it. */
	static void menu(String menu, String item) throws Exception {
		menu(((javax.swing.JFrame) AppContext.getFrame()).getJMenuBar(), menu, item);
	}

	static void menu(javax.swing.JMenuBar bar, String menu, String item) throws Exception {
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (java.awt.Component c : bar.getMenu(i).getMenuComponents())
				if (menu.equals(bar.getMenu(i).getText()) && c instanceof javax.swing.JMenuItem
						&& item.equals(((javax.swing.JMenuItem) c).getText())) {
					SwingUtilities.invokeLater(((javax.swing.JMenuItem) c)::doClick);
					return;
				}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
		onEdt(() -> { });
	}

	/** Waits for a message dialog, answers it with the given option and returns its message. */
	static String answerMessage(Object option, long millis) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> (pane[0] = findOptionPane()) != null, millis);
		String message = String.valueOf(pane[0].getMessage());
		onEdt(() -> pane[0].setValue(option));
		return message;
	}

	static String closeMessage(long millis) throws Exception {
		return answerMessage(JOptionPane.OK_OPTION, millis);
	}

	private static JOptionPane findOptionPane() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		}
		return null;
	}

	/** Runs one of snmpd's command-line tools and returns its output. */
	static String tool(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		p.waitFor();
		return out;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}

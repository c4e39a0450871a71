package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.util.Log;

import java.awt.Window;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 4: bookmarks and options kept in mibbrowser.xml, and the log window. */
class SettingsTest {

	@Test
	void bookmarksAreKeptInTheConfiguration() throws Exception {
		Gui.config();
		BookmarkEntry entry = new BookmarkEntry();
		entry.setBookmarkName("load names");
		entry.setBookmarkOID(".1.3.6.1.4.1.2021.10.1.2");
		entry.setOperation("walk");
		new BookmarkStore().saveBookmarks(entry);
		AppContext.saveConfig();
		AppContext.loadConfig();
		List bookmarks = new BookmarkStore().getBookmarks();
		assertEquals(1, bookmarks.size());
		BookmarkEntry read = (BookmarkEntry) bookmarks.get(0);
		assertEquals(".1.3.6.1.4.1.2021.10.1.2", read.getBookmarkOID());
		assertTrue(read.getIsOperation() && "walk".equals(read.getOperation()));
		new BookmarkStore().removeBookmarks(read);
		assertEquals(0, new BookmarkStore().getBookmarks().size());
	}

	@Test
	void optionsAreSavedAndABadNumberIsRefused() throws Exception {
		Gui.config();
		if (MibComboBars.getOIDCombo() == null)
			Gui.onEdt(MibComboBars::createComboBar);
		int timeout = AppContext.getConfig().getSnmpTimeout();
		OptionsDialog[] dialog = new OptionsDialog[1];
		Gui.onEdt(() -> {
			dialog[0] = new OptionsDialog(null, false);
			dialog[0]._snmpTimeout.setText("7");
			dialog[0]._maxRepetitions.setText("25");
			new SaveSettingsListener(dialog[0]).actionPerformed(null);
		});
		AppContext.loadConfig();
		assertEquals(7, AppContext.getConfig().getSnmpTimeout());
		assertEquals(25, AppContext.getConfig().getMaxRepetitions());

		// with no agent defaults stored, the dialog shows the saved GetBulk settings
		AppContext.getConfig().getRootElement().elements("agentDefault").clear();
		Gui.onEdt(() -> {
			dialog[0] = new OptionsDialog(null, false);
			dialog[0]._snmpRetries.setText("x");
			SwingUtilities.invokeLater(() -> new SaveSettingsListener(dialog[0]).actionPerformed(null));
		});
		assertEquals("25", dialog[0]._maxRepetitions.getText());
		assertEquals("Input Error!\nOnly accept integer in some text fields.", Gui.closeMessage(5000));
		AppContext.getConfig().setGeneral(0, timeout, true, "INFO", 162, 100, false, -1, 0, 1000, 0, 10, "false");
	}

	@Test
	void theLogWindowShowsWhatIsLogged() throws Exception {
		Gui.config();
		PrintStream out = Log.getOutputStream("INFO");
		PrintStream err = Log.getOutputStream("ERROR");
		try {
			LogWindow.setupLogger("test.log", false);
			Gui.onEdt(new LogWindow(null));
			Log.error("log window check");
			JTextArea[] area = new JTextArea[1];
			Gui.waitFor(() -> (area[0] = logArea()) != null && area[0].getText().contains("log window check"), 5000);
		} finally {
			Log.setAllOutputStreams(out);
			Log.setOutputStream("ERROR", err);
			Log.setOutputStream("FATAL", err);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && "Log Window".equals(((JDialog) w).getTitle()))
					w.dispose();
		}
	}

	private static JTextArea logArea() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "Log Window".equals(((JDialog) w).getTitle()))
				return (JTextArea) ((JScrollPane) ((JDialog) w).getContentPane().getComponent(0)).getViewport().getView();
		return null;
	}
}

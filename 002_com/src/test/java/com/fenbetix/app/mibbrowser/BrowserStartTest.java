package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The start: AppContext's main with the README's options opens the window with its menus and MIB tree and runs
 * the operation asked for; a table view opened there is saved as a session and opened again (job 4), and one
 * opened by the table's name.
 */
class BrowserStartTest {

	@Test
	void mainOpensTheWindowRunsTheOperationAndKeepsSessions() throws Exception {
		Path home = Files.createTempDirectory("mibbrowser-start");
		System.setProperty("netbeans.user", home.toString());
		AppContext.main(new String[] { "-h", "127.0.0.1", "-c", "public", "-a", "get", "-o", ".1.3.6.1.2.1.1.5.0" });
		Gui.waitFor(() -> AppContext.getFrame() != null && AppContext.getFrame().isShowing(), 10000);
		JMenuBar menus = ((javax.swing.JFrame) AppContext.getFrame()).getJMenuBar();
		assertEquals("File", menus.getMenu(0).getText());
		assertEquals("Help", menus.getMenu(menus.getMenuCount() - 1).getText());

		String sysName = Gui.tool("snmpget", "-v2c", "-c", "public", "-Oqv", "127.0.0.1", ".1.3.6.1.2.1.1.5.0").replace("\"", "");
		Gui.waitFor(() -> AgentPropertiesStore._resultModel.getRowCount() == 1, 10000);
		assertEquals(sysName, AgentPropertiesStore._resultModel.getValueAt(0, 1));
		// File > Load MIBs: the chosen file is loaded into the tree and kept in the configuration
		MibLoadManager.repaintAll(new String[] { "mibs/UCD-SNMP-MIB.txt" });
		Gui.waitFor(() -> AgentPropertiesStore.getTree().getModel().getChildCount(AgentPropertiesStore.getTree().getModel().getRoot()) == 1, 10000);
		Gui.waitFor(() -> AppContext.getConfig().getMibsInConfig().length == 1, 5000);

		MainTabbedPane tabs = AgentPropertiesStore.getMainTabbedPane();
		Gui.onEdt(() -> {
			((javax.swing.JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setText(".1.3.6.1.4.1.2021.10");
			AgentPropertiesStore.goAction("Table View");
		});
		assertEquals(2, tabs.getTabCount());
		assertEquals("127.0.0.1 - laTable", tabs.getTitleAt(1));

		File session = home.resolve("session.xml").toFile();
		SwingUtilities.invokeLater(SessionManager::saveSession);
		JFileChooser[] chooser = new JFileChooser[1];
		Gui.waitFor(() -> (chooser[0] = TableViewTest.fileChooser()) != null, 5000);
		Gui.onEdt(() -> {
			chooser[0].setSelectedFile(session);
			chooser[0].approveSelection();
		});
		Gui.waitFor(session::exists, 5000);
		Gui.onEdt(() -> tabs.removeTabAt(1));
		Gui.onEdt(() -> SessionManager.openSession(session));
		assertEquals(2, tabs.getTabCount());
		assertTrue(tabs.getTitleAt(1).endsWith("laTable"));

		// the table's name in the OID field opens it as well
		SwingUtilities.invokeLater(() -> {
			((javax.swing.JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setText("laTable");
			AgentPropertiesStore.goAction("Table View");
		});
		Gui.waitFor(() -> tabs.getTabCount() == 3, 5000);
		assertEquals("127.0.0.1 - laTable", tabs.getTitleAt(2));
	}
}

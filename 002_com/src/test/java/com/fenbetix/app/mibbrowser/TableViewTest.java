package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AgentProperties;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the table view of an SNMP table, its refresh and its export to CSV. */
class TableViewTest {

	static List<String> column(SnmpTableModel model, String name) {
		List<String> values = new ArrayList<>();
		for (int c = 0; c < model.getColumnCount(); c++)
			if (name.equals(model.getColumnName(c)))
				for (int r = 0; r < model.getRowCount(); r++)
					values.add(model.getValueAt(r, c).toString());
		return values;
	}

	@Test
	void showsRefreshesAndExportsTheLoadAverageTable(@TempDir Path dir) throws Exception {
		Gui.config();
		MibTreeTest.loadTree("mibs/UCD-SNMP-MIB.txt");
		List<String> expected = new ArrayList<>(Arrays.asList(Gui.tool("snmpwalk", "-v2c", "-c", "public", "-Oqv",
				"127.0.0.1", ".1.3.6.1.4.1.2021.10.1.2").replace("\"", "").split("\n")));
		AgentProperties agent = new AgentProperties("127.0.0.1", 161, 2, "public", "private");
		MibBrowserPanel view = (MibBrowserPanel) new MibTableViewFactory(AppContext.getConfig(), agent)
				.createTableView(".1.3.6.1.4.1.2021.10", new Vector(), null);
		assertEquals("127.0.0.1 - laTable", view.getTitle());
		Gui.waitFor(() -> view._model != null && view._refreshBtn.isEnabled(), 10000);
		assertEquals(expected, column(view._model, "laNames"));
		assertTrue(view._model.getColumnName(view._model.getColumnCount() - 1).endsWith("Index Value"));

		SnmpTableModel before = view._model;
		Gui.onEdt(() -> view._refreshBtn.doClick());
		Gui.waitFor(() -> view._model != before, 10000);
		assertNotSame(before, view._model);
		assertEquals(expected, column(view._model, "laNames"));

		File csv = dir.resolve("la.csv").toFile();
		javax.swing.SwingUtilities.invokeLater(() -> view._exportBtn.doClick());
		JFileChooser[] chooser = new JFileChooser[1];
		Gui.waitFor(() -> (chooser[0] = fileChooser()) != null, 5000);
		Gui.onEdt(() -> {
			chooser[0].setSelectedFile(csv);
			chooser[0].approveSelection();
		});
		Gui.waitFor(csv::exists, 5000);
		String text = Gui.read(csv);
		assertTrue(text.startsWith("\"laIndex\",\"laNames\""), text);
		for (String name : expected)
			assertTrue(text.contains("\"" + name + "\""), text);
		view.endAllSessions();
	}

	@Test
	void theTableOfAnEntryIsTheTableNotTheEntry() throws Exception {
		Gui.config();
		MibTreeTest.loadTree("mibs/UCD-SNMP-MIB.txt");
		// laEntry is .1.3.6.1.4.1.2021.10.1, in laTable
		assertEquals(".1.3.6.1.4.1.2021.10", SnmpUtil.getTableOID(new SnmpOID(".1.3.6.1.4.1.2021.10.1")));
	}

	static JFileChooser fileChooser() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()
					&& ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
				return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		return null;
	}
}

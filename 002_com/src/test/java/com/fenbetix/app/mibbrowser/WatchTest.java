package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.watch.AddWatchDialog;
import com.fenbetix.app.mibbrowser.watch.WatchAlarmActions;
import com.fenbetix.app.mibbrowser.watch.WatchConstants;
import com.fenbetix.app.mibbrowser.watch.WatchItem;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.app.mibbrowser.watch.WatchPanel;
import com.fenbetix.app.mibbrowser.watch.WatchResult;
import com.fenbetix.app.mibbrowser.watch.WatchTableModel;
import com.fenbetix.app.mibbrowser.watch.WatchTask;
import com.fenbetix.message.WatchMonitor;
import com.fenbetix.util.AgentProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * Job 5: Tools > Add Watch with the Watches tab closed opens the tab and adds the watch; a watch, shown by
 * Tools > Watches, polls snmpd, is shown in alarm past its threshold, mails the alarm from the
 * daemon's monitor, keeps its results and saves the table as CSV.
 */
class WatchTest {

	@Test
	void pollsRaisesAlarmsAndSavesCsv() throws Exception {
		Gui.config();
		Properties smtp = new Properties();
		smtp.setProperty("smtp.server", "127.0.0.1");
		smtp.setProperty("smtp.port", "2525");
		WatchItemStore.replaceProperties(smtp);
		String address = "watch-" + System.nanoTime() + "@example.org";
		WatchAlarmActions actions = new WatchAlarmActions();
		actions.setSendEmailOnAlarm(true);
		actions.setEmail(address);
		WatchItem item = new WatchItem();
		item.setName("ifNumber");
		item.setOid(".1.3.6.1.2.1.2.1.0");
		item.setOperation(WatchConstants.GET_OPERATION);
		item.setThreshold("0");
		item.setCondition(WatchConstants.LOWER_CONDITION);
		item.setAgentProperties(new AgentProperties("127.0.0.1", 161, "public"));
		item.setActions(actions);
		item.setID(WatchItemStore.saveWatchItem(item));
		assertTrue(item.getID() > 0);
		long start = System.currentTimeMillis();

		Gui.browser();
		Devices.select(Devices.agent("127.0.0.1", "public"));
		Gui.onEdt(() -> ((javax.swing.JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent())
				.setText(".1.3.6.1.2.1.1.3.0"));
		Gui.menu("Tools", MibComboBars.ADD_WATCH);
		AddWatchDialog[] add = new AddWatchDialog[1];
		Gui.waitFor(() -> (add[0] = SnmpOperationsTest.showing(AddWatchDialog.class)) != null, 10000);
		javax.swing.JTable[] added = new javax.swing.JTable[1];
		Gui.onEdt(() -> {
			add[0].setNameTextFieldValue("uptime");
			for (javax.swing.JButton b : Devices.find(add[0], javax.swing.JButton.class))
				if ("Ok".equals(b.getText()))
					b.doClick();
			// the table the watch was added to, as the Ok button left it
			added[0] = WatchPanel.getWatchTable();
		});
		assertNotNull(added[0]);
		assertEquals(2, added[0].getRowCount());
		Gui.menu("Tools", WatchPanel.WATCH_TITLE);
		WatchPanel[] panel = { Devices.tab(WatchPanel.class) };
		Gui.waitFor(panel[0]::isReady, 30000);
		WatchTableModel model = WatchPanel.getWatchTableModel();
		WatchResult result = model.getRowObject(0);
		assertEquals("ifNumber", model.getValueAt(0, 1));
		assertEquals(WatchConstants.ALARM_VALUES, result.getValueStatusCode());
		String ifNumber = Traps.run("snmpget", "-v2c", "-c", "public", "-Oqv", "127.0.0.1", ".1.3.6.1.2.1.2.1.0");
		assertEquals(ifNumber, result.getRawValue());

		// the daemon's monitor mails the alarm and keeps the result for the graph
		WatchMonitor.collectWatchValues(true);
		Gui.waitFor(() -> TrapRulesTest.mailTo(address) != null, 30000);
		assertTrue(TrapRulesTest.mailTo(address).contains("In alarm state"));
		// after a reset, whose own collection only fetches, the next poll mails the alarm again
		BooleanSupplier collected = () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("WatchSendThread"));
		Gui.waitFor(collected, 10000);
		for (File mail : TrapRulesTest.SINK.listFiles())
			if (new String(Files.readAllBytes(mail.toPath()), "UTF-8").contains(address))
				Files.delete(mail.toPath());
		WatchMonitor.resetPreviousModel();
		Gui.waitFor(collected, 10000);
		WatchMonitor.collectWatchValues(true);
		Gui.waitFor(() -> TrapRulesTest.mailTo(address) != null, 30000);
		Gui.waitFor(() -> !WatchItemStore.getResults(item.getID(), start, System.currentTimeMillis()).isEmpty(), 30000);

		File dir = Files.createTempDirectory("watch-csv").toFile();
		WatchTask task = new WatchTask(panel[0]);
		task.setWatchResultSaveDirectoryPath(dir.getPath());
		task.run();
		Gui.waitFor(() -> dir.list().length == 1 && dir.listFiles()[0].length() > 0, 10000);
		List<String> csv = Files.readAllLines(dir.listFiles()[0].toPath());
		assertEquals(3, csv.size());
		assertTrue(csv.get(0).startsWith("\"Agent\",\"Name\",\"Value\""), csv.get(0));
		assertTrue(csv.get(1).contains("\".1.3.6.1.2.1.2.1.0:ifNumber\",\"" + ifNumber + "\""), csv.get(1));

		// a sort tells the table, which drops the selection of the row that moved
		Gui.onEdt(() -> {
			javax.swing.JTable table = WatchPanel.getWatchTable();
			table.setRowSelectionInterval(0, 0);
			((WatchTableModel) table.getModel()).setSortByColumn(1, false);
			assertEquals(-1, table.getSelectedRow());
		});
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 and 9: the real-time graph of Operations > Graph View and the command-line poller. The
 * values they poll are the agent's, as snmpget gives them; a graph opens with a series and a table
 * row for each OID; the poller writes the CSV header and time stamps. Without a licence these run
 * in the demo edition, whose poller writes no values (ChartDataPoller); an agent that does not
 * answer gives the graph's connect error.
 */
class GraphTest {
	static final String[] OIDS = { ".1.3.6.1.2.1.2.2.1.5.1", ".1.3.6.1.2.1.2.2.1.10.1" };

	static String name(String oid) {
		String name = MibUtil.translateOID(oid, false);
		return name == null ? oid : name;
	}

	@AfterEach
	void stopPollers() {
		Devices.stopPollers();
	}

	@Test
	void pollsTheValuesOfTheOids() throws Exception {
		Devices.setUp();
		long before = Long.parseLong(Gui.tool("snmpget", "-v2c", "-c", "switch", "-Oqv", Devices.SWITCH, OIDS[1]));
		SnmpConnector connector = new SnmpConnector();
		connector.initConnector(Devices.switchAgent(), Arrays.asList(OIDS));
		List<Object> values = new ArrayList<>(connector.getIntValues());
		long after = Long.parseLong(Gui.tool("snmpget", "-v2c", "-c", "switch", "-Oqv", Devices.SWITCH, OIDS[1]));
		assertEquals(Long.valueOf(Gui.tool("snmpget", "-v2c", "-c", "switch", "-Oqv", Devices.SWITCH, OIDS[0])), values.get(0));
		long octets = ((Number) values.get(1)).longValue();
		assertTrue(before <= octets && octets <= after, before + " " + octets + " " + after);
		assertTrue(connector.request());
		assertTrue(((Number) connector.getIntValues().get(1)).longValue() >= octets);
		assertEquals(Arrays.asList(name(OIDS[0]), name(OIDS[1])), connector.getNames());
		connector.stopAction();
		assertFalse(connector.request());
	}

	/** Operations > Graph View of the toolbar's OID for the agent. */
	static void graph(AgentProperties agent, String oid) throws Exception {
		Devices.select(agent);
		Gui.onEdt(() -> ((JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setText(oid));
		Gui.menu("Operations", MibComboBars.GRAPH);
	}

	@Test
	void opensAGraphOfTheToolbarsOid() throws Exception {
		Devices.setUp();
		MainTabbedPane tabs = AgentPropertiesStore.getMainTabbedPane();
		int before = tabs.getTabCount();
		graph(Devices.switchAgent(), OIDS[1]);
		Gui.waitFor(() -> tabs.getTabCount() > before, 10000);
		GraphPane pane = (GraphPane) tabs.getComponentAt(before);
		assertEquals(pane.getPaneName(), tabs.getTitleAt(before));
		assertEquals(name(OIDS[1]), pane.getChartPane().getDataset().getSeries(0).getKey());
		JTable table = Devices.find(pane, JTable.class).get(0);
		assertEquals(name(OIDS[1]), table.getValueAt(0, 0));
		assertTrue(GraphPaneRegistry.getGraphPanes().contains(pane));
		pane.removeData();
		assertFalse(GraphPaneRegistry.getGraphPanes().contains(pane));
	}

	@Test
	void anAgentThatDoesNotAnswerGivesTheConnectError() throws Exception {
		Devices.setUp();
		graph(Devices.agent("127.0.0.99", "public"), OIDS[0]);
		assertEquals(MibBrowserUtil.getString(MibBrowserUtil.CONNECT_ERROR_MSG), Gui.closeMessage(10000));
	}

	@Test
	void theCommandLinePollerWritesTheCsvHeaderAndTimes(@TempDir Path dir) throws Exception {
		Devices.setUp();
		File csv = dir.resolve("poll.csv").toFile();
		CommandLinePoller.main(new String[] { "-o", csv.getPath(), "-i", "1", "-c", "switch", Devices.SWITCH, OIDS[0], OIDS[1] });
		Gui.waitFor(() -> csv.exists() && csv.length() > 200, 10000);
		Devices.stopPollers();
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("Date-Time," + name(OIDS[0]) + "," + name(OIDS[1]), lines.get(0));
		String first = lines.get(1).substring(0, lines.get(1).indexOf(','));
		assertEquals(first, GraphPane.DATE_FORMAT.format(GraphPane.DATE_FORMAT.parse(first)));
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 2: get, getnext, getbulk, get subtree, walk and set run from the toolbar against snmpd (v1, v2c, v3) give
 * what snmpd's own tools give; a wrong community, name or OID gives the browser's message.
 */
class SnmpOperationsTest {
	static final String HOST = "127.0.0.1";

	@BeforeAll
	static void toolbar() throws Exception {
		Gui.config();
		AppContext.getConfig().setGeneral(0, 2, true, "INFO", 162, 100, false, -1, 0, 1000, 0, 10, "false");
		if (MibComboBars.getOIDCombo() == null)
			Gui.onEdt(MibComboBars::createComboBar);
	}

	static AgentProperties agent(int version, String community) {
		return new AgentProperties(HOST, 161, version, community, "private");
	}

	/** Runs an operation as the toolbar does and returns "oid=value" for each row of the result table. */
	static List<String> go(AgentProperties agent, String operation, String oid, int rows) throws Exception {
		Gui.onEdt(() -> {
			AgentPropertiesStore._resultModel.clear();
			JComboBox address = MibComboBars.getAddressCombo();
			address.removeAllItems();
			address.addItem(agent);
			address.setSelectedItem(agent);
			((JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setText(oid);
			AgentPropertiesStore.goAction(operation);
		});
		if (rows > 0)
			Gui.waitFor(() -> AgentPropertiesStore._resultModel.getRowCount() >= rows, 10000);
		List<String> result = new ArrayList<>();
		SnmpResultTableModel m = AgentPropertiesStore._resultModel;
		for (int i = 0; i < m.getRowCount(); i++)
			result.add(MibUtil.lookupOID(m.getValueAt(i, 0).toString()) + "=" + m.getValueAt(i, 1));
		return result;
	}

	/** The tool's "-Oqn" lines as "oid=value", string quotes dropped. */
	static List<String> tool(String... command) throws Exception {
		List<String> result = new ArrayList<>();
		for (String line : Gui.tool(command).split("\n")) {
			int sp = line.indexOf(' ');
			result.add(line.substring(0, sp) + "=" + line.substring(sp + 1).replaceAll("^\"|\"$", ""));
		}
		return result;
	}

	@Test
	void getInEachVersionGivesWhatSnmpgetGives() throws Exception {
		String sysName = ".1.3.6.1.2.1.1.5.0";
		List<String> expected = tool("snmpget", "-v2c", "-c", "public", "-Oqn", HOST, sysName);
		assertEquals(expected, go(agent(1, "public"), "get", sysName, 1));
		assertEquals(expected, go(agent(2, "public"), "get", sysName, 1));
		AgentProperties md5 = agent(3, "");
		md5.setV3Params("authUser", "MD5", "authpass123", "DES", "", "");
		assertEquals(expected, go(md5, "get", sysName, 1));
		AgentProperties aes = agent(3, "");
		aes.setV3Params("privUser", "SHA", "authpass123", "AES", "privpass123", "");
		assertEquals(expected, go(aes, "get", sysName, 1));
	}

	@Test
	void getNextBulkSubtreeAndWalkGiveWhatTheToolsGive() throws Exception {
		assertEquals(tool("snmpgetnext", "-v1", "-c", "public", "-Oqn", HOST, ".1.3.6.1.2.1.1.5.0"),
				go(agent(1, "public"), "getnext", ".1.3.6.1.2.1.1.5.0", 1));
		List<String> bulk = tool("snmpbulkget", "-v2c", "-c", "public", "-Cn0", "-Cr10", "-Oqn", HOST, ".1.3.6.1.2.1.2");
		List<String> rows = go(agent(2, "public"), "getbulk", ".1.3.6.1.2.1.2", 10);
		assertEquals(oids(bulk), oids(rows));
		List<String> walk = tool("snmpwalk", "-v2c", "-c", "public", "-Oqn", HOST, ".1.3.6.1.4.1.2021.10.1.2");
		assertEquals(walk, go(agent(2, "public"), "walk", ".1.3.6.1.4.1.2021.10.1.2", walk.size()));
		assertEquals(walk, go(agent(1, "public"), "getsubtree", ".1.3.6.1.4.1.2021.10.1.2", walk.size()));
	}

	private static List<String> oids(List<String> rows) {
		List<String> oids = new ArrayList<>();
		for (String r : rows)
			oids.add(r.substring(0, r.indexOf('=')));
		return oids;
	}

	@Test
	void setWritesTheValueTypedInTheSetDialog() throws Exception {
		String sysContact = ".1.3.6.1.2.1.1.4.0";
		String old = Gui.tool("snmpget", "-v2c", "-c", "public", "-Oqv", HOST, sysContact).replaceAll("^\"|\"$", "");
		try {
			go(agent(2, "public"), "set", sysContact, 0);
			OkCancelDialog[] dialog = new OkCancelDialog[1];
			Gui.waitFor(() -> (dialog[0] = showing(OkCancelDialog.class)) != null, 5000);
			Gui.onEdt(() -> {
				((ValueEditPanel) dialog[0]._setOIDs.get(0)).setValue("noc@test");
				new OkButtonListener(dialog[0]).actionPerformed(null);
			});
			Gui.waitFor(() -> AgentPropertiesStore._resultModel.getRowCount() == 1, 10000);
			assertEquals("noc@test", Gui.tool("snmpget", "-v2c", "-c", "public", "-Oqv", HOST, sysContact).replaceAll("\"", ""));
		} finally {
			Gui.tool("snmpset", "-v2c", "-c", "private", HOST, sysContact, "s", old);
		}
	}

	static <T extends JDialog> T showing(Class<T> type) {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	@Test
	void aWrongCommunityNameOrOidGivesTheBrowsersMessage() throws Exception {
		go(agent(2, "wrong"), "get", ".1.3.6.1.2.1.1.5.0", 0);
		assertEquals("Time out: Failed to connect to the SNMP agent.", Gui.closeMessage(10000));
		go(agent(2, "public"), "get", "noSuchName", 0);
		assertEquals("Unknown object: noSuchName. Load its MIB first.", Gui.closeMessage(5000));
		go(agent(1, "public"), "get", ".1.3.6.1.2.1.1.99.0", 0);
		assertEquals("No Such Name", Gui.closeMessage(5000));
		List<String> missing = go(agent(2, "public"), "get", ".1.3.6.1.2.1.1.99.0", 1);
		assertTrue(missing.get(0).startsWith(".1.3.6.1.2.1.1.99.0=") && missing.get(0).contains("No Such Object"));
	}
}

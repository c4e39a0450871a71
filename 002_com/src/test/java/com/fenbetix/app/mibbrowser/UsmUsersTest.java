package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.operation.SnmpSessionPanel;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 8: Tools > Manage SNMPv3 USM Users on the switch stand-in as adminUser: the users are the
 * usmUserTable that snmpwalk shows; a user added as a clone of templUser appears there; after its
 * password change the agent takes the new password and refuses the old one.
 */
class UsmUsersTest {
	static final String ADMIN = "-v3 -l authPriv -u adminUser -a MD5 -A adminpass123 -x DES -X adminpriv123";

	static List<String> users(JTable table) {
		List<String> names = new ArrayList<>();
		for (int c = 0; c < table.getColumnCount(); c++)
			if ("usmUserSecurityName".equals(table.getColumnName(c)))
				for (int r = 0; r < table.getRowCount(); r++)
					names.add(table.getValueAt(r, c).toString());
		return names;
	}

	static String snmp(String command) throws Exception {
		return Gui.tool(command.split(" "));
	}

	static void click(java.awt.Container c, String text) throws Exception {
		for (AbstractButton b : Devices.find(c, AbstractButton.class))
			if (text.equals(b.getText())) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no " + text);
	}

	@Test
	void listsAddsAndChangesThePasswordOfUsers() throws Exception {
		Gui.browser();
		AgentProperties admin = new AgentProperties(Devices.SWITCH, 161, 3, "", "");
		admin.setV3Params("adminUser", "MD5", "adminpass123", "DES", "adminpriv123", "");
		Devices.select(admin);
		Gui.menu("Tools", "Manage SNMPv3 USM Users");
		SnmpSessionPanel[] panel = { Devices.tab(SnmpSessionPanel.class) };
		JTable table = Devices.find(panel[0], JTable.class).get(0);
		Gui.waitFor(() -> users(table).size() >= 2, 10000);
		List<String> walked = new ArrayList<>();
		for (String line : snmp("snmpwalk " + ADMIN + " -Oqv " + Devices.SWITCH + " .1.3.6.1.6.3.15.1.2.2.1.3").split("\n"))
			walked.add(line.replace("\"", ""));
		assertEquals(walked, users(table));

		String user = "user" + System.currentTimeMillis() % 1000000;
		Gui.onEdt(() -> {
			int row = users(table).indexOf("templUser");
			table.setRowSelectionInterval(row, row);
		});
		click(panel[0], "Add User");
		Gui.waitFor(() -> !Devices.find(Devices.dialogWith(JOptionPane.class), JTextField.class).isEmpty(), 5000);
		Gui.onEdt(() -> {
			JDialog d = Devices.dialogWith(JOptionPane.class);
			Devices.find(d, JTextField.class).get(0).setText(user);
			for (JButton b : Devices.find(d, JButton.class))
				if ("OK".equals(b.getText()))
					b.doClick();
		});
		Gui.waitFor(() -> users(table).contains(user), 10000);
		assertTrue(snmp("snmpwalk " + ADMIN + " -Oqv " + Devices.SWITCH + " .1.3.6.1.6.3.15.1.2.2.1.3").contains(user));

		Gui.onEdt(() -> {
			int row = users(table).indexOf(user);
			table.setRowSelectionInterval(row, row);
		});
		click(panel[0], "Change Password");
		Gui.waitFor(() -> Devices.dialog("Change Password") != null, 5000);
		Gui.onEdt(() -> {
			JDialog d = Devices.dialog("Change Password");
			List<JPasswordField> fields = Devices.find(d, JPasswordField.class);
			fields.get(0).setText("templpass123");
			fields.get(1).setText("newpass1234");
			d.getRootPane().getDefaultButton().doClick();
		});
		Gui.waitFor(() -> Devices.dialog("Change Password") == null, 10000);
		String get = "snmpget -v3 -l authNoPriv -u " + user + " -a MD5 -A %s " + Devices.SWITCH + " .1.3.6.1.2.1.1.5.0";
		assertTrue(snmp(String.format(get, "newpass1234")).contains("authorizationError"));
		assertTrue(snmp(String.format(get, "templpass123")).contains("Authentication failure"));
		panel[0].endAllSessions();
	}

	@Test
	void anAgentThatDoesNotAnswerGivesTheTimeoutMessage() throws Exception {
		Devices.setUp();
		AgentProperties agent = Devices.agent("127.0.0.99", "public");
		SnmpSessionPanel[] panel = new SnmpSessionPanel[1];
		Gui.onEdt(() -> panel[0] = new SnmpSessionPanel(SnmpUtil.createSnmpSession(AppContext.getConfig(), agent),
				AppContext.getFrame(), agent));
		String timeout = MibBrowserUtil.CONNECT_TIME_OUT_MSG + ": " + MibBrowserUtil.CONNECT_ERROR_MSG;
		Gui.waitFor(() -> Devices.texts(panel[0]).contains(timeout), 10000);
		assertEquals(0, Devices.find(panel[0], JTable.class).get(0).getRowCount());
	}
}

package com.bratavik.mainframe.msp;

import static com.bratavik.mainframe.Screens.all;
import static com.bratavik.mainframe.Screens.answer;
import static com.bratavik.mainframe.Screens.click;
import static com.bratavik.mainframe.Screens.closed;
import static com.bratavik.mainframe.Screens.onEdt;
import static com.bratavik.mainframe.Screens.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

import com.bratavik.common.login.User;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Screens;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.ManageCredentialsAction;
import com.bratavik.mainframe.actions.MenuDeleteProbe;
import com.bratavik.mainframe.actions.ServicePortSettingAction;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.master.CredentialDialog;
import com.bratavik.mainframe.msp.master.CredentialsDialog;
import com.bratavik.mainframe.msp.master.DeleteProbeDialog;
import com.bratavik.mainframe.msp.master.SelectProbeDialog;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.msp.MspMasterProbeTest;

/**
 * The client's MSP screens against an MSP master started as the README starts it (home
 * msp/master, RPC 9503) with a probe beside it (home msp/probe, database bratavik_probe): a
 * credential made in the credentials screen lets the probe in, the probe choice and the probes
 * screen list it, the service ports are saved, and the probe and the credential are deleted again.
 */
class MspScreensTest
{
	private static final Path WEB_XML = Paths.get("server/default/deploy/msp.war/WEB-INF/web.xml");
	private static Process master;
	private static Process probe;

	@BeforeAll
	static void startMaster() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("c1-msp").toString());
		master = Screens.startServer("msp/master", "127.0.0.1", "c1-master.log");
		Startup.setCurrentUser((User) LoginMBeanInvoker.login("admin", "admin", JNDIClient.getRMIAdaptor("localhost"))
				.getValue());
		MspMasterProbeTest.sql("bratavik", "DELETE FROM msp_probe");
		MspMasterProbeTest.sql("bratavik", "DELETE FROM msp_authentication");
	}

	@AfterAll
	static void stopServers() throws Exception
	{
		Screens.stop(probe);
		Screens.stop(master);
		MspMasterProbeTest.sql("bratavik", "DELETE FROM msp_authentication WHERE username_c=?", "probe1");
	}

	@Test
	void credentialsProbesAndServicePortsThroughTheMastersScreens() throws Exception
	{
		// a credential for the probe, made in the credentials screen
		SwingUtilities.invokeLater(() -> SystemAction.get(ManageCredentialsAction.class).actionPerformed(null));
		CredentialsDialog credentials = window(CredentialsDialog.class);
		click(credentials, ICommonBundle.ADD);
		CredentialDialog credential = window(CredentialDialog.class);
		onEdt(() -> {
			all(credential, JComboBox.class).get(0).setSelectedIndex(Authentication.USERNAME_PASSWORD);
			all(credential, JTextField.class).get(0).setText("probe1");
			all(credential, JPasswordField.class).get(0).setText("c1secret");
		});
		click(credential, ICommonBundle.OK);
		closed(credential);
		JTable table = all(credentials, JTable.class).get(0);
		onEdt(() -> assertTrue(column(table, 0).contains("probe1"), column(table, 0).toString()));
		Authentication stored = authentication("probe1");
		assertEquals(Authentication.USERNAME_PASSWORD, stored.getMode());
		// an edit the server refuses (a name longer than its column) leaves the row as it was
		onEdt(() -> {
			int row = column(table, 0).indexOf("probe1");
			table.setRowSelectionInterval(row, row);
		});
		click(credentials, ICommonBundle.EDIT);
		CredentialDialog edit = window(CredentialDialog.class);
		onEdt(() -> all(edit, JTextField.class).get(0).setText("p".repeat(300)));
		click(edit, ICommonBundle.OK);
		closed(edit);
		onEdt(() -> assertTrue(column(table, 0).contains("probe1"), column(table, 0).toString()));
		click(credentials, ICommonBundle.CLOSE);
		closed(credentials);

		// the probe logs in with it and is offered beside the local probe
		probe = MspMasterProbeTest.startProbe("c1secret");
		for (int i = 0; i < 240 && ProxyMBeanInvoker.INSTANCE.getActiveProbes().isEmpty(); i++) {
			Thread.sleep(500);
		}
		SwingUtilities.invokeLater(() -> new SelectProbeDialog((Frame) null));
		SelectProbeDialog select = window(SelectProbeDialog.class);
		JComboBox choices = all(select, JComboBox.class).get(0);
		onEdt(() -> {
			assertEquals(List.of(Probe.LOCAL_PROBE.getName(), "Probe One"), items(choices));
			choices.setSelectedIndex(1);
		});
		click(select, ICommonBundle.OK);
		closed(select);
		assertTrue(select.isOk());
		assertEquals("Probe One", select.getProbe().getName());

		// the service ports, saved and shown again
		PortMap ports = ProxyMBeanInvoker.INSTANCE.getPortMap();
		assertEquals("8443", ports.getPrivatePort());
		byte[] webXml = Files.readAllBytes(WEB_XML);
		try {
			SwingUtilities.invokeLater(() -> SystemAction.get(ServicePortSettingAction.class).actionPerformed(null));
			ServicePortDialog portDialog = window(ServicePortDialog.class);
			onEdt(() -> {
				all(portDialog, JTextField.class).get(0).setText("19505");
				all(portDialog, JTextField.class).get(1).setText("19506");
			});
			click(portDialog, ICommonBundle.OK);
			closed(portDialog);
			assertEquals("19505", ProxyMBeanInvoker.INSTANCE.getPortMap().getPublicPort());
			assertEquals("19506", ProxyMBeanInvoker.INSTANCE.getPortMap().getPrivatePort());
		} finally {
			ProxyMBeanInvoker.INSTANCE.setServicePorts(ports);
			Files.write(WEB_XML, webXml);
		}

		// the probe is deleted in the probes screen, the credential in the credentials screen
		SwingUtilities.invokeLater(() -> SystemAction.get(MenuDeleteProbe.class).actionPerformed(null));
		DeleteProbeDialog probes = window(DeleteProbeDialog.class);
		JTable probeTable = all(probes, JTable.class).get(0);
		onEdt(() -> {
			assertEquals(List.of("Probe One"), column(probeTable, 0));
			assertEquals(Boolean.TRUE, probeTable.getValueAt(0, 1));
			probeTable.setRowSelectionInterval(0, 0);
		});
		click(probes, NbBundle.getMessage(DeleteProbeDialog.class, "Action_delete_probe"));
		answer(0, null);
		onEdt(() -> assertEquals(0, probeTable.getRowCount()));
		assertTrue(ProxyMBeanInvoker.INSTANCE.getAllProbes().isEmpty());
		click(probes, ICommonBundle.CLOSE);
		closed(probes);
		SwingUtilities.invokeLater(() -> SystemAction.get(ManageCredentialsAction.class).actionPerformed(null));
		CredentialsDialog again = window(CredentialsDialog.class);
		JTable rows = all(again, JTable.class).get(0);
		onEdt(() -> {
			int row = column(rows, 0).indexOf("probe1");
			rows.setRowSelectionInterval(row, row);
		});
		click(again, ICommonBundle.DELETE);
		answer(JOptionPane.YES_OPTION, null);
		onEdt(() -> assertFalse(column(rows, 0).contains("probe1")));
		assertNull(authentication("probe1"));
		click(again, ICommonBundle.CLOSE);
		closed(again);
	}

	private static Authentication authentication(String username) throws Exception
	{
		for (Object o : ProxyMBeanInvoker.INSTANCE.getAllAuthentications()) {
			if (username.equals(((Authentication) o).getUsername())) {
				return (Authentication) o;
			}
		}
		return null;
	}

	private static List<Object> column(JTable table, int column)
	{
		List<Object> values = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) {
			values.add(table.getValueAt(row, column));
		}
		return values;
	}

	private static List<String> items(JComboBox box)
	{
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i).toString());
		}
		return items;
	}
}

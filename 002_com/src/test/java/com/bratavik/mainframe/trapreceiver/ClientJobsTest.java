package com.bratavik.mainframe.trapreceiver;

import static com.bratavik.mainframe.Screens.all;
import static com.bratavik.mainframe.Screens.button;
import static com.bratavik.mainframe.Screens.find;
import static com.bratavik.mainframe.Screens.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

import com.bratavik.common.login.User;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.Screens;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.Host;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.msp.Probe;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.SNMPInfoMenu;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.mibbrowser.MibGraphComponent;
import com.bratavik.mainframe.mibbrowser.MibTreeComponent;
import com.bratavik.mainframe.mibbrowser.PortViewComponent;
import com.bratavik.mainframe.mibbrowser.SysSNMPDialog;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.fenbetix.app.mibbrowser.MibRootNode;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibParser;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.mainframe.actions.DatabaseClearAction;
import com.bratavik.mainframe.actions.QuickReportAction;
import com.bratavik.mainframe.actions.ResetTrapFiltersAction;
import com.bratavik.mainframe.actions.SMTPServerAction;
import com.bratavik.mainframe.actions.StartTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.ScheduleAction;
import com.bratavik.mainframe.actions.StopTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.TrapConfigAction;
import com.bratavik.mainframe.actions.TrapReceiverStatusAction;
import com.bratavik.mainframe.actions.TrapListenerAction;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.report.MetricsListFace;
import com.bratavik.mainframe.report.QuickReportFrame;
import com.bratavik.mainframe.report.ReportScheduleDialog;
import com.bratavik.mainframe.report.ScheduleFrame;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.validation.RestrictedTextField;

/**
 * The client's alarm and report screens against the server (ServerMain started from this module,
 * RPC on 9503, PostgreSQL): a trap sent with snmptrap to the server's trap receiver shows live in
 * the alarm browser and is acknowledged, filtered, given another severity and deleted there; the
 * trap receiver service is stopped and started, alarm and clean-up settings are saved (and put
 * back) and a test mail goes to the SMTP sink; a quick report is viewed and a report schedule added
 * and deleted; a device on the map (this machine's snmpd) gets SNMP info, a port view and the graph of
 * a MIB object chosen in the console's MIB tree. The client starts behind its login (which waits for a licence): the test logs in
 * and does what the start does next. Needs DISPLAY=:99, snmptrap and the SMTP sink on 2525.
 */
class ClientJobsTest
{
	private static Process server;
	/** the messages of the option panes the client showed, answered by {@link #answerer} */
	private static final List<String> messages = new CopyOnWriteArrayList<>();
	/** the texts typed into the input panes, in order */
	private static final List<Object> inputs = new CopyOnWriteArrayList<>();
	private static Timer answerer;

	@BeforeAll
	static void startServerAndLogIn() throws Exception
	{
		// the client keeps its settings under the user's home
		System.setProperty("user.home", Files.createTempDirectory("c5-client").toString());
		// the home of the client (and of the server's settings the test data goes through)
		System.setProperty("app.home", ".");
		// the MIBs the client's start loads first
		Startup.loadMibs();
		// the server of an earlier test may still be stopping
		waitFor(() -> !listening());
		server = Screens.startServer(".", "127.0.0.1", "c5-server.log");
		RmiResponse login = LoginMBeanInvoker.login("admin", "admin", JNDIClient.getRMIAdaptor("localhost"));
		Startup.setCurrentUser((User) login.getValue());
		// what the login does next: the monitor catalogue is read from the server
		Startup.initBeforeShow();
		waitFor(() -> {
			try {
				return MonitorHelper.getConstantName(1002) != null;
			} catch (RuntimeException e) {
				return false;
			}
		});
		waitFor(() -> {
			for (Object mib : MibLoadManager.getLoadedMibParsers()) {
				if ("UCD-SNMP-MIB".equals(((MibParser) mib).getMibModuleName())) {
					return true;
				}
			}
			return false;
		});
		// what the start's postMainWindow does after the licence check: the callback client that the
		// server's pushes are handed to
		Field callback = Startup.class.getDeclaredField("_globalCallbackClient");
		callback.setAccessible(true);
		callback.set(null, new CallbackClient(JNDIClient.getRMIAdaptor().getSubscriberID()));
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("client");
			frame.setSize(800, 600);
			frame.setVisible(true);
			Startup.setFrame(frame);
			answerer = new Timer(100, e -> answerOptionPanes());
			answerer.start();
		});
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		Screens.stop(server);
	}

	@Test
	void aTrapShowsLiveAndIsAcknowledgedFilteredGivenASeverityAndDeleted() throws Exception
	{
		onEdt(() -> SystemAction.get(TrapListenerAction.class).actionPerformed(null));
		TrapReceiverFrame browser = TrapReceiverFrame.getInstance();
		String[] receiver = (String[]) ClientProxy.getInstance().getTrapReceiverStatus().getValue();
		Process trap = new ProcessBuilder("snmptrap", "-v", "2c", "-c", "public", receiver[0] + ":" + receiver[1], "",
				".1.3.6.1.6.3.1.1.5.3", ".1.3.6.1.2.1.2.2.1.1.7", "i", "7").inheritIO().start();
		assertEquals(0, trap.waitFor());
		waitFor(() -> shown(browser, ".1.3.6.1.6.3.1.1.5.3") != null);
		TrapObject received = shown(browser, ".1.3.6.1.6.3.1.1.5.3");
		assertEquals("127.0.0.1", received.getIpAddress());

		// the acknowledge box of its row, with a comment
		inputs.add("seen by the test");
		onEdt(() -> browser.getTrapTable().setValueAt(Boolean.TRUE, row(browser, received), 0));
		waitFor(() -> Boolean.TRUE.equals(received.getAcked()));
		assertEquals("admin", received.getAckUser());

		// a filter showing unacknowledged alarms only hides it; resetting the filters shows it again
		onEdt(() -> SwingUtilities.invokeLater(browser::createFilterFrame));
		waitFor(() -> dialog(FilterFrame.class) != null);
		onEdt(() -> {
			FilterFrame filter = dialog(FilterFrame.class);
			button(filter, getText("CHECKBOX_filter_acknowledgement")).doClick();
			button(filter, ICommonBundle.OK).doClick();
		});
		onEdt(() -> assertEquals(-1, row(browser, received)));
		onEdt(() -> SystemAction.get(ResetTrapFiltersAction.class).actionPerformed(null));
		onEdt(() -> assertTrue(row(browser, received) >= 0));

		// another severity, chosen in the severity box of the selected row
		inputs.add(ITrapConstants.SEVERITY_STRINGS[4]);
		onEdt(() -> {
			browser.getTrapTable().setRowSelectionInterval(row(browser, received), row(browser, received));
			browser.changeSeverity();
		});
		waitFor(() -> received.getSeverity() == 4);

		// deleted on the server, then gone from the browser
		onEdt(() -> {
			browser.getTrapTable().setRowSelectionInterval(row(browser, received), row(browser, received));
			browser.deleteTrap();
		});
		waitFor(() -> !browser.getModel().getAllTrapObjects().contains(received));
	}

	@Test
	void theReceiverStopsAndStartsAndTheSettingsAreSavedAndATestMailIsSent() throws Exception
	{
		// the trap receiver service: stop (confirmed), status, start, status
		onEdt(() -> SystemAction.get(StopTrapReceiverServiceAction.class).actionPerformed(null));
		onEdt(() -> SystemAction.get(TrapReceiverStatusAction.class).actionPerformed(null));
		assertEquals(getText(TrapReceiverStatusAction.class, "actions_trapreceiver_status_stopped"), last());
		onEdt(() -> SystemAction.get(StartTrapReceiverServiceAction.class).actionPerformed(null));
		onEdt(() -> SystemAction.get(TrapReceiverStatusAction.class).actionPerformed(null));
		assertEquals(NbBundle.getMessage(TrapReceiverStatusAction.class, "actions_trapreceiver_status_running",
				"127.0.0.1", "162"), last());

		// alarm settings: the general tab's message of unknown traps, applied and put back
		String message = (String) general().get("unknownTrapsMessage");
		onEdt(() -> SwingUtilities.invokeLater(() -> SystemAction.get(TrapConfigAction.class).actionPerformed(null)));
		waitFor(() -> dialog(OptionsFrame.class) != null);
		GeneralPanel general = find(dialog(OptionsFrame.class), GeneralPanel.class);
		try {
			onEdt(() -> {
				general._messageFormat.setText("Unknown trap $oid from $ip");
				button(general, ICommonBundle.APPLY).doClick();
			});
			assertEquals("Unknown trap $oid from $ip", general().get("unknownTrapsMessage"));
		} finally {
			onEdt(() -> {
				general._messageFormat.setText(message);
				button(general, ICommonBundle.APPLY).doClick();
				dialog(OptionsFrame.class).close();
			});
		}
		assertEquals(message, general().get("unknownTrapsMessage"));

		// a test mail through the SMTP settings to the sink (.ci/hosts/smtp-sink.sh)
		String to = "c5-" + System.nanoTime() + "@example.org";
		inputs.add(to);
		onEdt(() -> SwingUtilities.invokeLater(() -> SystemAction.get(SMTPServerAction.class).actionPerformed(null)));
		waitFor(() -> dialog(SMTPServerDialog.class) != null);
		onEdt(() -> {
			SMTPServerDialog smtp = dialog(SMTPServerDialog.class);
			// the primary server's checked fields, in the order of the form: from, host; then its port
			List<RestrictedTextField> fields = all(smtp, RestrictedTextField.class);
			fields.get(0).setText("alarms@example.org");
			fields.get(1).setText("127.0.0.1");
			smtp._port.setText("2525");
			button(smtp, NbBundle.getMessage(SMTPServerDialog.class, "Button_send_test_mail")).doClick();
			button(smtp, ICommonBundle.CANCEL).doClick();
		});
		assertTrue(last().contains(NbBundle.getMessage(SMTPServerDialog.class, "MESSAGE_send_mail_succeeded")), last());
		waitFor(() -> mailTo(to));

		// the days the database keeps traps and performance data
		Properties kept = (Properties) RmiHelper.rmiHelperForTrapReceiverConfig("getDBClearConfig", null, null).getValue();
		try {
			onEdt(() -> SwingUtilities.invokeLater(() -> SystemAction.get(DatabaseClearAction.class).actionPerformed(null)));
			waitFor(() -> dialog(DBClearDialog.class) != null);
			onEdt(() -> {
				DBClearDialog clear = dialog(DBClearDialog.class);
				all(clear, JTextField.class).get(0).setText("21");
				all(clear, JTextField.class).get(1).setText("45");
				button(clear, ICommonBundle.OK).doClick();
			});
			waitFor(() -> dialog(DBClearDialog.class) == null);
			Properties saved = (Properties) RmiHelper.rmiHelperForTrapReceiverConfig("getDBClearConfig", null, null).getValue();
			assertEquals("21", saved.get("snmp"));
			assertEquals("45", saved.get("performance"));
		} finally {
			ClientProxy.getInstance().changeDBClearConfig((String) kept.get("snmp"), (String) kept.get("performance"));
		}
	}

	@Test
	void aV3UserEditedInItsDialogKeepsItsEngineIdAndIsChangedOnTheServer() throws Exception
	{
		TrapProperties user = new TrapProperties("c5user", "80001f8880aa");
		user.setAuth(1);
		user.setAuthPasswd("authpass123");
		user.setSecurityLevel(1);
		assertEquals(Boolean.TRUE, ClientProxy.getInstance().addSNMPV3Property(user).getValue());
		try {
			// what its row's edit button opens on the stored entry: another password, then OK
			TrapProperties stored = v3User("c5user");
			PropertiesDialog[] edit = new PropertiesDialog[1];
			onEdt(() -> {
				edit[0] = new PropertiesDialog(null, true, "edit", stored, null);
				find(edit[0], JPasswordField.class).setText("authpass456");
				edit[0].actionPerformed(new ActionEvent(edit[0], 0, "ok"));
			});
			assertTrue(edit[0].isOk());
			assertEquals("80001f8880aa", edit[0].getProperty().getEngineID());
			assertEquals(Boolean.TRUE, ClientProxy.getInstance().modifySNMPV3Property(edit[0].getProperty()).getValue());
			assertEquals("authpass456", v3User("c5user").getAuthPasswd());
		} finally {
			ClientProxy.getInstance().deleteSNMPV3Property("c5user", "80001f8880aa");
		}
	}

	@Test
	void aQuickReportIsViewedAndAReportScheduleAddedAndDeleted() throws Exception
	{
		// a ping monitor of 127.0.0.1 whose success rate was in alarm ten minutes ago
		sql("insert into pm_group values (990501, 'c5 group')",
				"insert into pm_schedule (schedule_id_c, schedule_name_c, group_id_c, type_c) values (990501, 'c5 ping', 990501, 0)",
				"insert into pm_protocol_query (schedule_id_c, protocol_type_c) values (990501, 100)",
				"insert into pm_schedule_host values (990501, 990501, '127.0.0.1')",
				"insert into pm_metrics (metrics_id_c, schedule_id_c, result_type_id_c) values (990501, 990501, 1002)",
				"insert into pm_ping_result values (990501, " + (System.currentTimeMillis() - 600000)
						+ ", 1002, 0, 0, 'A', 'N')");
		String to = "c5-report-" + System.nanoTime() + "@example.org";
		try {
			// quick report of the alarms of the metric
			onEdt(() -> SystemAction.get(QuickReportAction.class).actionPerformed(null));
			QuickReportFrame quick = dialog(QuickReportFrame.class);
			onEdt(() -> {
				find(quick, JList.class).setSelectedValue(new MetricsListFace("100", "1002", null, null), false);
				button(quick, NbBundle.getMessage(QuickReportFrame.class, "BUTTON_report_frame_view")).doClick();
			});
			waitFor(() -> dialog(JasperViewer.class) != null);
			onEdt(() -> {
				dialog(JasperViewer.class).dispose();
				button(quick, ICommonBundle.CANCEL).doClick();
			});

			// a report schedule of the same report, added and deleted in the schedules frame
			onEdt(() -> SystemAction.get(ScheduleAction.class).actionPerformed(null));
			ScheduleFrame schedules = dialog(ScheduleFrame.class);
			JTable table = find(schedules, JTable.class);
			int before = table.getRowCount();
			onEdt(() -> SwingUtilities.invokeLater(
					() -> button(schedules, NbBundle.getMessage(ScheduleFrame.class, "BUTTON_add")).doClick()));
			waitFor(() -> dialog(ReportScheduleDialog.class) != null);
			onEdt(() -> {
				ReportScheduleDialog add = dialog(ReportScheduleDialog.class);
				List<JTextField> fields = all(add, JTextField.class);
				fields.get(0).setText("c5 daily alarms");
				fields.get(fields.size() - 1).setText(to);
				find(add, JList.class).setSelectedValue(new MetricsListFace("100", "1002", null, null), false);
				button(add, ICommonBundle.OK).doClick();
			});
			waitFor(() -> table.getRowCount() == before + 1);
			assertEquals("c5 daily alarms", table.getValueAt(before, 0));
			assertTrue(scheduleNames().contains("c5 daily alarms"));
			onEdt(() -> {
				table.setRowSelectionInterval(before, before);
				button(schedules, ICommonBundle.DELETE).doClick();
			});
			assertEquals(before, table.getRowCount());
			assertFalse(scheduleNames().contains("c5 daily alarms"));
			onEdt(() -> button(schedules, ICommonBundle.CLOSE).doClick());
		} finally {
			sql("delete from pm_ping_result where schedule_host_id_c = 990501", "delete from pm_metrics where metrics_id_c = 990501",
					"delete from pm_schedule_host where schedule_host_id_c = 990501",
					"delete from pm_protocol_query where schedule_id_c = 990501",
					"delete from pm_schedule where schedule_id_c = 990501", "delete from pm_group where group_id_c = 990501",
					"delete from rp_schedule where schedule_name_c = 'c5 daily alarms'");
		}
	}

	@Test
	void theMibTreeSnmpInfoPortViewAndMibGraphOfADeviceOnTheMap() throws Exception
	{
		// a map view holding the agent of this machine (.ci/hosts/snmpd.sh), selected
		Host agent = new Host();
		agent.setInterfaces(new NetworkInterface[] { new EthernetInterface(agent, "127.0.0.1") });
		agent.setSysObjectIdValue(".1.3.6.1.4.1.8072.3.2.10");
		agent.setReadCommunity(new ReadCommunity("127.0.0.1", "public", 1, null));
		agent.setCustomerID(String.valueOf(Probe.LOCAL_PROBE.getId()));
		NetworkNode device = new NetworkNode(agent);
		Map<Object, Object> nodes = new HashMap<>();
		nodes.put(agent, device);
		ViewComponent[] view = new ViewComponent[1];
		onEdt(() -> {
			view[0] = new ViewComponent(new ViewGraphModel(new TopologyData(), new GraphID(agent.getCustomerID(), "127.0.0.0"),
					nodes, new ArrayList<Object>()));
			ConsoleComponent.getInstance().setCurrentComponent(view[0]);
			view[0].getGraph().setSelectionCell(device);
		});

		// the console's MIB tree holds the MIBs the start loaded, UCD-SNMP-MIB's memTotalReal among them
		MibTreeComponent mibs = find(ConsoleComponent.getInstance(), MibTreeComponent.class);
		TreeModel tree = mibs.getTree().getModel();
		waitFor(() -> mibNode(tree, tree.getRoot(), ".1.3.6.1.4.1.2021.4.5") != null);

		// a MIB loaded in the tree (its root's Load MIBs) records the loaded MIBs in the client's settings,
		// where SNMP info finds its groups
		onEdt(() -> SwingUtilities.invokeLater(
				() -> item(((MibRootNode) tree.getRoot()).getPopupMenu(), MibBrowserUtil.getString("Load MIBs")).doClick()));
		waitFor(() -> chooser() != null);
		onEdt(() -> {
			chooser().setSelectedFiles(new File[] { new File("mibs/IF-MIB").getAbsoluteFile() });
			chooser().approveSelection();
		});
		waitFor(() -> AppContext.getConfig().getMibsInConfig().length > 0);

		// SNMP info: the system group from the device's menu
		JPopupMenu menu = view[0].getGraph().createPopupMenu(new Point(), device);
		onEdt(() -> SwingUtilities.invokeLater(() -> item(menu, NbBundle.getMessage(SNMPInfoMenu.class, "SNMPInfoMenu_name"), "system").doClick()));
		waitFor(() -> dialog(SysSNMPDialog.class) != null && contains(find(dialog(SysSNMPDialog.class), JTable.class), "testhost"));
		onEdt(() -> dialog(SysSNMPDialog.class).dispose());

		// the port view of the device shows its interfaces' charts
		onEdt(() -> item(menu, "Port View").doClick());
		waitFor(() -> opened(PortViewComponent.class) != null && find(opened(PortViewComponent.class), JTabbedPane.class) != null);

		// the graph of a scalar: memTotalReal, chosen in the tree, of the device selected on the map
		onEdt(() -> {
			MibBrowserTreeNode total = mibNode(tree, tree.getRoot(), ".1.3.6.1.4.1.2021.4.5");
			mibs.getTree().setSelectionPath(new TreePath(total.getPath()));
			item(total.getPopupMenu(), MibComboBars.GRAPH).doClick();
		});
		waitFor(() -> opened(MibGraphComponent.class) != null && opened(MibGraphComponent.class).isOk());
	}

	/** the file chooser shown */
	private static JFileChooser chooser()
	{
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null) {
				return find((JDialog) w, JFileChooser.class);
			}
		}
		return null;
	}

	/** the tree node of the MIB object with this OID, found along its path */
	private static MibBrowserTreeNode mibNode(TreeModel model, Object parent, String oid)
	{
		for (int i = 0; i < model.getChildCount(parent); i++) {
			Object child = model.getChild(parent, i);
			String childOid = child instanceof MibBrowserTreeNode && ((MibBrowserTreeNode) child).getMibTreeNode() != null
					? String.valueOf(((MibBrowserTreeNode) child).getMibTreeNode().getOID()) : null;
			if (oid.equals(childOid)) {
				return (MibBrowserTreeNode) child;
			}
			if (childOid == null || oid.startsWith(childOid + ".")) {
				MibBrowserTreeNode found = mibNode(model, child, oid);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the item at the end of this path of menu texts */
	private static JMenuItem item(JPopupMenu menu, String... texts)
	{
		Component[] items = menu.getComponents();
		JMenuItem found = null;
		for (String text : texts) {
			found = null;
			for (Component c : items) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					found = (JMenuItem) c;
				}
			}
			items = found instanceof JMenu ? ((JMenu) found).getMenuComponents() : new Component[0];
		}
		return found;
	}

	private static boolean contains(JTable table, String value)
	{
		for (int row = 0; table != null && row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (String.valueOf(table.getValueAt(row, col)).contains(value)) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static <T extends TopComponent> T opened(Class<T> type)
	{
		for (TopComponent c : TopComponent.getRegistry().getOpened()) {
			if (type.isInstance(c)) {
				return (T) c;
			}
		}
		return null;
	}

	/** the names of the report schedules the server holds */
	private static List<String> scheduleNames() throws Exception
	{
		List<String> names = new ArrayList<>();
		for (Object schedule : (List<?>) ((RmiResponse) JNDIClient.getRMIAdaptor().invoke(
				"nMaster:service=ReportSchedule", "getSchedules", null, null)).getValue()) {
			names.add(((ScheduleObject) schedule).getScheduleName());
		}
		return names;
	}

	/** the SNMPv3 user of this name the server holds */
	private static TrapProperties v3User(String name) throws Exception
	{
		for (Object user : (List<?>) ClientProxy.getInstance().getSNMPV3Properties().getValue()) {
			if (name.equals(((TrapProperties) user).getUsername())) {
				return (TrapProperties) user;
			}
		}
		return null;
	}

	/** runs statements on the server's database (test data) */
	private static void sql(String... statements) throws Exception
	{
		Connection conn = DefaultConnection.getConnection();
		try (Statement stmt = conn.createStatement()) {
			for (String statement : statements) {
				stmt.executeUpdate(statement);
			}
		} finally {
			DefaultConnection.closeConnection(conn);
		}
	}

	private static Properties general() throws Exception
	{
		return (Properties) ClientProxy.getInstance().getGeneralAlarmConfig().getValue();
	}

	/** whether the sink holds a mail to this address */
	private static boolean mailTo(String address)
	{
		File[] mails = new File("/tmp/smtp-sink/new").listFiles();
		for (int i = 0; mails != null && i < mails.length; i++) {
			try {
				if (new String(Files.readAllBytes(mails[i].toPath())).contains(address)) {
					return true;
				}
			} catch (java.io.IOException e) {
				// a mail being written
			}
		}
		return false;
	}

	private static String last()
	{
		return messages.get(messages.size() - 1);
	}

	private static boolean listening()
	{
		try (Socket s = new Socket("127.0.0.1", 9503)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** the shown trap with this OID */
	private static TrapObject shown(TrapReceiverFrame browser, String oid)
	{
		for (Object trap : new ArrayList<Object>(browser.getModel().getAllTrapObjects())) {
			if (oid.equals(((TrapObject) trap).getTrapOid())) {
				return (TrapObject) trap;
			}
		}
		return null;
	}

	/** the view row of the trap, -1 when it is not shown */
	private static int row(TrapReceiverFrame browser, TrapObject trap)
	{
		for (int row = 0; row < browser.getTrapTable().getRowCount(); row++) {
			if (browser.getTableSorter().getTrap(row) == trap) {
				return row;
			}
		}
		return -1;
	}

	private static String getText(String key)
	{
		return getText(FilterFrame.class, key);
	}

	private static String getText(Class<?> type, String key)
	{
		return NbBundle.getMessage(type, key);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Window> T dialog(Class<T> type)
	{
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return (T) w;
			}
		}
		return null;
	}

	/**
	 * Answers the option panes the client shows: an input pane with the next of {@link #inputs},
	 * any other with its first choice (Yes, OK).
	 */
	private static void answerOptionPanes()
	{
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				messages.add(String.valueOf(pane.getMessage()));
				if (pane.getWantsInput()) {
					pane.setInputValue(inputs.remove(0));
				}
				pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.OK_OPTION) : pane.getOptions()[0]);
			}
		}
	}

	/** waits up to a minute for the condition, checked on the event thread */
	private static void waitFor(BooleanSupplier condition) throws Exception
	{
		boolean[] met = new boolean[1];
		for (int i = 0; i < 600; i++) {
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
			if (met[0]) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not met in time; messages: " + messages);
	}
}

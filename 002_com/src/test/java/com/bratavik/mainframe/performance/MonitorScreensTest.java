package com.bratavik.mainframe.performance;

import static com.bratavik.mainframe.performance.Screens.click;
import static com.bratavik.mainframe.performance.Screens.field;
import static com.bratavik.mainframe.performance.Screens.find;
import static com.bratavik.mainframe.performance.Screens.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.util.actions.SystemAction;

import com.bratavik.common.login.User;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.GroupManagerAction;
import com.bratavik.mainframe.actions.HostManagerAction;
import com.bratavik.mainframe.actions.ScheduledDownTimeAction;
import com.bratavik.mainframe.actions.TimebucketManagerAction;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.ServerMain;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.performance.RemoteHostProcessor;
import com.bratavik.server.performance.TargetWriterAssembly;
import com.bratavik.server.performance.TimebucketProcessor;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;

/**
 * The client's monitor screens against the server (ServerMain in a JVM of its own, RPC on
 * 127.0.0.8:9503, where the client looks for it; PostgreSQL's database bratavik), driven as a user
 * does. No licence exists, so the server refuses every new or edited monitor: adding and editing
 * stop at that refusal; the monitors the other screens manage and the overview shows as the server
 * polls them are stored by the server's start below, behind the licence, as the monitor tests of
 * the server do. The tests run in order: the hosts are those the first one adds. Needs DISPLAY=:99.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MonitorScreensTest
{
	static final String ADDRESS = "127.0.0.8";

	static final int PING_ID = 992001;

	static final int PORT_ID = 992002;

	private static Process server;

	private static MainClient main;

	/** the files the file, directory and log file monitors read */
	private static java.nio.file.Path files;

	/** the server's start, with the two monitors the screens manage stored first (the port's depends on the ping's) (and no remote host left of an earlier run) */
	public static void main(String[] args) throws Exception
	{
		ServerPropertiesFile.setProperty("bindAddress", ADDRESS);
		ServerPropertiesFile.setProperty("trapReceiver", "false");
		ServerConfig.setupProp();
		for (Object host : RemoteHostProcessor.getRemoteHosts()) {
			RemoteHost remote = (RemoteHost) host;
			if ("localhost".equals(remote.getHostName()) && "monitor".equals(remote.getUser())) {
				RemoteHostProcessor.removeRemoteHost(remote.getHostId());
			}
		}
		store(PING_ID, "c3-ping", "ping", "Ping", "PING", "PACKET_SUCCESS_RATE", -1, "3000");
		store(PORT_ID, "c3-port", "port", "TCP/UDP Port", "PORT", "PORT_RESPONSE_TIME", PING_ID, "2222", "3000", "");
		ServerMain.main(args);
	}

	private static void store(int id, String name, String service, String locale, String protocol, String metric,
			int dependsOn, String... parameters) throws Exception
	{
		MonitorProcessor.deleteSchedule(id);
		Monitor monitor = new Monitor();
		monitor.setScheduleId(id);
		monitor.setScheduleName(name);
		monitor.addScheduleHost("127.0.0.1");
		monitor.setProtocolType((short) ExecutorHelper.getId(protocol));
		monitor.setTargetType(new ServiceNameElement("network", "availability", "connectivity", service, locale));
		QueryParameter query = ExecutorHelper.getParameter(monitor.getProtocolType());
		query.addAll(List.of(parameters));
		monitor.setQueryParameters(query);
		monitor.setPeriod(60000);
		monitor.setStartDateTime(System.currentTimeMillis());
		monitor.setMultiple((short) 1);
		monitor.setSaved(true);
		monitor.setTimebucketId(TimebucketProcessor.getWeekDayTimebucketId());
		monitor.setGroupId(-1);
		monitor.setDirectDependency(dependsOn);
		Baseline baseline = new Baseline();
		baseline.setResultTypeId(ExecutorHelper.getId(metric));
		MetricsTimebucket bucket = new MetricsTimebucket();
		bucket.setTimebucketId(Timebucket.DEFAULT_ID);
		baseline.addMetricsTimebucket(bucket);
		monitor.addMetrics(baseline);
		TargetWriterAssembly.storeTargetInfo(monitor);
	}

	@BeforeAll
	static void startServerAndLogIn() throws Exception
	{
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("c3-client").toString());
		files = java.nio.file.Files.createTempDirectory("c3-files");
		java.nio.file.Files.writeString(files.resolve("c3.log"), "7\n");
		assertThrows(java.io.IOException.class, () -> new Socket(ADDRESS, 9503).close(), ADDRESS + ":9503 is taken");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dapp.home=.", "-cp",
				System.getProperty("java.class.path"), MonitorScreensTest.class.getName()).redirectErrorStream(true)
				.redirectOutput(new File("target/c3-server.log")).start();
		for (int i = 0; i < 120; i++) {
			try (Socket s = new Socket(ADDRESS, 9503)) {
				break;
			} catch (Exception e) {
				Thread.sleep(500);
			}
		}
		RmiResponse login = LoginMBeanInvoker.login("admin", "admin", JNDIClient.getRMIAdaptor(ADDRESS));
		Startup.setCurrentUser((User) login.getValue());
		// the monitor catalogue, as the client's start loads it (Startup.initBeforeShow)
		com.bratavik.common.performance.MonitorHelper.initDom(true);
		SwingUtilities.invokeAndWait(() -> {
			// the main window, as MainClient.main builds it once the licence check has passed, in
			// the client's default skin (MenuManager.applySkin)
			org.pushingpixels.substance.api.SubstanceCortex.GlobalScope
					.setSkin(new org.pushingpixels.substance.api.skin.NebulaBrickWallSkin());
			main = new MainClient();
			ExpressionGraphExchangeTest.set(MainClient.class, "_main", main);
			main.configureRibbon();
			main.setSize(1000, 700);
			main.setVisible(true);
			Startup.setFrame(main);
		});
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		if (server != null) {
			server.destroy();
			server.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/** the manager's action, as the Performance Management menu runs it */
	static Runnable menu(Class<? extends SystemAction> manager)
	{
		return () -> SystemAction.get(manager).actionPerformed(null);
	}

	/** double-clicks the service's leaf in the add-monitor tree */
	static void openService(JDialog add, String locale)
	{
		JTree tree = find(add, JTree.class, 0);
		Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.isLeaf() && node.toString().equals(locale)) {
				TreePath path = new TreePath(node.getPath());
				tree.expandPath(path.getParentPath());
				tree.setSelectionPath(path);
				Screens.doubleClick(tree, tree.getPathBounds(path));
				return;
			}
		}
		throw new AssertionError("no service " + locale);
	}

	/** the threshold dialog of a metric: an alarm above 500, then OK there and in the protocol dialog */
	private static final Consumer<JDialog> THRESHOLD = threshold -> {
		find(threshold, JTextField.class, 0).setText("500");
		click(threshold, DialogConstants.BUTTON_OK);
		SwingUtilities.invokeLater(() -> click(threshold.getOwner(), DialogConstants.BUTTON_OK));
	};

	/** adds the metric of that row of the protocol dialog's list */
	private static void metric(JDialog protocol, int row)
	{
		find(protocol, JList.class, 0).setSelectedIndex(row);
		click(protocol, "=>");
	}

	/** a remote protocol's dialog: OK refused without a remote host, then a new one is chosen */
	private static final Consumer<JDialog> NO_REMOTE_HOST = protocol -> {
		click(protocol, DialogConstants.BUTTON_OK);
		field(protocol, "Remote host", JComboBox.class).setSelectedItem("New remote host");
	};

	/** the new remote host's dialog (localhost, user monitor); then the rest of the protocol dialog */
	private static Consumer<JDialog> remoteHost(Consumer<JDialog> rest, String... fields)
	{
		return host -> {
			type(host, "Host", "localhost");
			type(host, "User", "monitor");
			type(host, "Password", "monitor123");
			type(host, "Confirm password", "monitor123");
			for (int i = 0; i < fields.length; i += 2) {
				type(host, fields[i], fields[i + 1]);
			}
			click(host, DialogConstants.BUTTON_OK);
			SwingUtilities.invokeLater(() -> rest.accept((JDialog) host.getOwner()));
		};
	}

	/**
	 * Adds a monitor of the service through the add-monitor tree: its monitor dialog, the protocol
	 * dialog's steps (a refused value first), a metric's threshold, a test run when testRun, then OK.
	 */
	@SafeVarargs
	private static List<String> add(String service, String host, boolean testRun, Consumer<JDialog>... protocol)
			throws Exception
	{
		List<Consumer<JDialog>> steps = new ArrayList<>();
		steps.add(add -> {
			openService(add, service);
			click(add, DialogConstants.BUTTON_CLOSE);
		});
		steps.add(monitor -> {
			if (host != null) {
				type(monitor, DialogConstants.LABEL_HOST, host);
			}
			type(monitor, "Schedule name", "c3 " + service);
			click(monitor, DialogConstants.BUTTON_CONFIGURE);
			if (testRun) {
				click(monitor, DialogConstants.BUTTON_TEST_RUN);
			}
			click(monitor, DialogConstants.BUTTON_OK);
			click(monitor, DialogConstants.BUTTON_CANCEL);
		});
		steps.addAll(List.of(protocol));
		steps.add(THRESHOLD);
		return Screens.run(() -> DialogProvider.createAddMonitorDialog(main, null), steps.toArray(new Consumer[0]));
	}

	@Test
	@Order(1)
	void aMonitorOfEachProtocolIsCheckedInItsDialogsAndRefusedWithoutLicence() throws Exception
	{
		String dir = files.toString();
		Map<String, List<String>> shown = new LinkedHashMap<>();
		shown.put("Ping", add("Ping", "127.0.0.1", true, p -> {
			type(p, "Timeout", "-5");
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Timeout", "3000");
			metric(p, 0);
		}));
		shown.put("TCP/UDP Port", add("TCP/UDP Port", "127.0.0.1", true, p -> {
			type(p, "Send", "0x1");
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Send", "");
			field(p, "Port", JComboBox.class).setSelectedItem("-1");
			find(p, JTextField.class, 0).setText("2222");
			metric(p, 0);
		}));
		shown.put("DNS", add("DNS", "127.0.0.1", true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Name to resolve", "monitor.test");
			type(p, "Port", "5353");
			metric(p, 0);
		}));
		shown.put("FTP", add("FTP", null, true, NO_REMOTE_HOST, remoteHost(p -> {
			type(p, "File", "/monitor.txt");
			metric(p, 0);
		}, "Port", "2121")));
		shown.put("HTTP", add("HTTP", null, true, p -> {
			type(p, "URL", "http://");
			click(p, DialogConstants.BUTTON_OK);
			type(p, "URL", "http://127.0.0.1:8480/index.html");
			metric(p, 0);
		}));
		shown.put("RADIUS", add("RADIUS", null, true, NO_REMOTE_HOST, remoteHost(p -> {
			type(p, "Shared secret", "testing123");
			metric(p, 0);
		}, "Authentication port", "18122", "Accounting port", "18123")));
		shown.put("SNMP", add("SNMP", "127.0.0.1", true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "OID or expression", ".1.3.6.1.2.1.1.3.0");
			metric(p, 0);
		}));
		shown.put("SSH Command", add("SSH Command", null, true, NO_REMOTE_HOST, remoteHost(p -> {
			type(p, "Command", "echo 12.5");
			metric(p, 0);
		}, "Port", "2222")));
		shown.put("WMI Command", add("WMI Command", null, false, NO_REMOTE_HOST, remoteHost(p -> {
			type(p, "Script", "c3.vbs");
			metric(p, 0);
		})));
		shown.put("Windows Event Log", add("Windows Event Log", null, false, NO_REMOTE_HOST,
				remoteHost(p -> metric(p, 0))));
		shown.put("Telnet", add("Telnet", null, false, NO_REMOTE_HOST, remoteHost(p -> {
			type(p, "Command", "uptime");
			metric(p, 0);
		})));
		shown.put("Database", add("Database", "127.0.0.1", true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Database", "bratavik");
			type(p, "SQL query", "SELECT 42");
			type(p, "User", "bratavik");
			type(p, "Password", "bratavik");
			metric(p, 0);
		}));
		shown.put("File", add("File", null, true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "File", dir + "/c3.log");
			metric(p, 0);
		}));
		shown.put("Directory", add("Directory", null, true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Directory", dir);
			metric(p, 1);
		}));
		shown.put("Log File", add("Log File", null, true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Log file", dir + "/c3.log");
			field(p, "Read", JComboBox.class).setSelectedIndex(2);
			metric(p, 0);
		}));
		shown.put("External Command", add("External Command", null, true, p -> {
			click(p, DialogConstants.BUTTON_OK);
			type(p, "Command", "echo 7");
			metric(p, 0);
		}));
		Map<String, String> refused = Map.of("Ping", "Timeout must be a positive number.", "TCP/UDP Port",
				"Invalid hexadecimal value.", "DNS", "Name to resolve must not be empty.", "HTTP", DialogConstants.MESSAGE_METRICS, "SNMP",
				"OID or expression must not be empty.", "Database", "Database must not be empty.", "File",
				"File must not be empty.", "Directory", "Directory must not be empty.", "Log File",
				"Log file must not be empty.", "External Command", "Command must not be empty.");
		List<String> tested = List.of("Ping", "TCP/UDP Port", "DNS", "FTP", "HTTP", "RADIUS", "SNMP", "SSH Command",
				"Database", "File", "Directory", "Log File", "External Command");
		shown.forEach((service, messages) -> {
			assertEquals(refused.getOrDefault(service, "Select remote host"), messages.get(0), service);
			if (tested.contains(service)) {
				assertTrue(messages.get(1).matches("(?s)Host: \\S+ +OK .*"), service + ": " + messages);
			}
			assertEquals(List.of(DialogConstants.MESSAGE_EXCEED), messages.subList(tested.contains(service) ? 2 : 1,
					messages.size()), service);
		});
	}
	/** the rows of the overview tab once a refresh shows the monitor, by monitor name */
	private static Map<String, List<Object>> overviewRows(String monitor) throws Exception
	{
		Map<String, List<Object>> rows = new LinkedHashMap<>();
		for (int i = 0; i < 60 && !rows.containsKey(monitor); i++) {
			SwingUtilities.invokeAndWait(() -> click(MonitorsSnapshotViewer.getInstance(), "Apply / Refresh"));
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(() -> {
				javax.swing.JTable table = find(MonitorsSnapshotViewer.getInstance(), javax.swing.JTable.class, 0);
				rows.clear();
				for (int r = 0; r < table.getModel().getRowCount(); r++) {
					List<Object> row = new ArrayList<>();
					for (int c = 0; c < table.getModel().getColumnCount(); c++) {
						row.add(cell(table.getModel().getValueAt(r, c)));
					}
					rows.put(row.get(0).toString(), row);
				}
			});
		}
		return rows;
	}

	@Test
	@Order(2)
	void theOverviewShowsTheStateOfAMonitorThatTheServerPolls() throws Exception
	{
		SwingUtilities.invokeAndWait(MonitorsSnapshotViewer::openSnapshot);
		Map<String, List<Object>> rows = overviewRows("c3-ping");
		List<Object> ping = rows.get("c3-ping");
		assertEquals(List.of("100.0 / 100.0", "127.0.0.1"), List.of(ping.get(1), ping.get(4)), "success rate, host");
		assertEquals("Normal", ping.get(6), "state");
	}
	/** a cell's text as the table shows it */
	static String cell(Object value)
	{
		return value instanceof LongIdNameByNameCell ? ((LongIdNameByNameCell) value).getName()
				: value instanceof StringIdNameCell ? ((StringIdNameCell) value).getName() : String.valueOf(value);
	}

	/** the texts of a column of the dialog's first table */
	static List<String> column(JDialog dialog, int column)
	{
		javax.swing.JTable table = find(dialog, javax.swing.JTable.class, 0);
		List<String> texts = new ArrayList<>();
		for (int r = 0; r < table.getRowCount(); r++) {
			texts.add(cell(table.getValueAt(r, column)));
		}
		return texts;
	}

	/** selects the row of the dialog's first table that shows the text in that column */
	static void select(JDialog dialog, int column, String text)
	{
		javax.swing.JTable table = find(dialog, javax.swing.JTable.class, 0);
		int row = column(dialog, column).indexOf(text);
		assertTrue(row >= 0, "no row " + text);
		table.setRowSelectionInterval(row, row);
	}

	@Test
	@Order(3)
	void aMonitorIsExportedImportedAndEditedUnderTheLicenceAndDeletedWithItsDependency() throws Exception
	{
		List<Object> seen = new ArrayList<>();
		JDialog[] manage = new JDialog[1];
		List<String> messages = Screens.run(() -> DialogProvider.createManageMonitorDialog(main), m -> {
			manage[0] = m;
			seen.add(column(m, 1));
			select(m, 1, "c3-port");
			click(m, "Save as Template");
			click(m, "Templates");
		}, templates -> {
			find(templates, JList.class, 0).setSelectedValue("c3-port", false);
			click(templates, DialogConstants.BUTTON_OK);
		}, imported -> {
			seen.add(field(imported, "Schedule name", JTextField.class).getText());
			click(imported, DialogConstants.BUTTON_OK);
			click(imported, DialogConstants.BUTTON_CANCEL);
			SwingUtilities.invokeLater(() -> {
				select(manage[0], 1, "c3-port");
				click(manage[0], "Modify");
			});
		}, edit -> {
			click(edit, DialogConstants.BUTTON_OK);
			click(edit, DialogConstants.BUTTON_CANCEL);
			SwingUtilities.invokeLater(() -> {
				select(manage[0], 1, "c3-ping");
				click(manage[0], "Remove");
				seen.add(column(manage[0], 1));
				click(manage[0], DialogConstants.BUTTON_CLOSE);
			});
		}, Screens.answer(0), Screens.answer(1));
		assertEquals(List.of(List.of("c3-ping", "c3-port"), "c3-port", List.of("c3-port")), seen);
		assertEquals(4, messages.size(), messages.toString());
		assertTrue(messages.get(0).startsWith("Successfully created template file: "), messages.get(0));
		assertEquals(List.of(DialogConstants.MESSAGE_EXCEED, DialogConstants.MESSAGE_EXCEED,
				DialogConstants.MESSAGE_REMOVE_SCHEDULE_DEP), messages.subList(1, 4), "the dependent port monitor stays");
		List<String> stored = new ArrayList<>();
		for (Object monitor : MonitorBroker.getScheduleDataList()) {
			stored.add(((Monitor) monitor).getScheduleName());
		}
		assertEquals(List.of(false, true), List.of(stored.contains("c3-ping"), stored.contains("c3-port")), "on the server");
		assertEquals(-1, MonitorBroker.getScheduleData(PORT_ID).getDirectDependency(), "its dependency reset");
	}

	@Test
	@Order(4)
	void aGroupIsAddedRenamedAndRemoved() throws Exception
	{
		List<Object> seen = new ArrayList<>();
		List<String> messages = Screens.run(menu(GroupManagerAction.class), g -> {
			click(g, "New");
			seen.add(MonitorBroker.getGroupNameToId().containsKey("c3 group"));
			select(g, 0, "c3 group");
			click(g, "Modify");
			seen.add(column(g, 0));
			select(g, 0, "c3 renamed");
			click(g, "Remove");
			seen.add(MonitorBroker.getGroupNameToId().keySet());
			click(g, DialogConstants.BUTTON_CLOSE);
		}, Screens.input("c3 group"), Screens.input("c3 renamed"), Screens.answer(0));
		assertEquals(List.of(true, true, false), List.of(seen.get(0), ((List<?>) seen.get(1)).contains("c3 renamed"),
				((java.util.Set<?>) seen.get(2)).contains("c3 renamed")), seen.toString());
		assertEquals(3, messages.size(), "the name asked twice, the removal confirmed: " + messages);
	}

	/** the host manager's rows as host, protocol and user */
	private static List<String> hosts(JDialog h)
	{
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < column(h, 0).size(); r++) {
			rows.add(column(h, 0).get(r) + " " + column(h, 1).get(r) + " " + column(h, 2).get(r));
		}
		return rows;
	}

	@Test
	@Order(5)
	void theRemoteHostsOfTheAddedMonitorsAreListedAndOneIsRemoved() throws Exception
	{
		List<List<String>> seen = new ArrayList<>();
		List<String> messages = Screens.run(menu(HostManagerAction.class), h -> {
			seen.add(hosts(h));
			int row = hosts(h).indexOf("localhost FTP monitor");
			find(h, javax.swing.JTable.class, 0).setRowSelectionInterval(row, row);
			click(h, "Remove");
			seen.add(hosts(h));
			click(h, DialogConstants.BUTTON_CLOSE);
		}, Screens.answer(0));
		List<String> added = new ArrayList<>();
		for (String protocol : List.of("FTP", "RADIUS", "SSH", "WMI", "WINDOWS_EVENT_LOG", "TELNET")) {
			added.add("localhost " + protocol + " monitor");
		}
		assertTrue(seen.get(0).containsAll(added), seen.get(0).toString());
		assertEquals(List.of(false, true), List.of(seen.get(1).contains(added.get(0)), seen.get(1).containsAll(added.subList(1, 6))));
		assertEquals(1, messages.size(), messages.toString());
	}
	/** selects the time bucket of that name in the time bucket list */
	private static void selectBucket(JDialog list, String name)
	{
		javax.swing.JTable table = find(list, javax.swing.JTable.class, 0);
		for (int r = 0; r < table.getRowCount(); r++) {
			if (name.equals(((TimebucketListTableCell) table.getValueAt(r, 0)).getTimebucket().getTimebucketName())) {
				table.setRowSelectionInterval(r, r);
				return;
			}
		}
		throw new AssertionError("no time bucket " + name);
	}

	@Test
	@Order(6)
	void aTimeBucketIsAddedWithAnItemAndRemoved() throws Exception
	{
		JDialog[] list = new JDialog[1];
		List<String> messages = Screens.run(menu(TimebucketManagerAction.class), l -> {
			list[0] = l;
			click(l, "New");
		}, bucket -> {
			find(bucket, JTextField.class, 0).setText("C3 Hours");
			click(bucket, "New");
		}, item -> {
			List<JTextField> times = Screens.all(item, JTextField.class);
			for (int i = 0; i < 4; i++) {
				times.get(i).setText(List.of("8", "0", "18", "30").get(i));
			}
			Screens.all(item, JComboBox.class).get(0).setSelectedIndex(1);
			Screens.all(item, JComboBox.class).get(1).setSelectedIndex(5);
			click(item, DialogConstants.BUTTON_OK);
			SwingUtilities.invokeLater(() -> {
				click(item.getOwner(), DialogConstants.BUTTON_OK);
				click(list[0], DialogConstants.BUTTON_OK);
			});
		});
		assertEquals(List.of(), messages);
		Timebucket stored = (Timebucket) MonitorBroker.getTimebucketNameToObject().get("c3 hours");
		assertEquals(List.of(1, 8 * 3600, 18 * 3600 + 30 * 60), List.of(stored.getTimebucketItemListSize(),
				stored.getTimebucketItem(0).getStartTime(), stored.getTimebucketItem(0).getEndTime()));

		Screens.run(menu(TimebucketManagerAction.class), l -> {
			selectBucket(l, "c3 hours");
			SwingUtilities.invokeLater(() -> {
				// once the selection has enabled Remove
				click(l, "Remove");
				click(l, DialogConstants.BUTTON_OK);
			});
		}, Screens.answer(0));
		assertEquals(null, MonitorBroker.getTimebucketNameToObject().get("c3 hours"));
	}

	@Test
	@Order(7)
	void aDowntimeIsRefusedBeforeItsStartAndThenStored() throws Exception
	{
		ScheduledDownTime before = com.bratavik.mainframe.msp.ClientProxy.getInstance().getScheduledDownTime();
		long hour = 3600000L;
		long start = (System.currentTimeMillis() / 60000 + 60 * 24 * 30) * 60000;
		JDialog[] downtime = new JDialog[1];
		Consumer<JDialog> from = d -> {
			downtime[0] = d;
			Screens.all(d, javax.swing.JCheckBox.class).get(0).doClick(0);
			Screens.all(d, javax.swing.JButton.class).get(0).doClick(0);
		};
		try {
			List<String> messages = Screens.run(
					menu(ScheduledDownTimeAction.class), from,
					date(start, () -> Screens.all(downtime[0], javax.swing.JButton.class).get(1).doClick(0)),
					date(start - hour, () -> {
						click(downtime[0], DialogConstants.BUTTON_OK);
						Screens.all(downtime[0], javax.swing.JButton.class).get(1).doClick(0);
					}), date(start + hour, () -> click(downtime[0], DialogConstants.BUTTON_OK)));
			ScheduledDownTime stored = com.bratavik.mainframe.msp.ClientProxy.getInstance().getScheduledDownTime();
			assertEquals(1, messages.size(), messages.toString());
			assertEquals(List.of(true, start, start + hour), List.of(stored.isEnabled(), stored.getStartTime(),
					stored.getEndTime()));
		} finally {
			com.bratavik.mainframe.msp.ClientProxy.getInstance().updateScheduledDownTime(before);
		}
	}

	@Test
	@Order(8)
	void theMetricsChooserAsksForAMetricAndStaysOpen() throws Exception
	{
		boolean[] open = new boolean[1];
		List<String> messages = Screens.run(() -> new MetricsChooser(null, MonitorBroker.getPerformanceGraph(PORT_ID),
				MonitorBroker.getScheduleData(PORT_ID)).showOut(), chooser -> {
			click(chooser, DialogConstants.BUTTON_OK);
			open[0] = chooser.isShowing();
			click(chooser, DialogConstants.BUTTON_CANCEL);
		});
		assertEquals(List.of("Choose at least one metric."), messages);
		assertTrue(open[0], "the chooser stays open");
	}

	/** the calendar's step: that date, OK, then the next action on the downtime dialog */
	private static Consumer<JDialog> date(long time, Runnable then)
	{
		return calendar -> {
			find(calendar, javax.swing.JSpinner.class, 0).setValue(new java.util.Date(time));
			click(calendar, DialogConstants.BUTTON_OK);
			SwingUtilities.invokeLater(then);
		};
	}
}

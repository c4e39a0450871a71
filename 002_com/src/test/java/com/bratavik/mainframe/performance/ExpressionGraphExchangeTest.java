package com.bratavik.mainframe.performance;

import static com.bratavik.mainframe.performance.Screens.click;
import static com.bratavik.mainframe.performance.Screens.field;
import static com.bratavik.mainframe.performance.Screens.find;
import static com.bratavik.mainframe.performance.Screens.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.skin.NebulaBrickWallSkin;

import com.belvario.DropDownButton;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.login.User;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.Host;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.WizardMonitorUtil;
import com.bratavik.mainframe.performance.exchange.AddExchangeMonitorPanel;
import com.bratavik.mainframe.performance.exchange.ExchangeMonitorPanel;
import com.bratavik.mainframe.performance.exchange.MonitorExchangeViewer;
import com.bratavik.mainframe.performance.exchange.SaveMonitor;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.ExpressionAction;
import com.bratavik.mainframe.actions.MonitorGraphAction;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.Scheduler;
import com.bratavik.server.ServerMain;
import com.bratavik.server.msp.MspMasterProbeTest;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.ProtocolQueryReader;
import com.bratavik.server.performance.RemoteHostProcessor;
import com.bratavik.server.performance.TargetWriterAssembly;
import com.bratavik.server.util.DefaultConnection;

/**
 * The client's SNMP expressions, monitor graphs and Exchange screens against the server
 * (ServerMain in this JVM: home 002_com, database schema c4test, RPC at 127.0.0.24:9503, no trap
 * receiver) and the CI's snmpd. The client's start stops at the licence check after the login, so
 * the test begins behind it: logged in as admin, the main window built as MainClient.main builds
 * it. Needs PostgreSQL, snmpd and DISPLAY=:99.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExpressionGraphExchangeTest
{
	static final String ADDRESS = "127.0.0.24";
	static final String SCHEMA = "c4test";
	/** (real + swap) / 1024 of UCD-SNMP's memory totals, which snmpd reads from /proc/meminfo */
	static double memory;

	@BeforeAll
	static void startServerAndClient() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("c4-client").toString());
		System.setProperty("app.home", System.getProperty("user.dir"));
		MspMasterProbeTest.startServer(SCHEMA, ADDRESS);
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
			if (line.startsWith("MemTotal:") || line.startsWith("SwapTotal:")) {
				memory += Long.parseLong(line.replaceAll("\\D", "")) / 1024.0;
			}
		}

		RmiResponse login = LoginMBeanInvoker.login("admin", "admin", JNDIClient.getRMIAdaptor(ADDRESS));
		Startup.setCurrentUser((User) login.getValue());
		SwingUtilities.invokeAndWait(() -> {
			SubstanceCortex.GlobalScope.setSkin(new NebulaBrickWallSkin());
			MainClient main = new MainClient();
			set(MainClient.class, "_main", main);
			main.configureRibbon();
			main.setSize(1000, 700);
			main.setVisible(true);
			Startup.setFrame(main);
		});
		// Startup.postMainWindow's callback client, on the RPC's subscription
		set(Startup.class, "_globalCallbackClient", new CallbackClient(JNDIClient.getRMIAdaptor().getSubscriberID()));
	}

	@AfterAll
	static void stop()
	{
		ServerMain.stop();
		new File("server/default/conf/expressions.xml").delete();
	}

	static void set(Class<?> type, String name, Object value)
	{
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Object get(Object owner, String name)
	{
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static IExpression expression(String name) throws Exception
	{
		for (Object e : ClientProxy.getInstance().getExpressions()) {
			if (((IExpression) e).getExpressionName().equals(name)) {
				return (IExpression) e;
			}
		}
		return null;
	}

	/** selects the expression of that name in the expression dialog's list */
	static void select(JDialog manage, String name)
	{
		JList list = find(manage, JList.class, 0);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (((IExpression) list.getModel().getElementAt(i)).getExpressionName().equals(name)) {
				list.setSelectedIndex(i);
			}
		}
	}

	/** the expression dialog: its name and expression typed, its variables added, then OK */
	static Consumer<JDialog> define(String name, String expression, int variables)
	{
		return define -> {
			type(define, "Name:", name);
			type(define, "Expression:", expression);
			for (int i = 0; i < variables; i++) {
				click(define, "Add Variable");
			}
			click(define, ICommonBundle.OK);
		};
	}

	/** the variable dialog */
	static Consumer<JDialog> variable(String name, String oid)
	{
		return var -> {
			type(var, "Variable name:", name);
			type(var, "OID:", oid);
			click(var, ICommonBundle.OK);
		};
	}

	@Test
	@Order(1)
	void expressionsAreDefinedModifiedAndDeleted() throws Exception
	{
		int[] listed = new int[4];
		String[] modified = new String[2];
		List<String> shown = Screens.run(() -> SystemAction.get(ExpressionAction.class).actionPerformed(null),
				manage -> {
					// a scratch one modified and then deleted, and UCD-SNMP's memory totals in MiB
					click(manage, ICommonBundle.ADD);
					click(manage, ICommonBundle.ADD);
					JList list = find(manage, JList.class, 0);
					listed[0] = list.getModel().getSize();
					// memory is added at the selected index: the variables shown are its own
					listed[3] = find(manage, JTable.class, 0).getRowCount();
					select(manage, "scratch");
					click(manage, ICommonBundle.MODIFY);
					modified[1] = ((IExpression) list.getSelectedValue()).getExpression();
					click(manage, ICommonBundle.DELETE);
					listed[1] = list.getModel().getSize();
					// the deleted one was selected and last: no expression is selected, no variable shown
					listed[2] = find(manage, JTable.class, 0).getRowCount();
					click(manage, ICommonBundle.CLOSE);
				},
				define("scratch", "x + 1", 1),
				variable("x", ".1.3.6.1.2.1.1.3.0"),
				define("memory", "(real + swap) / 1024", 2),
				variable("real", ".1.3.6.1.4.1.2021.4.5.0"),
				variable("swap", ".1.3.6.1.4.1.2021.4.3.0"),
				modify -> {
					modified[0] = field(modify, "Name:", JTextField.class).getText();
					type(modify, "Expression:", "x * 2");
					click(modify, ICommonBundle.OK);
				},
				Screens.answer(JOptionPane.YES_OPTION));
		assertEquals(List.of("Delete the selected expressions?"), shown);
		assertEquals(List.of("scratch", "x * 2"), List.of(modified));
		assertEquals(2, listed[0]);
		assertEquals(2, listed[3], "the variables of the expression added last");
		assertEquals(1, listed[1]);
		assertEquals(0, listed[2], "the variables of the deleted expression");
		IExpression memory = expression("memory");
		assertEquals("(real + swap) / 1024", memory.getExpression());
		assertEquals(".1.3.6.1.4.1.2021.4.3.0", ((Vector) memory.getVars().get(1)).get(1));
		assertNull(expression("scratch"));
	}

	/** the item of the menu or one of its submenus */
	static JMenuItem item(MenuElement menu, String text)
	{
		for (MenuElement e : menu.getSubElements()) {
			Component c = e.getComponent();
			JMenuItem found = c instanceof JMenuItem && !(c instanceof JMenu) ? (JMenuItem) c : item(e, text);
			if (found != null && text.equals(found.getText())) {
				return found;
			}
		}
		return null;
	}

	/** the monitor menu of a map node: snmpd's host */
	static JMenu monitorMenu() throws Exception
	{
		DeviceBean node = new Host();
		node.setInterfaces(new NetworkInterface[] { new EthernetInterface("127.0.0.1", "", 1) });
		node.setSysObjectIdValue(".1.3.6.1.4.1.8072.3.2.10");
		node.setCustomerID(String.valueOf(Probe.LOCAL_PROBE.getId()));
		node.setReadCommunity(new ReadCommunity(null, "public", 1, null, 161));
		return edt(() -> GraphMonitorUtil.getPopupMonitorMenu("Monitor", node));
	}

	@Test
	@Order(2)
	void anExpressionMonitorShowsItsValuesInItsGraph() throws Exception
	{
		JMenuItem snmp = item(monitorMenu(), "SNMP");
		Monitor[] made = new Monitor[1];
		String[] oid = new String[1];
		List<String> shown = Screens.run(snmp::doClick,
				monitor -> {
					click(monitor, DialogConstants.BUTTON_CONFIGURE);
					type(monitor, "Schedule name", "memory of snmpd");
					type(monitor, "Interval", "10");
					field(monitor, "Interval", JComboBox.class).setSelectedIndex(0);
					click(monitor, DialogConstants.BUTTON_TEST_RUN);
					// made: the licence refuses it
					click(monitor, DialogConstants.BUTTON_OK);
					made[0] = (Monitor) get(monitor, "_schedule");
					click(monitor, DialogConstants.BUTTON_CANCEL);
				},
				protocol -> {
					item(find(protocol, DropDownButton.class, 0).getPopupMenu(), ICommonBundle.EXPRESSION).doClick(0);
					oid[0] = find(protocol, JTextField.class, 0).getText();
					find(protocol, JList.class, 0).setSelectedIndex(0);
					click(protocol, "=>");
				},
				select -> {
					select(select, "memory");
					click(select, ICommonBundle.OK);
				},
				threshold -> {
					find(threshold, JCheckBox.class, 0).setSelected(false);
					click(threshold, DialogConstants.BUTTON_OK);
					// "=>" opened the threshold dialog after its click: the protocol dialog's OK follows
					SwingUtilities.invokeLater(() -> click(threshold.getOwner(), DialogConstants.BUTTON_OK));
				});
		assertEquals("memory", oid[0]);
		// tried on snmpd: the computed value
		assertEquals(2, shown.size(), shown.toString());
		assertTrue(shown.get(0).contains(String.valueOf((int) (memory * 1000) / 1000.0)), shown.get(0));
		assertEquals(DialogConstants.MESSAGE_EXCEED, shown.get(1));

		// behind the refusal: stored and scheduled as the provider's addMonitor does once the licence allows it
		Monitor monitor = made[0];
		monitor.setScheduleId(Scheduler.getInstance().getNextScheduleID());
		TargetWriterAssembly.storeTargetInfo(monitor);
		MonitorCache.putMonitor(monitor);
		Scheduler.getInstance().addScheduleJob(monitor);
		int resultType = monitor.getMetrics(0).getResultTypeId();
		long host = monitor.getScheduleHost(0).getScheduleHostId();
		waitUntil(() -> !MonitorBroker.getQueryResult(monitor.getScheduleId(), host, resultType, 0, 0, 10).isEmpty(), 60);

		// its graph: opened from the monitor graph chooser with the values stored so far
		Screens.run(() -> SystemAction.get(MonitorGraphAction.class).actionPerformed(null), chooser -> {
			find(chooser, JList.class, 0).setSelectedIndex(0);
			click(chooser, DialogConstants.BUTTON_OK);
			click(chooser, DialogConstants.BUTTON_CLOSE);
		});
		JTabbedPane tabs = MainClient.getInstance().getTabbedPane();
		MonitorGraphComponent graph = edt(() -> (MonitorGraphComponent) tabs.getSelectedComponent());
		TimeSeries series = edt(() -> ((TimeSeriesCollection) find(graph, ChartPanel.class, 0).getChart().getXYPlot()
				.getDataset()).getSeries(0));
		waitUntil(() -> series.getItemCount() > 0, 30);
		int loaded = edt(() -> series.getItemCount());
		assertEquals(memory, edt(() -> series.getValue(0).doubleValue()), 0.001);
		// shown as the table's values are: at most three decimals, no grouping
		NumberFormat tableFormat = NumberFormat.getNumberInstance();
		tableFormat.setMaximumFractionDigits(3);
		tableFormat.setGroupingUsed(false);
		assertEquals(tableFormat.format(memory), edt(() -> find(graph, JTable.class, 0).getValueAt(0, 1)));

		// and the next poll's value, pushed by the server while it is open
		waitUntil(() -> series.getItemCount() > loaded, 60);
		assertEquals(memory, edt(() -> series.getValue(loaded).doubleValue()), 0.001);
	}

	@Test
	@Order(3)
	void exchangeMonitorsAreListedOpenedAndSaved() throws Exception
	{
		// an Exchange server's host and a monitor of its active users, as the new Exchange monitor's
		// save builds it, stored behind the licence (the server's checks need Windows)
		int exchange = MonitorHelper.getConstantId(WizardMonitorUtil.EXCHANGE_DEFAULT_PROTOCOL);
		RemoteHost host = new RemoteHost();
		host.setHostName("127.0.0.1");
		host.setProtocol(exchange);
		host.setUser("monitor");
		host.setParaFromText("password=monitor123");
		RemoteHostProcessor.storeRemoteHost(host);
		HashMap info = new HashMap();
		info.put(ExchangeMonitorPanel.SERVICE_FAMILY, "Win32_PerfFormattedData_MSExchangeIS_MSExchangeIS");
		info.put(ExchangeMonitorPanel.SERVICE_NAME, "ActiveUserCount");
		info.put(ExchangeMonitorPanel.INSTANCE, "None");
		info.put(ExchangeMonitorPanel.INTERVAL, "5");
		info.put(ExchangeMonitorPanel.UNIT, "minutes");
		info.put(ExchangeMonitorPanel.THRESHOLD, "100");
		info.put(ExchangeMonitorPanel.HOST_ID, String.valueOf(host.getHostId()));
		info.put(ExchangeMonitorPanel.TIME_OUT, "30000");
		Monitor mail = SaveMonitor.createSingleMonitor(info, "mail-1-ActiveUserCount-127.0.0.1", MonitorHelper.getReadExchangeXML());
		mail.setScheduleId(Scheduler.getInstance().getNextScheduleID());
		TargetWriterAssembly.storeTargetInfo(mail);
		MonitorCache.putMonitor(mail);

		JMenuItem view = item(monitorMenu(), "Exchange Monitors...");
		List<Object> listed = new ArrayList<>();
		List<String> shown = Screens.run(view::doClick, list -> {
			JList monitors = find(list, JList.class, 0);
			for (int i = 0; i < monitors.getModel().getSize(); i++) {
				listed.add(monitors.getModel().getElementAt(i));
			}
			monitors.setSelectedIndex(0);
			click(list, ICommonBundle.OK);
		});
		assertEquals(List.of(), shown);
		assertEquals(List.of("mail@127.0.0.1"), listed);
		// opened in the window system, in view mode
		MonitorExchangeViewer viewer = edt(() -> viewers().get(0));
		// its metric ticked; saved again unchanged (the view's save is named Modify)
		assertTrue(edt(() -> Screens.all(viewer, JCheckBox.class).stream()
				.anyMatch(b -> "Active users".equals(b.getText()) && b.isSelected())));
		assertEquals(List.of("The monitors are saved."), Screens.run(() -> click(viewer, "Modify")));
		Monitor saved = MonitorBroker.getScheduleData(mail.getScheduleId());
		assertEquals(300000, saved.getPeriod());
		assertEquals("None", WizardMonitorUtil.getInstance(saved));
		// its query as the server's start reads it for ExchangeExecutor: the script of the metric's family
		Monitor read = new Monitor();
		Connection con = DefaultConnection.getConnection();
		ProtocolQueryReader.setProtocolQuery(con, read, mail.getScheduleId());
		DefaultConnection.closeConnection(con);
		assertEquals(WizardMonitorUtil.EXCHANGE_PROPERTIES_SCRIPT_FILE, read.getQueryParameters().get(1));
		edt(viewer::close);
	}

	/** the Exchange viewers open in the window system */
	static List<MonitorExchangeViewer> viewers()
	{
		List<MonitorExchangeViewer> viewers = new ArrayList<>();
		for (TopComponent c : TopComponent.getRegistry().getOpened()) {
			if (c instanceof MonitorExchangeViewer) {
				viewers.add((MonitorExchangeViewer) c);
			}
		}
		return viewers;
	}

	@Test
	@Order(4)
	void aNewExchangeMonitorIsRefusedByTheLicence() throws Exception
	{
		JMenuItem create = item(monitorMenu(), "New Exchange Monitor...");
		List<String> shown = Screens.run(create::doClick, first -> {
			find(first, JTextField.class, 0).setText("mail2");
			find(first, JComboBox.class, 0).setSelectedIndex(1);
			// the host's fields are filled after the selection
			SwingUtilities.invokeLater(() -> {
				for (JPasswordField p : Screens.all(first, JPasswordField.class)) {
					p.setText("monitor123");
				}
				click(first, ICommonBundle.NEXT);
			});
		}, Screens.answer(0), Screens.answer(0));
		// the server asks the host for each service family's instances, which needs Windows: both go on without
		assertEquals(2, shown.size(), shown.toString());
		assertTrue(shown.stream().allMatch(m -> m.contains("cannot get the instances")), shown.toString());
		// the viewer of the new monitor, its common metrics offered
		MonitorExchangeViewer viewer = edt(() -> viewers().get(0));
		List<String> metrics = edt(() -> Screens.all(viewer, JCheckBox.class).stream().map(JCheckBox::getText).toList());
		assertTrue(metrics.containsAll(List.of("Active users", "RPC requests")), metrics.toString());
		// one ticked and saved: the server's licence refuses it
		List<String> saved = Screens.run(() -> {
			for (JCheckBox b : Screens.all(viewer, JCheckBox.class)) {
				if ("Active users".equals(b.getText())) {
					b.doClick(0);
				}
			}
			click(viewer, "Save");
		});
		assertEquals(List.of("Failed to create the monitor.", "Failed to create the monitor. mail2-1-ActiveUserCount-127.0.0.1"),
				saved);
		assertEquals(-1, MonitorBroker.getScheduleId("mail2-1-ActiveUserCount-127.0.0.1"));
	}

	static <T> T edt(Callable<T> c) throws Exception
	{
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return (T) result[0];
	}

	static void waitUntil(BooleanSupplier condition, int seconds) throws Exception
	{
		for (long end = System.currentTimeMillis() + seconds * 1000L; !edt(() -> condition.getAsBoolean());) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}
}

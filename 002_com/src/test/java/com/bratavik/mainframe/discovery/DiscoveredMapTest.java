package com.bratavik.mainframe.discovery;

import static com.bratavik.mainframe.Screens.button;
import static com.bratavik.mainframe.Screens.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import net.sf.jasperreports.engine.JasperPrint;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.login.User;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Screens;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.actions.CustomViewAction;
import com.bratavik.mainframe.actions.DeleteAction;
import com.bratavik.mainframe.actions.ExportJpegAction;
import com.bratavik.mainframe.actions.InsertDeviceAction;
import com.bratavik.mainframe.actions.PeriodicalDiscoveryAction;
import com.bratavik.mainframe.actions.SaveAction;
import com.bratavik.mainframe.actions.TopologyBaselineAction;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.ManageViewDialog;
import com.bratavik.mainframe.graph.customview.CustomViewDialog;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.StringTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.tree.TopologyTreeManager;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.JNDIClient;

/**
 * The client against the server (ServerMain started from this module with its own settings, RPC on
 * 9503): the discovery options dialog starts a discovery of the device agents on 127.0.0.2 and
 * 127.0.0.3 (.ci/hosts/snmpd-devices.sh), the discovered map is loaded as the client loads it and
 * shown in the tree, and the discovery report counts what was found; then the map is edited in its
 * view (a device renamed in its property sheet, another deleted), saved, exported as a JPEG and read
 * back from the server; a custom view of the devices is saved and listed in the views dialog. Needs
 * the changes since a baseline are reported after a new discovery; device types are added to and
 * deleted from the device manager; a periodic discovery is scheduled with its options. Needs PostgreSQL and
 * DISPLAY=:99.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DiscoveredMapTest
{
	private static Process server;

	@BeforeAll
	static void startServerAndLogIn() throws Exception
	{
		// the client keeps its local map files under the user's home
		System.setProperty("user.home", Files.createTempDirectory("c2-client").toString());
		server = Screens.startServer(".", "127.0.0.1", "c2-server.log");
		RmiResponse login = LoginMBeanInvoker.login("admin", "admin", JNDIClient.getRMIAdaptor("localhost"));
		Startup.setCurrentUser((User) login.getValue());
		SwingUtilities.invokeAndWait(() -> {
			// the main window the client's dialogs centre on
			JFrame frame = new JFrame("client");
			frame.setSize(800, 600);
			frame.setVisible(true);
			Startup.setFrame(frame);
		});
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		Screens.stop(server);
	}

	@Test
	@Order(1)
	void discoveredDevicesOpenInTheMapTree() throws Exception
	{
		long probe = Probe.LOCAL_PROBE.getId();
		DiscoveryOptionsData saved = ProxyMBeanInvoker.INSTANCE.getDiscoveryOptions(probe, "admin");
		// the community public only, as the server's defaults have it
		DiscoveryOptionsData data = new DiscoveryOptionsData(saved.getSeed(), false, 0, 1000, 10,
				new ReadCommunity[] { new ReadCommunity(null, "public", 1, null, 161) }, false, true, false,
				new ArrayList(), new ArrayList(), saved.getSshData());
		DiscoveryOptionsData[] options = new DiscoveryOptionsData[1];
		SwingUtilities.invokeAndWait(() -> {
			DiscoveryOptionsDialog dialog = new DiscoveryOptionsDialog(data);
			Screens.all(dialog, JTextField.class).get(0).setText("127.0.0.2-127.0.0.3");
			button(dialog, ICommonBundle.OK).doClick();
			assertTrue(dialog.isOK());
			options[0] = dialog.getOptions();
		});
		assertEquals("127.0.0.2-127.0.0.3", options[0].getSeed());
		assertTrue(ProxyMBeanInvoker.INSTANCE.saveDiscoveryOptions(probe, "admin", options[0]));

		assertEquals(Boolean.TRUE, ProxyMBeanInvoker.INSTANCE.doDiscovery(probe, null).getValue());
		assertNotNull(GraphLoader.getInstance().loadViewFilesFromServer());
		// the topology view loads the master map with the topology; its nodes show their type's icon
		NetworkGraphModel map = GraphLoader.loadModel(IGraphParameters.MASTER_MASTER, true);
		for (Object node : map.getNodes())
			assertTrue(((NetworkNode) node).getCurrentDefaultIcon().getIconWidth() > 0, node.toString());

		TreeNode root = new StringTreeNode(true);
		new TopologyTreeManager(root).createTree();
		List<String> names = new ArrayList<>();
		collect(root, names);
		assertTrue(names.contains("127.0.0.2 (device2)"), names.toString());
		assertTrue(names.contains("127.0.0.3"), names.toString());

		TableModel report = DiscoveryReportDialog.createReportModel(ProxyMBeanInvoker.INSTANCE.getLastStatisticData(probe));
		assertEquals(2, report.getValueAt(1, 1), "both addresses pinged");
		assertEquals(1, report.getValueAt(3, 1), "one of them answers SNMP with the community public");
	}

	@Test
	@Order(2)
	void theMapIsEditedSavedAndExported() throws Exception
	{
		FunctionManager.getInstance().applyPermission(Startup.getPermissions());
		DeviceBean device2 = device("127.0.0.2");
		DeviceBean device3 = device("127.0.0.3");
		GraphID map = device2.getTopoGraphIDIndex(0);
		File jpeg = new File(System.getProperty("user.home"), "map.jpg");
		List<String> shown = answering(jpeg, null, () -> {
			ViewComponent view = new ViewComponent(GraphLoader.loadModel(map, false));
			ConsoleComponent console = ConsoleComponent.getInstance();
			console.setCurrentComponent(view);
			console.createTree();
			// the insert device action made with no model shows or hides the map's toolbox
			boolean toolBox = view.getToolBoxVisible();
			new InsertDeviceAction().actionPerformed(null);
			assertEquals(!toolBox, view.getToolBoxVisible());
			NetworkGraph graph = view.getGraph();
			NetworkGraphModel model = (NetworkGraphModel) graph.getModel();

			// found in the tree, renamed in its property sheet
			BeanTreeNode node = (BeanTreeNode) console.findTreeNodeByGraphNode(model.getNodeByBean(device2));
			try {
				property(node, "Name").setValue("core-switch");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertEquals("127.0.0.2 (core-switch)", node.getDisplayName());

			// deleted from the map once confirmed; the tree follows
			graph.setSelectionCells(new Object[] { model.getNodeByBean(device3) });
			SystemAction.get(DeleteAction.class).actionPerformed(null);
			assertNull(model.getNodeByBean(device3));
			assertNull(console.findTreeNodeByGraphNode(new NetworkNode(device3)));

			SystemAction.get(SaveAction.class).actionPerformed(null);
			SystemAction.get(ExportJpegAction.class).actionPerformed(null);
		});
		assertEquals(1, shown.size(), "the delete is confirmed: " + shown);
		assertTrue(ImageIO.read(jpeg).getWidth() > 0, "the map is exported as a JPEG");

		// what the server keeps
		assertNotNull(GraphLoader.getInstance().loadViewFilesFromServer());
		NetworkGraphModel saved = GraphLoader.loadModel(map, true);
		assertEquals("core-switch", GraphLoader.getInstance().getBean(device2.getID()).getDisplayName());
		assertNotNull(saved.getNodeByBean(device2));
		assertNull(saved.getNodeByBean(device3));
	}

	@Test
	@Order(3)
	void aCustomViewOfTheDevicesIsSavedAndListed() throws Exception
	{
		String name = "lab" + System.currentTimeMillis();
		answering(null, w -> {
			if (w instanceof CustomViewDialog && Screens.all((Container) w, JTextField.class).get(0).getText().isEmpty()) {
				Screens.all((Container) w, JTextField.class).get(0).setText(name);
				button((Container) w, ">>").doClick();
				SwingUtilities.invokeLater(() -> button((Container) w, ICommonBundle.OK).doClick());
			}
		}, () -> SystemAction.get(CustomViewAction.class).actionPerformed(null));

		GraphID view = new GraphID("view", name);
		assertTrue(LoginMBeanInvoker.hasGraphView(view));
		assertNotNull(GraphLoader.getInstance().loadViewFilesFromServer());
		NetworkGraphModel model = GraphLoader.loadModel(view, true);
		assertEquals(1, model.getBeans().size(), "the device left on the map after the delete");

		ManageViewDialog[] manage = new ManageViewDialog[1];
		SwingUtilities.invokeAndWait(() -> manage[0] = new ManageViewDialog((java.awt.Frame) null, "", false));
		JTable table = find(manage[0], JTable.class);
		List<Object> views = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			views.add(table.getValueAt(row, 0));
		}
		assertTrue(views.contains(name), views.toString());
	}

	@Test
	@Order(4)
	void changesSinceTheBaselineAreReported() throws Exception
	{
		SystemAction.get(TopologyBaselineAction.class).actionPerformed(null);
		RmiResponse same = TopoDiscoveryMBeanInvoker.compareTopology();
		assertNull(same.getErrorMessage());
		assertNull(same.getValue(), "nothing changed since the baseline");

		// a new discovery brings back the device deleted from the map
		assertEquals(Boolean.TRUE, ProxyMBeanInvoker.INSTANCE.doDiscovery(Probe.LOCAL_PROBE.getId(), null).getValue());
		RmiResponse changed = TopoDiscoveryMBeanInvoker.compareTopology();
		assertNull(changed.getErrorMessage());
		assertFalse(((JasperPrint) changed.getValue()).getPages().isEmpty());
	}

	@Test
	@Order(5)
	void deviceTypesAreAddedAndDeletedInTheDeviceManager() throws Exception
	{
		MediationManagerDialog manager = new MediationManagerDialog();
		MediationData labRouter = new MediationData("1.3.6.1.4.1.99999.7", "Router", null, "Lab 7", "Lab", "", null,
				"lab router", null);
		assertTrue(manager.addMediation(labRouter));
		assertTrue(shownTypes().contains("1.3.6.1.4.1.99999.7"));
		assertTrue(manager.deleteMediationInFile("1.3.6.1.4.1.99999.7", "lab router"));
		assertFalse(shownTypes().contains("1.3.6.1.4.1.99999.7"));
	}

	@Test
	@Order(6)
	void periodicDiscoveryIsScheduledWithItsOptions() throws Exception
	{
		String title = NbBundle.getBundle(PeriodicalDiscoveryDialog.class).getString("dialog_periodicalDiscovery");
		List<Window> handled = new CopyOnWriteArrayList<>();
		answering(null, w -> {
			if (handled.contains(w)) {
				return;
			}
			handled.add(w);
			if (w instanceof DiscoveryOptionsDialog) {
				SwingUtilities.invokeLater(() -> button((Container) w, ICommonBundle.OK).doClick());
			} else if (title.equals(((JDialog) w).getTitle())) {
				JCheckBox enable = find(w, JCheckBox.class);
				if (!enable.isSelected()) {
					enable.doClick();
				}
				// daily, at the third time of the day
				JComboBox period = find(w, JComboBox.class);
				period.setSelectedIndex(2);
				SwingUtilities.invokeLater(() -> {
					((JComboBox) findAll(w, JComboBox.class).get(1)).setSelectedIndex(2);
					button((Container) w, ICommonBundle.OK).doClick();
				});
			}
		}, () -> SystemAction.get(PeriodicalDiscoveryAction.class).actionPerformed(null));

		DiscoverySchedule schedule = ClientProxy.getInstance().getScheduleData();
		assertTrue(schedule.isEnabled());
		assertEquals(2, schedule.getUserPeriod());
		assertEquals(2, schedule.getUserTime());
		assertEquals("127.0.0.2-127.0.0.3", ClientProxy.getInstance().getDiscoveryOptions().getSeed(),
				"the options accepted for the periodic discovery are kept");
	}

	static <T> List<T> findAll(Container c, Class<T> type)
	{
		List<T> all = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				all.add(type.cast(child));
			}
			if (child instanceof Container) {
				all.addAll(findAll((Container) child, type));
			}
		}
		return all;
	}

	/** The sysObjectIDs the device manager lists when it opens. */
	private static List<Object> shownTypes() throws Exception
	{
		List<Object> ids = new ArrayList<>();
		answering(null, w -> {
			JTable table = find(w, JTable.class);
			if (table != null) {
				for (int row = 0; row < table.getRowCount(); row++) {
					ids.add(table.getValueAt(row, 0));
				}
				w.dispose();
			}
		}, () -> new MediationManagerDialog().showOut());
		assertFalse(ids.isEmpty(), "the built-in types are listed");
		return ids;
	}

	private static DeviceBean device(String ip)
	{
		for (Object bean : GraphLoader.getInstance().getAllDevices()) {
			if (ip.equals(((DeviceBean) bean).getFirstIp())) {
				return (DeviceBean) bean;
			}
		}
		throw new AssertionError("no device " + ip);
	}

	private static Node.Property property(Node node, String name)
	{
		for (Node.PropertySet set : node.getPropertySets()) {
			for (Node.Property p : set.getProperties()) {
				if (name.equals(p.getName())) {
					return p;
				}
			}
		}
		throw new AssertionError("no property " + name);
	}

	/**
	 * Runs screen code on the event thread, answering yes to its questions, saving to the given file in
	 * its file choosers and handing its other dialogs to other; returns the questions.
	 */
	private static List<String> answering(File file, Consumer<Window> other, Runnable r) throws Exception
	{
		List<String> questions = new CopyOnWriteArrayList<>();
		Timer timer = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) {
					continue;
				}
				JOptionPane pane = find(w, JOptionPane.class);
				JFileChooser chooser = find(w, JFileChooser.class);
				if (pane != null) {
					questions.add(String.valueOf(pane.getMessage()));
					pane.setValue(JOptionPane.YES_OPTION);
				} else if (chooser != null) {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				} else if (other != null) {
					other.accept(w);
				}
			}
		});
		timer.start();
		try {
			SwingUtilities.invokeAndWait(r);
		} finally {
			timer.stop();
		}
		return questions;
	}

	private static void collect(Node node, List<String> names)
	{
		for (Node child : node.getChildren().getNodes()) {
			names.add(child.getDisplayName());
			collect(child, names);
		}
	}
}

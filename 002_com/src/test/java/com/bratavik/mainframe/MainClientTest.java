package com.bratavik.mainframe;

import static com.bratavik.mainframe.Screens.all;
import static com.bratavik.mainframe.Screens.answer;
import static com.bratavik.mainframe.Screens.click;
import static com.bratavik.mainframe.Screens.closed;
import static com.bratavik.mainframe.Screens.onEdt;
import static com.bratavik.mainframe.Screens.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.pushingpixels.flamingo.api.common.model.Command;
import org.pushingpixels.flamingo.api.common.model.CommandGroup;
import org.pushingpixels.flamingo.api.common.projection.CommandButtonProjection;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.update.UpdateFileUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.actions.ApplyLicenseAction;
import com.bratavik.mainframe.actions.ToFrontAction;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.login.LicenseDialog;
import com.bratavik.mainframe.login.LoginDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.login.ManageOrganizationDialog;
import com.bratavik.mainframe.login.PermissionsDialog;
import com.bratavik.mainframe.login.UserAdminDialog;
import com.bratavik.mainframe.login.UserInfoDialog;
import com.bratavik.mainframe.login.UserPasswordDialog;
import com.bratavik.mainframe.trapreceiver.TrapReceiverConfigMbeanInvoker;
import com.bratavik.mainframe.update.InstallPatch;
import com.bratavik.mainframe.update.UpdateClientDialog;
import com.bratavik.mainframe.update.UpdateListener;
import com.bratavik.mainframe.update.UpdateSystemMBeanInvoker;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.MspMasterProbeTest;

/**
 * The monitor client against the server started as the README starts it (ServerMain, its home a
 * copy of 002_com's with schema c1test of the bratavik database and the RPC at 127.0.0.31:9503,
 * DISPLAY=:99): the login of MainClient's start (Startup.login) up to the licence check, which
 * stays in force; then the main window as MainClient builds it after a login, and from its menus
 * the users, permissions, organisations, password, about, licence and patch screens.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainClientTest
{
	private static final String USER = "c1oper";
	private static final String ORG = "C1 Lab";
	private static final String SERVER = "127.0.0.31";
	private static Path home;
	private static Process server;
	private static File patchedFile;

	@BeforeAll
	static void startServer() throws Exception
	{
		// the client keeps its settings under the user's home
		System.setProperty("user.home", Files.createTempDirectory("c1-client").toString());
		// the server's home: 002_com's, with its settings pointed at schema c1test and address 127.0.0.31
		home = Files.createTempDirectory("c1-server");
		Path conf = Files.createDirectories(home.resolve("server/default/conf"));
		for (Path p : List.of(Paths.get("data"), Paths.get("server/default/deploy"))) {
			Files.createSymbolicLink(home.resolve(p), p.toAbsolutePath());
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("server/default/conf"))) {
			for (Path p : files) {
				if (!p.endsWith("server.properties")) {
					Files.createSymbolicLink(conf.resolve(p.getFileName()), p.toAbsolutePath());
				}
			}
		}
		String settings = Files.readString(Paths.get("server/default/conf/server.properties"))
				.replace("stringtype=unspecified", "stringtype=unspecified&currentSchema=c1test")
				.replace("bindAddress=127.0.0.1", "bindAddress=" + SERVER).replace("trapReceiver=true", "trapReceiver=false");
		Files.writeString(conf.resolve("server.properties"), settings);
		MspMasterProbeTest.sql("bratavik", "DROP SCHEMA IF EXISTS c1test CASCADE; CREATE SCHEMA c1test");
		server = Screens.startServer(home.toString(), SERVER, "c1-server.log");
		// MainClient.main's first steps: the settings copied from the client's home, the log
		Method copy = MainClient.class.getDeclaredMethod("copyConfigFiles");
		copy.setAccessible(true);
		copy.invoke(null);
		Startup.configLogger();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		Screens.stop(server);
		if (patchedFile != null) {
			patchedFile.delete();
			patchedFile.getParentFile().delete();
		}
	}

	@Test
	@Order(1)
	void loginRefusesAWrongPasswordThenStopsAtTheMissingLicence() throws Exception
	{
		Thread start = new Thread(Startup::login);
		start.setDaemon(true);
		start.start();
		LoginDialog first = window(LoginDialog.class);
		logIn(first, "admin", "wrong");
		assertEquals(login("MSG_login_dialog_1"), answer());

		logIn(first, "admin", "admin");
		assertEquals(login("LicenseDialog_msg_noLicense"), answer());
		LicenseDialog licence = window(LicenseDialog.class);
		File key = File.createTempFile("c1-licence", ".lic");
		Files.write(key.toPath(), "license=none".getBytes(StandardCharsets.UTF_8));
		onEdt(() -> all(licence, JTextField.class).get(0).setText(key.getPath()));
		click(licence, ICommonBundle.OK);
		assertEquals(NbBundle.getMessage(ApplyLicenseAction.class, "actions_apply_license_msg_invalidLicense"), answer());
		assertTrue(licence.isShowing(), "a refused licence keeps the dialog");
		click(licence, ICommonBundle.CANCEL);

		// the login dialog comes back: the main window stays behind the licence
		LoginDialog second = window(LoginDialog.class, d -> d != first);
		assertEquals(LoginDialog.LICENSE_INVALID_ERR, first.getReturnCode());
		assertEquals("admin", Startup.getCurrentUserName());
		onEdt(second::dispose);
	}

	/** what MainClient.main does once the login has passed */
	@Test
	@Order(2)
	void mainWindowShowsTheRibbonMenusAndViews() throws Exception
	{
		Startup.initBeforeShow();
		setStatic("_subscribeID", JNDIClient.getRMIAdaptor().getSubscriberID());
		boolean smtp = TrapReceiverConfigMbeanInvoker.shouldConfigSMTPServer();
		boolean discovery = TopoDiscoveryMBeanInvoker.shouldConfirmFirstDiscovery();
		onEdt(() -> {
			JFrame.setDefaultLookAndFeelDecorated(false);
			MenuManager.applySkin(ClientConfig.getProperty("skin"), false);
			MainClient main = new MainClient();
			setStatic("_main", main);
			main.configureRibbon();
			main.setSize(1080, 800);
			SwingUtil.centerOnScreen(main);
			main.setVisible(true);
			Startup.setFrame(main);
			MenuManager.updateCustomViewMenu(GraphLoader.getInstance().loadViewFilesFromServer());
			Startup.postMainWindow();
		});
		// the first run's questions, left unanswered
		if (smtp) {
			assertEquals(NbBundle.getMessage(Startup.class, "Startup_msg_configSMTP"), answer(JOptionPane.CLOSED_OPTION, null));
		}
		if (discovery) {
			assertEquals(NbBundle.getMessage(Startup.class, "Startup_msg_firstDiscovery"),
					answer(JOptionPane.CLOSED_OPTION, null));
			TopoDiscoveryMBeanInvoker.setDiscovered(false);
		}

		MainClient main = MainClient.getInstance();
		List<String> anchored = new ArrayList<String>();
		for (CommandButtonProjection<?> p : main.getRibbon().getAnchoredCommands()) {
			anchored.add(((Command) p.getContentModel()).getText());
		}
		assertEquals(List.of("Manage Monitors", "Add Monitor", "Monitors", "Discovery", "Alarms"), anchored);
		List<String> menu = new ArrayList<String>();
		for (CommandGroup group : main.getRibbon().getApplicationMenuProjection().getContentModel().getCommandGroups()) {
			for (Command c : group.getCommands()) {
				menu.add(c.getText());
			}
		}
		assertEquals(List.of("File", "Edit", "Discovery", "Performance Management", "Alarm", "Settings",
				"User Configuration", "Theme", "Help", "Exit"), menu);
		for (int i = 0; i < 600 && tabs().size() < 3; i++) {
			Thread.sleep(100);
		}
		assertTrue(tabs().containsAll(List.of("Topology View", "Alarm Browser", "Monitors")), tabs().toString());

		// each Back step records the view it leaves for Forward once: two views, two Forward steps
		ToFrontAction forward = SystemAction.get(ToFrontAction.class);
		onEdt(() -> {
			forward.clearFront();
			forward.pushFrontGraphID(new ViewID("Topology View", new GraphID("view", "a")));
			forward.pushFrontGraphID(new ViewID("Topology View", new GraphID("view", "b")));
		});
		Field history = ToFrontAction.class.getDeclaredField("_frontGraphIDs");
		history.setAccessible(true);
		assertEquals(2, ((List<?>) history.get(null)).size());
		onEdt(forward::clearFront);
	}

	@Test
	@Order(3)
	void usersPermissionsOrganisationsAndPasswordFromTheMenus() throws Exception
	{
		run("Settings", "Organization");
		ManageOrganizationDialog orgs = window(ManageOrganizationDialog.class);
		click(orgs, ICommonBundle.ADD);
		assertEquals(login("MSG_org_name"), answer(JOptionPane.OK_OPTION, ORG));
		onEdt(() -> assertTrue(names(all(orgs, JList.class).get(0)).contains(ORG)));
		click(orgs, ICommonBundle.OK);
		closed(orgs);

		// a new operator in the new organisation
		run("User Configuration", "Users");
		UserAdminDialog users = window(UserAdminDialog.class);
		click(users, ICommonBundle.ADD);
		UserInfoDialog info = window(UserInfoDialog.class);
		onEdt(() -> {
			List<JTextField> fields = all(info, JTextField.class);
			fields.get(0).setText(USER);
			fields.get(1).setText("C1 Operator");
			fields.get(2).setText("pw-one");
			fields.get(3).setText("pw-one");
			all(info, JComboBox.class).get(0).setSelectedItem(UserAdminDialog.STRING_OPERATOR);
			all(info, JList.class).get(0).setSelectedValue(ORG, false);
		});
		click(info, ">>");
		click(info, ICommonBundle.OK);
		closed(info);
		onEdt(() -> assertEquals(UserAdminDialog.STRING_OPERATOR, cell(users.getUserTable(), USER, 2)));
		User stored = user(USER);
		assertTrue(stored.isOperator() && stored.isActive());
		assertEquals(List.of(ORG), stored.getOrganizations());
		click(users, ICommonBundle.CLOSE);
		closed(users);

		// the observers may now use the performance screens; saved, shown again, and taken back
		run("User Configuration", "Permissions");
		PermissionsDialog permissions = window(PermissionsDialog.class);
		onEdt(() -> all(permissions, JTable.class).get(0).setValueAt(Boolean.TRUE, 3, 3));
		click(permissions, ICommonBundle.OK);
		closed(permissions);
		assertEquals(Boolean.TRUE, LoginMBeanInvoker.getObserverPermissions()[3]);
		run("User Configuration", "Permissions");
		PermissionsDialog again = window(PermissionsDialog.class);
		onEdt(() -> {
			JTable table = all(again, JTable.class).get(0);
			assertEquals(Boolean.TRUE, table.getValueAt(3, 3));
			table.setValueAt(Boolean.FALSE, 3, 3);
		});
		click(again, ICommonBundle.OK);
		closed(again);
		assertEquals(Boolean.FALSE, LoginMBeanInvoker.getObserverPermissions()[3]);

		// the operator changes its own password
		User admin = logIn("admin", "admin");
		Startup.setCurrentUser(logIn(USER, "pw-one"));
		closed(changePassword("pw-one", "pw-two", "pw-two"));
		assertNotNull(logIn(USER, "pw-two"));
		assertNull(logIn(USER, "pw-one"));
		Startup.setCurrentUser(admin);

		// the operator and the organisation are removed again
		run("User Configuration", "Users");
		UserAdminDialog list = window(UserAdminDialog.class);
		onEdt(() -> select(list.getUserTable(), USER));
		click(list, ICommonBundle.DELETE);
		assertEquals(NbBundle.getMessage(UserAdminDialog.class, "MSG_user_admin_delete_confirm", USER),
				answer(JOptionPane.YES_OPTION, null));
		onEdt(() -> assertNull(cell(list.getUserTable(), USER, 0)));
		assertNull(user(USER));
		click(list, ICommonBundle.CLOSE);
		run("Settings", "Organization");
		ManageOrganizationDialog orgs2 = window(ManageOrganizationDialog.class);
		onEdt(() -> {
			JList l = all(orgs2, JList.class).get(0);
			for (int i = 0; i < l.getModel().getSize(); i++) {
				if (ORG.equals(l.getModel().getElementAt(i).toString())) {
					l.setSelectedIndex(i);
				}
			}
		});
		click(orgs2, ICommonBundle.DELETE);
		onEdt(() -> assertFalse(names(all(orgs2, JList.class).get(0)).contains(ORG)));
		click(orgs2, ICommonBundle.OK);
		closed(orgs2);
	}

	@Test
	@Order(4)
	void aboutShowsTheLicenceStateAndAPatchReachesTheClients() throws Exception
	{
		run("Help", "About");
		AboutDialog about = window(AboutDialog.class);
		String text = all(about, JLabel.class).get(0).getText();
		assertTrue(text.contains(LoginMBeanInvoker.getImplementationVersion()) && text.contains("admin")
				&& text.contains(NbBundle.getMessage(AboutDialog.class, "AboutDialog_no_license")), text);
		click(about, ICommonBundle.CLOSE);
		closed(about);

		// Help > Apply Patch: a patch of one client file, installed here and handed to the server
		File patch = File.createTempFile("c1-patch", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(patch))) {
			zip.putNextEntry(new ZipEntry("patchinfos.properties"));
			zip.write("validversion=7.1\nupdatetime=2030.01.02\n".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("client/c1-patch.txt"));
			zip.write("patched".getBytes(StandardCharsets.UTF_8));
		}
		patchedFile = new File(UpdateFileUtil.getSystemHome(), "client/c1-patch.txt");
		long patchDate = new GregorianCalendar(2030, 0, 2).getTimeInMillis();
		run("Help", "Apply Patch");
		JDialog choose = window(JDialog.class, d -> !all(d, JFileChooser.class).isEmpty());
		onEdt(() -> {
			JFileChooser chooser = all(choose, JFileChooser.class).get(0);
			chooser.setSelectedFile(patch);
			chooser.approveSelection();
		});
		assertEquals(NbBundle.getMessage(InstallPatch.class, "update_done"), answer());
		onEdt(window(UpdateClientDialog.class)::dispose);
		assertEquals("patched", Files.readString(patchedFile.toPath()));
		assertEquals(patchDate, ClientConfig.getLongValue("patchDate"));
		assertEquals(patchDate, UpdateSystemMBeanInvoker.getServerPatchDate().getTime());
		assertEquals(List.of("client/c1-patch.txt"), List.of(UpdateSystemMBeanInvoker.getClientFilesName()));

		// a client with an older patch takes the files when the server announces the patch
		patchedFile.delete();
		ClientConfig.setProperty("patchDate", "0");
		UpdateListener.INSTANCE.update();
		UpdateClientDialog update = window(UpdateClientDialog.class);
		String done = NbBundle.getMessage(UpdateListener.class, "update_client_success");
		JList steps = all(update, JList.class).get(0);
		for (int i = 0; i < 600 && !names(steps).contains(done); i++) {
			Thread.sleep(100);
		}
		assertTrue(names(steps).contains(done), names(steps).toString());
		onEdt(update::dispose);
		assertEquals("patched", Files.readString(patchedFile.toPath()));
		assertEquals(patchDate, ClientConfig.getLongValue("patchDate"));
	}

	@Test
	@Order(5)
	void loginNeedsANameAndAnActiveUser() throws Exception
	{
		assertTrue(LoginMBeanInvoker.addUser(new User("c1idle", "C1 Idle", "pw-idle", User.USER_OBSERVER, false, null))
				.isSuccess());
		LoginDialog[] dialogs = new LoginDialog[1];
		onEdt(() -> {
			dialogs[0] = new LoginDialog();
			dialogs[0].setVisible(true);
		});
		LoginDialog dialog = dialogs[0];
		logIn(dialog, "", "pw");
		assertEquals("Name cannot be empty", answer());
		logIn(dialog, "c1idle", "pw-idle");
		assertEquals(login("MSG_login_dialog_2"), answer());
		assertEquals(LoginDialog.PASSWORD_INCORRECT_ERR, dialog.getReturnCode());
		onEdt(dialog::dispose);
	}

	@Test
	@Order(6)
	void userScreensRefuseSelfDeletionADuplicateNameAndAWrongOldPassword() throws Exception
	{
		run("User Configuration", "Users");
		UserAdminDialog users = window(UserAdminDialog.class);
		onEdt(() -> select(users.getUserTable(), "admin"));
		click(users, ICommonBundle.DELETE);
		assertEquals(NbBundle.getMessage(UserAdminDialog.class, "MSG_user_admin_delete_self"), answer());
		click(users, ICommonBundle.ADD);
		UserInfoDialog info = window(UserInfoDialog.class);
		onEdt(() -> {
			List<JTextField> fields = all(info, JTextField.class);
			fields.get(0).setText("admin");
			fields.get(1).setText("Second Admin");
			fields.get(2).setText("pw-x");
			fields.get(3).setText("pw-x");
		});
		click(info, ICommonBundle.OK);
		assertEquals(NbBundle.getMessage(ResponseUserManage.class, "MSG_exist"), answer());
		assertTrue(info.isShowing());
		click(info, ICommonBundle.CANCEL);
		closed(info);
		click(users, ICommonBundle.CLOSE);
		closed(users);

		UserPasswordDialog password = changePassword("not-admin", "pw-x", "pw-x");
		assertEquals(login("MSG_passwd_dialog_0"), answer());
		onEdt(() -> {
			List<JPasswordField> fields = all(password, JPasswordField.class);
			fields.get(0).setText("admin");
			fields.get(2).setText("pw-y");
		});
		click(password, ICommonBundle.OK);
		assertEquals(login("MSG_passwd_dialog_1"), answer());
		click(password, ICommonBundle.CANCEL);
		closed(password);
		assertNotNull(logIn("admin", "admin"));
	}

	private static String login(String key)
	{
		return NbBundle.getMessage(LoginDialog.class, key);
	}

	/** types into the login dialog (name, password, the test's server) and presses OK */
	private static void logIn(LoginDialog dialog, String name, String password) throws Exception
	{
		onEdt(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			for (JTextField f : all(dialog, JTextField.class)) {
				if (f instanceof JPasswordField) {
					f.setText(password);
				} else {
					fields.add(f);
				}
			}
			fields.get(0).setText(name);
			fields.get(1).setText(SERVER);
		});
		click(dialog, ICommonBundle.OK);
	}

	private static User logIn(String name, String password) throws Exception
	{
		return (User) LoginMBeanInvoker.login(name, password, JNDIClient.getRMIAdaptor()).getValue();
	}

	/** User Configuration > Change Password, filled in and confirmed */
	private static UserPasswordDialog changePassword(String old, String password, String confirm) throws Exception
	{
		run("User Configuration", "Change Password");
		UserPasswordDialog dialog = window(UserPasswordDialog.class);
		onEdt(() -> {
			List<JPasswordField> fields = all(dialog, JPasswordField.class);
			fields.get(0).setText(old);
			fields.get(1).setText(password);
			fields.get(2).setText(confirm);
		});
		click(dialog, ICommonBundle.OK);
		return dialog;
	}

	/** runs an item of the ribbon's application menu as a click does */
	private static void run(String menu, String item)
	{
		for (CommandGroup group : MainClient.getInstance().getRibbon().getApplicationMenuProjection().getContentModel()
				.getCommandGroups()) {
			for (Command c : group.getCommands()) {
				if (menu.equals(c.getText())) {
					for (CommandGroup sub : c.getSecondaryContentModel().getCommandGroups()) {
						for (Command i : sub.getCommands()) {
							if (item.equals(i.getText())) {
								SwingUtilities.invokeLater(() -> i.getAction().commandActivated(null));
								return;
							}
						}
					}
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	private static void setStatic(String field, Object value)
	{
		try {
			Field f = MainClient.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> tabs()
	{
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < MainClient.getInstance().getTabbedPane().getTabCount(); i++) {
			titles.add(MainClient.getInstance().getTabbedPane().getTitleAt(i));
		}
		return titles;
	}

	private static List<String> names(JList list)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			names.add(String.valueOf(list.getModel().getElementAt(i)));
		}
		return names;
	}

	/** the value in a column of the user table's row of a user, null without such a row */
	private static Object cell(JTable table, String name, int column)
	{
		for (int row = 0; row < table.getModel().getRowCount(); row++) {
			if (name.equals(table.getModel().getValueAt(row, 0))) {
				return table.getModel().getValueAt(row, column);
			}
		}
		return null;
	}

	private static void select(JTable table, String name)
	{
		for (int row = 0; row < table.getRowCount(); row++) {
			if (name.equals(table.getValueAt(row, 0))) {
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	private static User user(String name)
	{
		for (Object o : LoginMBeanInvoker.getAllUsers()) {
			if (name.equals(((User) o).getName())) {
				return (User) o;
			}
		}
		return null;
	}
}

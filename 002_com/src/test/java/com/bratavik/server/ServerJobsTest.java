package com.bratavik.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.login.Organization;
import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.update.UpdateSystemMBeanInvoker;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.SystemStatusMBeanInvoker;
import com.bratavik.server.msp.MspMasterProbeTest;
import com.bratavik.server.util.LicenseServerProxy;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's jobs as the client reaches them: ServerMain started in this JVM (home a temporary
 * copy of 002_com's, database schema s2test of the bratavik database, created by the start; RPC and
 * traps at 127.0.0.21, traps on port 16221), the client's RMIAdaptor and MBean invokers on 9503.
 * Needs PostgreSQL and the SMTP sink on 127.0.0.1:2525 (maildir /tmp/smtp-sink).
 */
class ServerJobsTest {
    static final String ADDRESS = "127.0.0.21";
    static final String SCHEMA = "s2test";
    static Path home;
    static RMIAdaptor adaptor;

    @BeforeAll
    static void start() throws Exception {
        home = Files.createTempDirectory("s2").resolve("home");
        Files.createDirectories(home.resolve("server/default"));
        Files.createSymbolicLink(home.resolve("server/default/conf"), Paths.get("server/default/conf").toAbsolutePath());
        System.setProperty("app.home", home.toString());
        String url = ServerPropertiesFile.getProperty("database.url");
        MspMasterProbeTest.sql("bratavik", "DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE; CREATE SCHEMA " + SCHEMA);
        ServerPropertiesFile.setProperty("database.url", url + "&currentSchema=" + SCHEMA);
        ServerPropertiesFile.setProperty("bindAddress", ADDRESS);
        ServerConfig.updateCache(ServerConfig.TRAP_RECEIVER_PORT, "16221");
        ServerMain.start();
        adaptor = JNDIClient.getRMIAdaptor(ADDRESS);
    }

    @AfterAll
    static void stop() {
        ServerMain.stop();
    }

    static Object call(String service, String method, Object... args) throws Exception {
        String[] types = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass().getName();
        }
        return adaptor.invoke("nMaster:service=" + service, method, args, types);
    }

    @Test
    void startCreatesTheSchemaRegistersTheMBeansAndServesTheRpc() throws Exception {
        try (Connection conn = DriverManager.getConnection(ServerPropertiesFile.getProperty("database.url"),
                "bratavik", "bratavik"); Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT name_c FROM " + SCHEMA + ".user_t")) {
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
        }
        for (String name : new String[] { "TopoDiscovery", "TrapReceiverConfig", "SystemStatus", "TrapReceiverHelper",
                "Login", "expression", "Graph2Db", "DBClear", "PMScheduleAssigner", "ReportSchedule",
                "PMDBMonitorProvider", "GraphScheduleAssigner", "PeriodicalDiscovery", "AlarmEscalation", "MonitorGraph",
                "Exchange", "MSSql", "SmtpConfig", "SendTestEmail", "GlobalCallbackServerProxy", "UpdateSystem", "Proxy",
                "PMDBSingletonScheduleProvider", "EscalationScheduleProvider", "RealTimer", "Startup",
                "ReportDBScheduleProvider", "GraphScheduleProvider", "DiscoveryScheduleProvider" }) {
            assertTrue(MBeanManager.getInstance().isRegistered(MBeanUtil.create("nMaster:service=" + name)), name);
        }
        // the trap receiver holds its port
        for (int i = 0; i < 50 && trapPortFree(); i++) {
            Thread.sleep(200);
        }
        assertFalse(trapPortFree());
        assertArrayEquals(new String[] { ADDRESS }, (String[]) call("SystemStatus", "getServerIpAddresses"));
    }

    static boolean trapPortFree() {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(ADDRESS, 16221))) {
            return true;
        } catch (Exception e) {
            return !(e instanceof BindException);
        }
    }

    @Test
    void loginOverRpcAndAWrongPasswordRefused() throws Exception {
        User admin = (User) LoginMBeanInvoker.login("admin", "admin", JNDIClient.getSingletonRMIAdaptor()).getValue();
        assertEquals("admin", admin.getName());
        assertTrue(admin.isAdministrator());
        RmiResponse refused = LoginMBeanInvoker.login("admin", "wrong", adaptor);
        assertNotNull(refused);
        assertNull(refused.getValue());
        assertNull(LoginMBeanInvoker.login("nobody", "admin", adaptor).getValue());
        assertTrue(((List<?>) LoginMBeanInvoker.getAllUsers()).stream().anyMatch(u -> "admin".equals(((User) u).getName())));
    }

    @Test
    void usersOrganizationsAndPermissions() throws Exception {
        assertTrue(LoginMBeanInvoker.addOrganization(new Organization("Lab", Collections.emptyList(), Arrays.asList("v1"))));
        User user = new User("jdoe", "J. Doe", "first", User.USER_OPERATOR, true, Arrays.asList("Lab"));
        assertTrue(LoginMBeanInvoker.addUser(user).isSuccess());
        // stored as salt, PBKDF2 rounds and hash; a password stored before as salt and SHA-256 still logs in
        assertTrue(MspMasterProbeTest.sql("bratavik", "SELECT password_c FROM " + SCHEMA + ".user_t WHERE name_c=?",
                "jdoe").matches("[0-9a-f]{32}:600000:[0-9a-f]{64}"));
        MspMasterProbeTest.sql("bratavik", "INSERT INTO " + SCHEMA + ".user_t VALUES ('older', '', ?, 100, 'Y')",
                "5a1e0b2c7d9f4e63:26179585b179f9875c7c6649d8851e7f4d0e283d154e1dfa1e8840cbb7101c42");
        assertEquals("older", ((User) LoginMBeanInvoker.login("older", "admin", adaptor).getValue()).getName());
        assertEquals(ResponseUserManage.EXIST_USER, LoginMBeanInvoker.addUser(user).getErrorMSG());
        assertEquals("jdoe", ((User) LoginMBeanInvoker.login("jdoe", "first", adaptor).getValue()).getName());

        User changed = new User("jdoe", "Jane Doe", User.DEFAULT_PASSWORD_VIEW, User.USER_OBSERVER, false, null);
        changed.setDeletedOrgs(Arrays.asList("Lab"));
        assertTrue(LoginMBeanInvoker.modifyUserInfo(changed).isSuccess());
        User read = (User) LoginMBeanInvoker.login("jdoe", "first", adaptor).getValue();
        assertEquals("Jane Doe", read.getFullName());
        assertTrue(read.isObserver());
        assertFalse(read.isActive());
        assertEquals(Collections.emptyList(), read.getOrganizations());

        assertTrue(LoginMBeanInvoker.changePassword("jdoe", "second"));
        assertNull(LoginMBeanInvoker.login("jdoe", "first", adaptor).getValue());
        assertNotNull(LoginMBeanInvoker.login("jdoe", "second", adaptor).getValue());

        Organization lab = new Organization("Lab", null, null);
        lab.setInsertedUsers(Arrays.asList("jdoe"));
        lab.setDeletedUsers(Collections.emptyList());
        lab.setInsertedViews(Arrays.asList("v2"));
        lab.setDeletedViews(Arrays.asList("v1"));
        assertTrue(LoginMBeanInvoker.modifyOrganization(lab));
        Organization stored = (Organization) ((List<?>) LoginMBeanInvoker.getOrganizations().getValue()).get(0);
        assertEquals(Arrays.asList("jdoe"), stored.getUsers());
        assertEquals(Arrays.asList("v2"), stored.getViewIDs());
        assertTrue(LoginMBeanInvoker.removeOrganization(lab));
        assertEquals(Collections.emptyList(), LoginMBeanInvoker.getOrganizations().getValue());

        assertTrue(LoginMBeanInvoker.deleteUser("jdoe").isSuccess());
        assertEquals(ResponseUserManage.INEXISTENT_USER, LoginMBeanInvoker.deleteUser("jdoe").getErrorMSG());
        assertNull(LoginMBeanInvoker.login("jdoe", "second", adaptor).getValue());

        Object[][] permissions = new Object[7][3];
        for (int row = 0; row < 7; row++) {
            permissions[row] = new Object[] { Boolean.TRUE, Boolean.valueOf(row % 2 == 0), Boolean.FALSE };
        }
        assertTrue(LoginMBeanInvoker.savePermissions(permissions));
        assertArrayEquals(permissions, LoginMBeanInvoker.getPermissions());
        assertEquals(Boolean.TRUE, LoginMBeanInvoker.getOperatorPermissions()[2]);
        assertEquals(Boolean.FALSE, LoginMBeanInvoker.getOperatorPermissions()[1]);
    }

    @Test
    void systemStatusLicenceAndUpdate() throws Exception {
        assertArrayEquals(new String[] { ADDRESS }, SystemStatusMBeanInvoker.getServerIpAddresses());
        assertEquals(LicenseServerProxy.NO_LICENSE, LoginMBeanInvoker.hasValidLicense());
        assertEquals(LicenseServerProxy.INVALID_LICENSE, LoginMBeanInvoker.applyLicense("license.lic"));

        assertEquals(7.0f, UpdateSystemMBeanInvoker.getServerCurrentVersion());
        assertNull(UpdateSystemMBeanInvoker.getServerPatchDate());
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(patch)) {
            zip.putNextEntry(new ZipEntry("patchinfos.properties"));
            zip.write("updatetime=2026.03.04\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("client/lib/patched.txt"));
            zip.write("client".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("server/default/lib/patched.txt"));
            zip.write("server".getBytes("UTF-8"));
        }
        assertTrue(UpdateSystemMBeanInvoker.updateAllServers(patch.toByteArray()));
        UpdateSystemMBeanInvoker.updateAllServersSuccess(false);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime(), UpdateSystemMBeanInvoker.getServerPatchDate());
        assertEquals(Arrays.asList("client/lib/patched.txt"), Arrays.asList(UpdateSystemMBeanInvoker.getClientFilesName()));
        assertEquals("client", new String(UpdateSystemMBeanInvoker.getClientFile("patched.txt"), "UTF-8"));
        // server files go below the install's parent
        assertEquals("server", new String(Files.readAllBytes(home.resolveSibling("server/default/lib/patched.txt")), "UTF-8"));
    }

    @Test
    void smtpSettingsAndATestMailToTheSink() throws Exception {
        assertEquals(Boolean.TRUE, call("SmtpConfig", "saveConfig", "127.0.0.1:2525", "monitor@s2.test", "", ""));
        String[] config = (String[]) call("SmtpConfig", "getConfig");
        assertEquals("127.0.0.1:2525", config[0]);
        assertEquals("monitor@s2.test", config[1]);

        File maildir = new File("/tmp/smtp-sink/new");
        String to = "admin" + System.nanoTime() + "@s2.test";
        RmiResponse sent = (RmiResponse) call("SendTestEmail", "sendTestEmail", config[0], to, config[1], "", "");
        assertEquals(Boolean.TRUE, sent.getValue(), sent.getErrorMessage());
        String mail = null;
        for (int i = 0; i < 50 && mail == null; i++) {
            File[] files = maildir.listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                String text = new String(Files.readAllBytes(files[j].toPath()), "UTF-8");
                if (text.contains(to)) {
                    mail = text;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(mail);
        assertTrue(mail.contains("From: monitor@s2.test"));
        RmiResponse refused = (RmiResponse) call("SendTestEmail", "sendTestEmail", "127.0.0.1:2", to, config[1], "", "");
        assertEquals(Boolean.FALSE, refused.getValue());
    }
}

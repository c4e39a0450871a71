package com.bratavik.server.msp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.server.ServerMain;
import com.bratavik.server.util.ServerPropertiesFile;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.util.AgentProperties;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

/**
 * The README's two-server run: a master (home msp/master, RPC 9503) and a probe (home msp/probe,
 * database bratavik_probe, RPC 9513), each a ServerMain process, driven as the client does through
 * their RPC.
 */
public class MspMasterProbeTest
{
	private static final String MASTER = "nMaster:service=MasterMSP";

	private static Process master;

	@BeforeAll
	static void startMaster() throws Exception
	{
		master = start("msp/master", "master");
		waitFor(() -> call(9503, MASTER, "getActiveProbes") != null);
		sql("bratavik", "DELETE FROM msp_probe");
	}

	@AfterAll
	static void stopMaster() throws Exception
	{
		stop(master);
	}

	@Test
	void probeRegistersAndIsShownActive() throws Exception
	{
		login("", Authentication.USERNAME_PASSWORD);
		Process probe = startProbe("secret");
		try {
			waitFor(() -> !activeProbes().isEmpty());
			Probe active = (Probe) activeProbes().get(0);
			assertEquals("Probe One", active.getName());
			assertTrue(active.getId() >= Probe.ID_RANGE);
			assertEquals(String.valueOf(active.getId()), sql("bratavik_probe",
					"SELECT value_c FROM properties_t WHERE name_c=?", "msp.probeID"));
		} finally {
			stop(probe);
		}
	}

	@Test
	void masterCommandRunsOnTheProbe() throws Exception
	{
		login("", Authentication.USERNAME_PASSWORD);
		Process probe = startProbe("secret");
		try {
			waitFor(() -> !activeProbes().isEmpty());
			long probeID = ((Probe) activeProbes().get(0)).getId();
			// Proxy routes the probe's ID through MasterMSP, whose command the probe runs and answers
			assertEquals(Boolean.TRUE, call(9503, "nMaster:service=Proxy", "isNodeReachable",
					new Object[] {probeID, "127.0.0.1"}, "long", String.class.getName()));
			// an SNMP get the probe sends to the snmpd beside it: sysName.0
			SnmpPdu pdu = (SnmpPdu) call(9503, "nMaster:service=Proxy", "snmpGetRequest",
					new Object[] {probeID, new AgentProperties("127.0.0.1", 161, "public"), "1.3.6.1.2.1.1.5.0"}, "long",
					AgentProperties.class.getName(), String.class.getName());
			assertEquals("testhost", pdu.getFirstVarBind().getValue().toString());
			// a trace route the probe runs with the system's traceroute
			String trace = (String) call(9503, MASTER, "traceRoute", new Object[] {activeProbes().get(0), "127.0.0.1", 3},
					Probe.class.getName(), String.class.getName(), "int");
			assertTrue(trace.contains("127.0.0.1"), trace);
		} finally {
			stop(probe);
		}
	}

	@Test
	void masterLogsLoadsItsMibsAndServesTheMonitorCatalogue() throws Exception
	{
		// its home links the single server's conf files, mibs and images
		assertArrayEquals(Files.readAllBytes(Paths.get("server/default/conf/client-monitor.xml")), (byte[]) call(9503,
				"nMaster:service=PMDBMonitorProvider", "getMonitorXML", new Object[] {"client-monitor.xml"}, "java.lang.String"));
		String log = new String(Files.readAllBytes(Paths.get("target/msp-master.log")), "UTF-8");
		assertTrue(log.contains("Loaded MIB-II and host resources MIB"), log);
	}

	@Test
	void probeWithAWrongKeyIsRefused() throws Exception
	{
		login("", Authentication.USERNAME_PASSWORD);
		assertRefused(startProbe("wrong"));
	}

	@Test
	void loginModesCheckTheProbesAddress() throws Exception
	{
		// the right key from an address the login does not list is refused
		login("10.1.2.3", Authentication.USERNAME_PASSWORD_IP);
		assertRefused(startProbe("secret"));
		// a login by address alone takes any key
		login("127.0.0.1", Authentication.IP);
		Process probe = startProbe("any");
		try {
			waitFor(() -> !activeProbes().isEmpty());
		} finally {
			stop(probe);
		}
	}

	private static void login(String ips, int mode) throws Exception
	{
		sql("bratavik", "DELETE FROM msp_authentication");
		sql("bratavik", "INSERT INTO msp_authentication (username_c, password_c, ips_c, mode_c) VALUES (?, ?, ?, ?)",
				"probe1", "secret", ips, mode);
	}

	private static void assertRefused(Process probe) throws Exception
	{
		try {
			waitFor(() -> "refused".equals(call(9513, "nMaster:service=ProbeMSP", "getCometStatus")));
			assertTrue(activeProbes().isEmpty());
		} finally {
			stop(probe);
		}
	}

	public static Process startProbe(String password) throws Exception
	{
		if (sql("bratavik_probe", "SELECT to_regclass('properties_t')") == null) {
			sql("bratavik_probe", new String(Files.readAllBytes(Paths.get("server/default/conf/schema-postgresql.sql")), "UTF-8"));
		}
		sql("bratavik_probe", "DELETE FROM properties_t WHERE name_c LIKE 'msp.%'");
		String[][] settings = {{"msp.masterHost", "127.0.0.1"}, {"msp.masterPort", "9505"}, {"msp.username", "probe1"},
				{"msp.password", password}, {"msp.customerName", "Probe One"}};
		for (String[] setting : settings) {
			sql("bratavik_probe", "INSERT INTO properties_t VALUES (?, ?)", setting[0], setting[1]);
		}
		Process probe = start("msp/probe", "probe");
		waitFor(() -> call(9513, "nMaster:service=ProbeMSP", "getProbeSetting") != null);
		return probe;
	}

	private static List activeProbes() throws Exception
	{
		return (List) call(9503, MASTER, "getActiveProbes");
	}

	private static Process start(String home, String name) throws Exception
	{
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dapp.home=" + home, "-cp",
				System.getProperty("java.class.path"), "com.bratavik.server.ServerMain").redirectErrorStream(true)
				.redirectOutput(new File("target/msp-" + name + ".log")).start();
	}

	private static void stop(Process process) throws Exception
	{
		if (process != null) {
			process.destroy();
			process.waitFor(30, TimeUnit.SECONDS);
		}
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	private static void waitFor(Condition condition) throws Exception
	{
		for (int i = 0; i < 120; i++) {
			try {
				if (condition.holds()) {
					return;
				}
			} catch (Exception e) {
				// not up yet
			}
			Thread.sleep(500);
		}
		assertTrue(condition.holds());
	}

	/**
	 * An MBean call through the server's RPC, as the client's RMIAdaptor makes it: arguments and
	 * result serialized with CommonUtil.
	 */
	private static Object call(int port, String name, String method, Object[] args, String... types)
	{
		ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
		try {
			RpcRequest.Builder request = RpcRequest.newBuilder().setId("test").setName(name).setMethod(method);
			for (int i = 0; i < args.length; i++) {
				request.addValuesBytes(CommonUtil.serializeIt(args[i])).addTypes(types[i]);
			}
			RpcReply reply = RpcCallGrpc.newBlockingStub(channel).callMethod(request.build());
			return CommonUtil.deserializeIt(reply.getValuesBytes(0).toByteArray());
		} finally {
			channel.shutdownNow();
		}
	}

	private static Object call(int port, String name, String method)
	{
		return call(port, name, method, new Object[0]);
	}

	public static String sql(String database, String sql, Object... values) throws Exception
	{
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + database, "bratavik",
				"bratavik"); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			if (!ps.execute()) {
				return null;
			}
			ResultSet rs = ps.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Starts ServerMain in this JVM on a new schema of the database bratavik, at address, without its trap receiver. */
	public static void startServer(String schema, String address) throws Exception
	{
		String url = ServerPropertiesFile.getProperty("database.url");
		sql("bratavik", "DROP SCHEMA IF EXISTS " + schema + " CASCADE; CREATE SCHEMA " + schema);
		ServerPropertiesFile.setProperty("database.url", url + "&currentSchema=" + schema);
		ServerPropertiesFile.setProperty("bindAddress", address);
		ServerPropertiesFile.setProperty("trapReceiver", "false");
		ServerMain.start();
	}
}

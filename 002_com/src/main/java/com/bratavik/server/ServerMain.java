package com.bratavik.server;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.util.AppUtil;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerLicense;
import com.bratavik.server.util.ServerPropertiesFile;
import com.bratavik.server.util.SnmpUtil;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * The monitor server's start: what its application server did. Loads MIB-II and the host resources
 * MIB (SnmpUtil), opens the database (applying conf/schema-postgresql.sql when the tables are
 * missing), loads the properties, registers the MBeans, starts the trap receiver, the scheduler and
 * the schedule providers, and serves the client's RPC on port 9503 (or rpcPort) at bindAddress. The
 * server's home is AppUtil's (system property app.home when set); its settings are in
 * server/default/conf/server.properties there, its logging in conf/log4j.xml.
 */
public class ServerMain {
    private static final Logger _logger = Logger.getLogger(ServerMain.class.getName());

    public static final int RPC_PORT = 9503;

    /** MBeans that registerMBeans leaves out: class name, object name */
    private static final String[][] MBEANS = {
        { "com.bratavik.server.util.schedule.RealTimer", "nMaster:service=RealTimer" },
        { "com.bratavik.server.util.web.Startup", "nMaster:service=Startup" },
        { "com.bratavik.server.reportschedule.ReportDBScheduleProvider", "nMaster:service=ReportDBScheduleProvider" },
        { "com.bratavik.server.graphtodb.ha.GraphScheduleProvider", "nMaster:service=GraphScheduleProvider" },
        { "com.bratavik.server.discovery.ha.DiscoveryScheduleProvider", "nMaster:service=DiscoveryScheduleProvider" },
    };

    private static final String[][] MASTER_MBEANS = {
        { "com.bratavik.server.msp.master.MasterMSP", "nMaster:service=MasterMSP" },
    };

    private static final String[][] PROBE_MBEANS = {
        { "com.bratavik.server.msp.probe.ProbeMSP", "nMaster:service=ProbeMSP" },
        { "com.bratavik.server.msp.probe.HeartbeatSender", "nMaster:service=HeartbeatSender" },
    };

    /** providers whose schedules are started after the scheduler */
    private static final String[] PROVIDERS = {
        "nMaster:service=ReportDBScheduleProvider", "nMaster:service=GraphScheduleProvider",
        "nMaster:service=DiscoveryScheduleProvider", "nMaster:service=EscalationScheduleProvider",
    };

    private static Server _rpcServer;

    public static void main(String[] args) throws Exception {
        start();
        _rpcServer.awaitTermination();
    }

    public static synchronized void start() throws Exception {
        if (_rpcServer != null) {
            return;
        }
        AppUtil.IS_SERVER_SIDE = true;
        String log = AppUtil.getAppServerHomeDirectory() + "conf/log4j.xml";
        if (System.getProperty("log4j.configuration") == null && new File(log).exists()) {
            DOMConfigurator.configure(log);
        }
        SnmpUtil.loadMib2();
        String bindAddress = ServerPropertiesFile.getProperty("bindAddress");
        // read as the application server's bind address (the trap receiver's status)
        if (bindAddress != null) {
            System.setProperty("bind.address", bindAddress);
        }
        BootFinder.setup(bindAddress, bindAddress + ":" + RPC_PORT);

        setupDatabase();
        ServerConfig.setupProp();

        MBeanUtil.registerMBeans();
        // the monitor catalogue (conf/client-monitor.xml) the monitor export reads: the Startup MBean's initMonitorDom
        MonitorHelper.initDom(true);
        register(MBEANS);
        if (ServerPropertiesFile.isMspEdition()) {
            register(ServerPropertiesFile.isMaster() ? MASTER_MBEANS : PROBE_MBEANS);
            invoke(ServerPropertiesFile.isMaster() ? MASTER_MBEANS[0][1] : PROBE_MBEANS[0][1], "startServices");
        }

        invoke("nMaster:service=TrapReceiverConfig", "startService");
        Scheduler.start();
        for (int i = 0; i < PROVIDERS.length; i++) {
            invoke(PROVIDERS[i], "startProviding");
        }
        new ServerLicense().startService();

        String rpcPort = ServerPropertiesFile.getProperty("rpcPort");
        int port = rpcPort == null ? RPC_PORT : Integer.parseInt(rpcPort);
        _rpcServer = (bindAddress == null ? NettyServerBuilder.forPort(port)
                : NettyServerBuilder.forAddress(new InetSocketAddress(bindAddress, port)))
                .addService(new RpcCallService()).build().start();
        _logger.info("Server started; RPC on " + bindAddress + ":" + port);
    }

    public static synchronized void stop() {
        if (_rpcServer != null) {
            _rpcServer.shutdownNow();
            _rpcServer = null;
        }
    }

    /**
     * Applies the schema file when properties_t is missing from the connection's schema.
     */
    private static void setupDatabase() throws Exception {
        Connection conn = DefaultConnection.getConnection();
        if (conn == null) {
            throw new IllegalStateException("Cannot connect to the database set in "
                    + ServerPropertiesFile.SERVER_PROP_FILE);
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            rs = conn.getMetaData().getTables(null, conn.getSchema(), "properties_t", null);
            if (!rs.next()) {
                String file = AppUtil.getAppServerHomeDirectory() + "conf/schema-postgresql.sql";
                _logger.info("Creating the database from " + file);
                stmt = conn.createStatement();
                stmt.execute(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            }
        } finally {
            DefaultConnection.closeConnection(conn, stmt, rs);
        }
    }

    /**
     * Registers the MBeans whose classes are in this build.
     */
    private static void register(String[][] mbeans) {
        for (int i = 0; i < mbeans.length; i++) {
            try {
                ObjectName name = new ObjectName(mbeans[i][1]);
                if (!MBeanManager.getInstance().isRegistered(name)) {
                    MBeanManager.getInstance().registerMBean(
                            Class.forName(mbeans[i][0]).getDeclaredConstructor().newInstance(), name);
                }
            } catch (ClassNotFoundException e) {
                _logger.warn("Not in this build: " + mbeans[i][0]);
            } catch (Exception e) {
                _logger.error("Cannot register " + mbeans[i][1], e);
            }
        }
    }

    private static void invoke(String name, String method) {
        try {
            ObjectName objectName = new ObjectName(name);
            if (MBeanManager.getInstance().isRegistered(objectName)) {
                MBeanManager.getInstance().invoke(objectName, method, null, null);
            } else {
                _logger.warn("Not registered: " + name);
            }
        } catch (Exception e) {
            _logger.error(name + " " + method, e);
        }
    }
}

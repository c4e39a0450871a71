package com.bratavik.server.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.alarm.Alarm;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.SshData;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.GraphModelXMLWriter;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.GraphXMLReader;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.ServerMain;
import com.bratavik.server.graphtodb.GraphScheduleExecutorProxy;
import com.bratavik.server.msp.MspMasterProbeTest;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Discovery and topology through the server's RPC, as the client calls them (nMaster:service=Proxy
 * for the local probe, TopoDiscovery, Login), its callbacks on the subscribed stream: ServerMain
 * started in this JVM (database schema s3test of the bratavik database, RPC at 127.0.0.23:9503, no
 * trap receiver); the device agents of .ci/hosts/snmpd-devices.sh on 127.0.0.2 (public) and
 * 127.0.0.3 (lab3).
 */
public class TopologyRpcTest {
    static final String CLIENT = "s3-test";
    static final String ADDRESS = "127.0.0.23";
    static final String SCHEMA = "s3test";
    static ManagedChannel channel;
    static final List<RpcReply> callbacks = new CopyOnWriteArrayList<RpcReply>();

    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("app.home", System.getProperty("user.dir"));
        MspMasterProbeTest.startServer(SCHEMA, ADDRESS);
        channel = ManagedChannelBuilder.forAddress(ADDRESS, ServerMain.RPC_PORT).usePlaintext().build();
        RpcCallGrpc.newStub(channel).subscribe(RpcRequest.newBuilder().setName(CLIENT).build(),
                new StreamObserver<RpcReply>() {
                    public void onNext(RpcReply reply) {
                        callbacks.add(reply);
                    }

                    public void onError(Throwable t) {
                    }

                    public void onCompleted() {
                    }
                });
        while (!CallbackServer.getInstance().containsClient(CLIENT)) {
            Thread.sleep(50);
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        ServerMain.stop();
    }

    static Object call(String service, String method, Object[] args, String[] types) {
        RpcRequest.Builder request = RpcRequest.newBuilder().setId(CLIENT).setName("nMaster:service=" + service)
                .setMethod(method);
        for (int i = 0; i < args.length; i++) {
            request.addTypes(types[i]).addValuesBytes(CommonUtil.serializeIt(args[i]));
        }
        return CommonUtil.deserializeIt(RpcCallGrpc.newBlockingStub(channel).callMethod(request.build())
                .getValuesBytes(0).toByteArray());
    }

    /** saves the options: the range as seed, the read communities, agents only, a new topology */
    static void saveOptions(String range, String... communities) {
        ReadCommunity[] rcs = new ReadCommunity[communities.length];
        for (int i = 0; i < rcs.length; i++) {
            rcs[i] = new ReadCommunity(null, communities[i], 1, null, 161);
        }
        DiscoveryOptionsData options = new DiscoveryOptionsData(range, false, 0, 1000, 4, rcs, true, true, false,
                new ArrayList(), new ArrayList(), new SshData(null));
        String[] types = { long.class.getName(), String.class.getName(), DiscoveryOptionsData.class.getName() };
        assertEquals(Boolean.TRUE, call("Proxy", "saveDiscoveryOptions", new Object[] { 0L, "admin", options }, types));
    }

    /** discovers with these options through the local probe */
    static boolean discover(String range, String... communities) {
        saveOptions(range, communities);
        callbacks.clear();
        Object done = call("Proxy", "doDiscovery", new Object[] { 0L, new CallbackClient(CLIENT) },
                new String[] { long.class.getName(), ICallbackClient.class.getName() });
        return (Boolean) ((RmiResponse) done).getValue();
    }

    /** the devices of the stored topology, by address, as the client loads them */
    static Map<String, NetworkNodeBean> storedDevices() {
        Map<String, NetworkNodeBean> devices = new TreeMap<String, NetworkNodeBean>();
        for (Object o : GraphXMLReader.fromNodesXML(graphs().get("0/beans").getContent()).getAllDevices()) {
            devices.put(((NetworkNodeBean) o).getFirstIp(), (NetworkNodeBean) o);
        }
        return devices;
    }

    /** the callbacks the subscribed client got for the discovery's listener */
    static List<String> notified(String method) {
        List<String> args = new ArrayList<String>();
        for (RpcReply reply : callbacks) {
            if ("DiscoveryMessageCallback".equals(reply.getClassName()) && method.equals(reply.getValues(0))) {
                Object arg = CommonUtil.deserializeIt(reply.getValuesBytes(1).toByteArray());
                args.add(arg instanceof Object[] ? java.util.Arrays.toString((Object[]) arg) : String.valueOf(arg));
            }
        }
        return args;
    }

    @Test
    void discoversTheAgentsOfARangeWithTheReadCommunities() {
        assertTrue(discover("127.0.0.2-127.0.0.4", "public", "lab3"));
        List<String> rows = notified("addRow");
        assertEquals(2, rows.size(), rows.toString());
        assertTrue(rows.toString().contains("[127.0.0.3, device3, "), rows.toString());
        assertTrue(notified("showMessage").contains("Found 2 devices"), notified("showMessage").toString());

        Map<String, NetworkNodeBean> devices = storedDevices();
        assertEquals("[127.0.0.2, 127.0.0.3]", devices.keySet().toString());
        assertEquals("device2", devices.get("127.0.0.2").getSysName());
        assertEquals("device3", devices.get("127.0.0.3").getSysName());
        List<String> addresses = new ArrayList<String>();
        for (Object i : devices.get("127.0.0.3").getInterfaces()) {
            addresses.add(((EthernetInterface) i).getIpAddress());
        }
        assertTrue(addresses.contains("127.0.0.1"), "the agent's address table: " + addresses);

        StatisticData statistic = (StatisticData) call("Proxy", "getLastStatisticData", new Object[] { 0L },
                new String[] { long.class.getName() });
        assertEquals(3, statistic.getPingCount());
        assertEquals(2, statistic.getSnmpQuerySuccessCount());

        assertTrue(discover("127.0.0.4-127.0.0.5", "public", "lab3"));
        assertTrue(notified("addRow").isEmpty());
        assertTrue(notified("showMessage").contains("Found 0 devices"), notified("showMessage").toString());
    }

    @Test
    void storesAndLoadsTheTopologyAndAView() {
        assertTrue(discover("127.0.0.2-127.0.0.3", "public", "lab3"));
        Map<String, GraphData> graphs = graphs();
        TopologyData data = GraphXMLReader.fromNodesXML(graphs.get("0/beans").getContent());
        NetworkGraphModel subnet = GraphModelXMLReader.read(graphs.get("0/127.0.0.0").getContent(), data);
        assertEquals(2, subnet.getBeans().size());

        GraphID id = new GraphID("view", "s3-test");
        NetworkNodeBean device3 = (NetworkNodeBean) subnet.getBean("0127.0.0.3");
        Map nodes = new HashMap();
        nodes.put(device3, new NetworkNode(device3));
        ViewGraphModel view = new ViewGraphModel(data, id, nodes, null);
        view.setID(id);
        assertEquals(Boolean.TRUE, call("Proxy", "saveGraph", new Object[] { new GraphData(id,
                GraphModelXMLWriter.asViewXML(view), "v", null) }, new String[] { GraphData.class.getName() }));
        NetworkGraphModel loaded = GraphModelXMLReader.read(graphs().get("view/s3-test").getContent(), data);
        assertEquals("[device3]", loaded.getBeans().toString());
        assertEquals(Boolean.TRUE, call("TopoDiscovery", "deleteView", new Object[] { id },
                new String[] { GraphID.class.getName() }));
        assertFalse(graphs().containsKey("view/s3-test"));
    }

    @Test
    void comparesTheTopologyWithItsBaseline() {
        assertTrue(discover("127.0.0.2-127.0.0.3", "public"));
        call("TopoDiscovery", "setTopoBaseline", new Object[0], new String[0]);
        RmiResponse same = (RmiResponse) call("TopoDiscovery", "compareTopology", new Object[0], new String[0]);
        assertNull(same.getValue());
        assertNull(same.getErrorMessage());

        assertTrue(discover("127.0.0.2-127.0.0.3", "public", "lab3"));
        RmiResponse changed = (RmiResponse) call("TopoDiscovery", "compareTopology", new Object[0], new String[0]);
        StringBuilder text = new StringBuilder();
        for (Object e : ((JasperPrint) changed.getValue()).getPages().get(0).getElements()) {
            if (e instanceof JRPrintText) {
                text.append(((JRPrintText) e).getFullText()).append('\n');
            }
        }
        assertTrue(text.toString().contains("Added: [device3]"), text.toString());
    }

    @Test
    void discoversAndPollsTheMapOnTheirSchedules() throws Exception {
        long start = System.currentTimeMillis();
        DiscoverySchedule schedule = new DiscoverySchedule();
        schedule.setStartDateTime(start);
        schedule.setPeriod(3600000);
        schedule.setUserPeriod(DiscoverySchedule.DAILY);
        schedule.setEnabled(true);
        saveOptions("127.0.0.2-127.0.0.3", "public", "lab3");
        String[] types = { long.class.getName(), RealSchedule.class.getName() };
        assertEquals(Boolean.TRUE, call("Proxy", "modifyRealSchedule", new Object[] { 0L, schedule }, types));
        awaitCallback("GraphLoaderProxy", "askToLoadNewData");
        schedule = (DiscoverySchedule) call("Proxy", "getScheduleData", new Object[] { 0L },
                new String[] { long.class.getName() });
        assertTrue(schedule.isEnabled());
        schedule.setEnabled(false);
        assertEquals(Boolean.TRUE, call("Proxy", "modifyRealSchedule", new Object[] { 0L, schedule }, types));
        assertEquals("[127.0.0.2, 127.0.0.3]", storedDevices().keySet().toString());

        types = new String[] { GraphScheduleBean.class.getName(), long.class.getName() };
        call("Proxy", "updatePingSchedule", new Object[] { new GraphScheduleBean(1, 3600000, 1000, 0, false), 0L }, types);
        awaitCallback("GraphScheduleCallback", "update");
        call("Proxy", "updatePingSchedule", new Object[] { new GraphScheduleBean(1, 3600000, 1000, 0, true), 0L }, types);
        // the change that the clients get when a ping fails, and when it answers again
        Alarm down = new Alarm("0", "9", "127.0.0.9", start);
        GraphScheduleExecutorProxy pings = GraphScheduleExecutorProxy.getInstance();
        assertEquals(List.of(down), pings.updatePingFailedBeans(9, new ArrayList(List.of(down))).getAddingAlarms());
        assertEquals(List.of(down), pings.updatePingFailedBeans(9, new ArrayList()).getDeletingAlarms());
        Connection conn = DefaultConnection.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(
                    "SELECT ip_c, rtt_c FROM topo_ping_result WHERE time_c >= ? AND ip_c LIKE '127.0.0.%' ORDER BY ip_c");
            ps.setLong(1, start);
            ResultSet rs = ps.executeQuery();
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                rows.append(rs.getString(1)).append(rs.getLong(2) >= 0 ? " up " : " down ");
            }
            assertEquals("127.0.0.1 up 127.0.0.2 up 127.0.0.3 up ", rows.toString());
        } finally {
            DefaultConnection.closeConnection(conn);
        }
    }

    static void awaitCallback(String listener, String method) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (RpcReply reply : callbacks) {
                if (listener.equals(reply.getClassName()) && method.equals(reply.getValues(0))) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + listener + "." + method + " callback");
    }

    /** the stored graphs by customer/graph name, as the client loads them */
    static Map<String, GraphData> graphs() {
        Map<String, GraphData> graphs = new TreeMap<String, GraphData>();
        for (Object o : (List) call("Login", "getViewsByUser", new Object[] { "admin", true },
                new String[] { String.class.getName(), boolean.class.getName() })) {
            GraphID id = ((GraphData) o).getGraphID();
            graphs.put(id.getCustomerID() + "/" + id.getGraphName(), (GraphData) o);
        }
        return graphs;
    }
}

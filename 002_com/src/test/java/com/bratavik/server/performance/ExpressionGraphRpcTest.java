package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.expression.IExpression;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.IGraphQueryInfo;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.SinglePerformance;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.expression.ExpressionService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.grpc.stub.StreamObserver;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's SNMP expressions and monitor graphs, through the server's RPC with the calls of
 * the client (ExpressionOperations, MonitorBroker, GraphMonitorMBeanInvoker and the callback
 * stream) against the CI's snmpd: the expression "(real + swap) / 1024" of UCD-SNMP's memory
 * totals, which the agent reads from /proc/meminfo.
 */
public class ExpressionGraphRpcTest {
    static final String EXPRESSION = "nMaster:service=expression";
    static final String PROVIDER = "nMaster:service=PMDBMonitorProvider";
    static final String GRAPH = "nMaster:service=MonitorGraph";
    static double expected;

    @BeforeAll
    static void setUp() throws Exception {
        MonitorProviderTest.setUp();
        long kb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:") || line.startsWith("SwapTotal:")) {
                kb += Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        expected = kb / 1024.0;
    }

    @AfterAll
    static void tearDown() throws Exception {
        MonitorProviderTest.tearDown();
        new File(XmlPath.getConfXmlPath("expressions.xml")).delete();
    }

    static Object call(String name, String method, String[] types, Object... args) {
        RpcRequest.Builder request = RpcRequest.newBuilder().setId("c4").setName(name).setMethod(method);
        for (int i = 0; i < args.length; i++) {
            request.addTypes(types[i]).addValuesBytes(CommonUtil.serializeIt(args[i]));
        }
        return CommonUtil.deserializeIt(RpcCallGrpc.newBlockingStub(MonitorProviderTest.channel).callMethod(request.build())
                .getValuesBytes(0).toByteArray());
    }

    /** saves the expression as the expression dialog does: the rows of its variable table */
    static IExpression save(String name) {
        Vector variables = new Vector();
        variables.add(new Vector(Arrays.asList("real", ".1.3.6.1.4.1.2021.4.5.0")));
        variables.add(new Vector(Arrays.asList("swap", ".1.3.6.1.4.1.2021.4.3.0")));
        return (IExpression) call(EXPRESSION, "saveExpression",
                new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.util.Vector" },
                name, "(real + swap) / 1024", "memory in MiB", variables);
    }

    /** an SNMP monitor whose OID is the expression's name, as SnmpDialog puts it, alarming above 1 TiB */
    static Monitor monitorOf(String expression) throws Exception {
        return store("SNMP", "127.0.0.1", new Object[] { expression, "161", "public", "3000", "1", "2" },
                metrics("OID_VALUE", new FixedThreshold(false, (short) 3, FixedThreshold.FIXED_ABOVE, "1048576")));
    }

    @Test
    void anExpressionIsDefinedTestedAndManaged() throws Exception {
        // a file cut short, read afresh: it is kept beside, and the save does not overwrite what it holds
        File file = new File(XmlPath.getConfXmlPath("expressions.xml"));
        Files.write(file.toPath(), "<Expressions><Expression name=\"cut\"".getBytes("UTF-8"));
        Field loaded = ExpressionService.class.getDeclaredField("_expressions");
        loaded.setAccessible(true);
        loaded.set(null, null);
        assertEquals(2, save("c4-test-memory").getVarList().size());
        File kept = new File(file.getPath() + ".bad");
        assertEquals("<Expressions><Expression name=\"cut\"", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        kept.delete();
        List listed = (List) call(EXPRESSION, "getExpressions", new String[0]);
        IExpression saved = null;
        for (Object e : listed) {
            if (((IExpression) e).getExpressionName().equals("c4-test-memory")) {
                saved = (IExpression) e;
            }
        }
        assertNotNull(saved);
        assertEquals(".1.3.6.1.4.1.2021.4.3.0", ((Vector) saved.getVars().get(1)).get(1));

        // the test run of an SNMP monitor of it
        List runs = (List) call(PROVIDER, "getTestRunResults", new String[] { Monitor.class.getName() },
                monitorOf("c4-test-memory"));
        Object value = ((MonitorTestRun) runs.get(0)).getResultMap().get(ExecutorHelper.getId("OID_VALUE"));
        assertEquals(expected, Double.parseDouble(String.valueOf(((ResultValue) value).getValue())), 0.001);

        String[] type = { "java.lang.String" };
        assertEquals(Boolean.TRUE, call(EXPRESSION, "deleteExpression", type, "c4-test-memory"));
        assertEquals(Boolean.FALSE, call(EXPRESSION, "deleteExpression", type, "c4-test-memory"),
                "a second delete finds nothing");
        assertEquals(null, call(EXPRESSION, "getSpecialExpression", type, "c4-test-memory"));
    }

    @Test
    void anExpressionMonitorsValuesReachItsGraph() throws Exception {
        save("c4-test-graph");
        Monitor monitor = monitorOf("c4-test-graph");
        int resultType = ExecutorHelper.getId("OID_VALUE");
        SinglePerformance performance = new SinglePerformance(monitor.getScheduleHost(0),
                new PerformanceGraph.ResultType(resultType, false));

        // the live chart: the client's stream, and its listener registered with the graph MBean
        BlockingQueue<RpcReply> pushed = new LinkedBlockingQueue<RpcReply>();
        RpcCallGrpc.newStub(MonitorProviderTest.channel).subscribe(RpcRequest.newBuilder().setId("c4").setName("c4-client").build(),
                new StreamObserver<RpcReply>() {
                    public void onNext(RpcReply reply) {
                        pushed.add(reply);
                    }

                    public void onError(Throwable t) {
                    }

                    public void onCompleted() {
                    }
                });
        String key = monitor.getScheduleId() + "c4";
        Client client = new Client();
        for (int i = 0; i < 50 && (Integer) call(GRAPH, "getClientSize", new String[0]) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(Boolean.TRUE, call(GRAPH, "addListener",
                new String[] { ICallbackClient.class.getName(), String.class.getName(), IGraphQueryInfo.class.getName() },
                client, key, new QueryInfo(monitor.getScheduleId(), Arrays.asList(performance))));

        String[] stored = poll(monitor).get("OID_VALUE");
        assertEquals(expected, Double.parseDouble(stored[0]), 0.001);

        RpcReply reply = pushed.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply, "no graph update pushed");
        assertEquals(key, reply.getClassName());
        assertEquals("updateGraph", reply.getValues(0));
        ProtocolQueryResult live = (ProtocolQueryResult) CommonUtil.deserializeIt(reply.getValuesBytes(1).toByteArray());
        assertEquals(expected, live.getResultValue(), 0.001);
        assertEquals(resultType, live.getResultTypeId());

        // the historic chart of the same monitor
        List results = (List) call(PROVIDER, "getQueryResult", new String[] { "int", "long", "int", "long", "long", "int" },
                monitor.getScheduleId(), performance.getHostId(), resultType, 0L, 0L, 100);
        assertEquals(1, results.size());
        assertEquals(expected, ((ProtocolQueryResult) results.get(0)).getResultValue(), 0.001);

        assertTrue((Boolean) call(GRAPH, "removeListener",
                new String[] { ICallbackClient.class.getName(), String.class.getName() }, client, key));
        assertEquals(Boolean.TRUE, call(EXPRESSION, "deleteExpression", new String[] { "java.lang.String" }, "c4-test-graph"));
    }

    /** what the client's graph window sends: its monitor and the hosts and metrics it charts */
    static class QueryInfo implements IGraphQueryInfo {
        final int scheduleId;
        final List performances;

        QueryInfo(int scheduleId, List performances) {
            this.scheduleId = scheduleId;
            this.performances = performances;
        }

        public int getScheduleID() {
            return scheduleId;
        }

        public List getSinglePerformanceList() {
            return performances;
        }
    }

    /** the graph MBean keeps the client only as the key of its listeners */
    static class Client implements ICallbackClient {
        public boolean equals(Object o) {
            return o instanceof Client;
        }

        public int hashCode() {
            return 4;
        }

        public void test() {
        }

        public void sendNotify(String className) {
        }

        public void sendNotify(String className, Object value) {
        }

        public void sendNotify(String className, Object[] values) {
        }

        public void sendNotify(String methodName, String owner, Class[] argTypes, Object[] args) {
        }

        public String getHostName() {
            return "localhost";
        }

        public String getHostIPAddress() {
            return "127.0.0.1";
        }

        public String getUserName() {
            return "admin";
        }

        public String getName() {
            return "c4-client";
        }

        public void setStatus(Long probeId, RmiResponse status) {
        }
    }
}

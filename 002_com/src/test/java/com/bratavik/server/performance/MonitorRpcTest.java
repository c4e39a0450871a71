package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.server.RpcCallService;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.ServerBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monitor calls of the client through the server's RPC (nMaster:service=PMDBMonitorProvider):
 * the licence check before a new monitor, and the stored results of a monitor's poll.
 */
public class MonitorRpcTest {
    static Server server;
    static ManagedChannel channel;

    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
        MBeanUtil.registerMBeans();
        server = ServerBuilder.forPort(0).addService(new RpcCallService()).build().start();
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
    }

    @AfterAll
    static void tearDown() throws Exception {
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        MonitorPollTest.tearDown();
    }

    static Object call(String method, String[] types, Object... args) {
        RpcRequest.Builder request = RpcRequest.newBuilder().setId("s4").setName("nMaster:service=PMDBMonitorProvider")
                .setMethod(method);
        for (int i = 0; i < args.length; i++) {
            request.addTypes(types[i]).addValuesBytes(CommonUtil.serializeIt(args[i]));
        }
        return CommonUtil.deserializeIt(RpcCallGrpc.newBlockingStub(channel).callMethod(request.build())
                .getValuesBytes(0).toByteArray());
    }

    @Test
    void aNewMonitorExceedsTheMissingLicence() {
        assertEquals(Boolean.TRUE, call("isExceedLicense", new String[] { "int" }, Integer.valueOf(1)));
    }

    @Test
    void thePolledResultsComeBackThroughTheRpc() throws Exception {
        Monitor monitor = store("PING", "127.0.0.1", new Object[] { "3000" }, metrics("PACKET_SUCCESS_RATE"));
        poll(monitor);
        List results = (List) call("getQueryResult", new String[] { "int", "long", "int", "long", "long", "int" },
                monitor.getScheduleId(), monitor.getScheduleHost(0).getScheduleHostId(),
                ExecutorHelper.getId("PACKET_SUCCESS_RATE"), 0L, 0L, 10);
        assertEquals(1, results.size());
        assertEquals(100.0, ((ProtocolQueryResult) results.get(0)).getResultValue());
    }
}

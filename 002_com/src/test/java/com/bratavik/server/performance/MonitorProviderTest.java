package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.server.ServerMain;
import com.bratavik.server.util.ServerPropertiesFile;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monitors through the server's start (ServerMain, its RPC on a port of its own, no trap
 * receiver) as the client reaches them (nMaster:service=Proxy): a stored monitor, modified, is
 * polled by the Quartz scheduler and its results come back through the RPC; a new monitor is
 * refused while no licence covers it.
 */
public class MonitorProviderTest {
    static ManagedChannel channel;

    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("app.home", System.getProperty("user.dir"));
        ServerPropertiesFile.setProperty("rpcPort", "9543");
        ServerPropertiesFile.setProperty("trapReceiver", "false");
        ServerMain.start();
        MonitorPollTest.nextId = 991000;
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", 9543).usePlaintext().build();
    }

    @AfterAll
    static void tearDown() throws Exception {
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        MonitorPollTest.tearDown();
        ServerMain.stop();
    }

    static Object call(String service, String method, String[] types, Object... args) {
        RpcRequest.Builder request = RpcRequest.newBuilder().setId("s4").setName("nMaster:service=" + service)
                .setMethod(method);
        for (int i = 0; i < args.length; i++) {
            request.addTypes(types[i]).addValuesBytes(CommonUtil.serializeIt(args[i]));
        }
        return CommonUtil.deserializeIt(RpcCallGrpc.newBlockingStub(channel).callMethod(request.build())
                .getValuesBytes(0).toByteArray());
    }

    @Test
    void aModifiedMonitorIsPolledOnSchedule() throws Exception {
        Monitor monitor = store("PING", "127.0.0.1", new Object[] { "3000" }, metrics("PACKET_SUCCESS_RATE"));
        monitor.setScheduleName(monitor.getScheduleName() + "-modified");
        monitor.setStartDateTime(System.currentTimeMillis());
        RmiResponse response = (RmiResponse) call("Proxy", "modifyMonitor", new String[] { Monitor.class.getName() },
                monitor);
        assertNull(response.getErrorMessage());
        Monitor modified = (Monitor) response.getValue();
        assertEquals(monitor.getScheduleId(), MonitorProcessor.getScheduleId(monitor.getScheduleName()));

        List results = null;
        for (int i = 0; i < 60 && (results == null || results.isEmpty()); i++) {
            Thread.sleep(500);
            results = (List) call("PMDBMonitorProvider", "getQueryResult",
                    new String[] { "int", "long", "int", "long", "long", "int" }, modified.getScheduleId(),
                    modified.getScheduleHost(0).getScheduleHostId(), ExecutorHelper.getId("PACKET_SUCCESS_RATE"),
                    0L, 0L, 10);
        }
        assertEquals(1, results.size());
        assertEquals(100.0, ((ProtocolQueryResult) results.get(0)).getResultValue());
    }

    @Test
    void aNewMonitorIsRefusedWithoutLicence() throws Exception {
        Monitor monitor = store("PING", "127.0.0.1", new Object[] { "3000" }, metrics("PACKET_SUCCESS_RATE"));
        MonitorProcessor.deleteSchedule(monitor.getScheduleId());
        monitor.setScheduleId(-1);
        assertNull(call("Proxy", "addMonitor", new String[] { Monitor.class.getName(), "long" }, monitor,
                Probe.LOCAL_PROBE.getId()));
        assertEquals(-1, MonitorProcessor.getScheduleId(monitor.getScheduleName()));
    }
}

package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.remoteHost;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monitors through the server's start (ServerMain, its RPC on a port of its own, no trap
 * receiver) as the client reaches them (nMaster:service=Proxy): a stored monitor, modified, is
 * polled by the Quartz scheduler and its results come back through the RPC; a new monitor is
 * refused while no licence covers it; an exported monitor's file imports as the same monitor, which
 * the licence refuses as a new one.
 */
public class MonitorProviderTest {
    static ManagedChannel channel;

    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
        MonitorPollTest.nextId = 991000;
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", 9543).usePlaintext().build();
    }

    @AfterAll
    static void tearDown() throws Exception {
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        MonitorPollTest.tearDown();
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

        // modified again, to start in an hour: the results so far stay
        modified.setStartDateTime(System.currentTimeMillis() + 3600000);
        response = (RmiResponse) call("Proxy", "modifyMonitor", new String[] { Monitor.class.getName() }, modified);
        assertNull(response.getErrorMessage());
        assertTrue(!((List) call("PMDBMonitorProvider", "getQueryResult",
                new String[] { "int", "long", "int", "long", "long", "int" }, modified.getScheduleId(),
                modified.getScheduleHost(0).getScheduleHostId(), ExecutorHelper.getId("PACKET_SUCCESS_RATE"),
                0L, 0L, 10)).isEmpty());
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

    @Test
    void anExportedMonitorImportsAsTheSameMonitor() throws Exception {
        long sshHost = remoteHost("SSH", RemoteHost.PORT, "2222");
        Monitor monitor = store("SSH", "127.0.0.1", new Object[] { String.valueOf(sshHost), "echo 12.5", "3000" },
                metrics("SSH_RESPONSE_TIME", new FixedThreshold(false, (short) 3, FixedThreshold.FIXED_ABOVE, "500")));
        // the service the client's SSH command monitors are made for (client-monitor.xml)
        monitor.setTargetType(new ServiceNameElement("server", "SSH", "SSH", "SSH_CUSTOM_COMMAND", "SSH Command"));
        Element exported = (Element) call("Proxy", "exportMonitor", new String[] { "int" }, monitor.getScheduleId());

        // the file as the client's export dialog writes it, imported under the monitor's name once it is gone
        Element monitors = DocumentHelper.createElement("Monitors");
        monitors.addAttribute("version", "7.0");
        monitors.add(exported);
        File file = File.createTempFile("s4-export", ".xml");
        Files.write(file.toPath(), DocumentHelper.createDocument(monitors).asXML().getBytes("UTF-8"));
        MonitorProcessor.deleteSchedule(monitor.getScheduleId());
        assertEquals(Boolean.FALSE, call("PMDBMonitorProvider", "importMonitors",
                new String[] { String.class.getName(), "long" }, file.getPath(), -1L));
        assertEquals(monitor.getScheduleName() + ": The licence does not allow more monitors\n",
                call("PMDBMonitorProvider", "getImportErrorMessage", new String[0]));
        file.delete();

        Monitor imported = MonitorImportHelper.INSTACE.toMonitor(exported, -1);
        assertEquals("127.0.0.1", imported.getScheduleHost(0).getIpAddress());
        assertEquals(monitor.getPeriod(), imported.getPeriod());
        assertEquals(monitor.getTimebucketId(), imported.getTimebucketId());
        assertEquals(monitor.getTargetType(), imported.getTargetType());
        assertEquals(monitor.getQueryParameters().toText(), imported.getQueryParameters().toText());
        assertEquals(ExecutorHelper.getId("SSH_RESPONSE_TIME"), imported.getMetrics(0).getResultTypeId());
        FixedThreshold threshold = imported.getMetrics(0).getMetricsTimebucket(0).getThreshold(0);
        assertEquals(FixedThreshold.FIXED_ABOVE, threshold.getFixedConditionId());
        assertEquals("500", threshold.getFixedThreshold());
        assertEquals(3, threshold.getSeverityId());
    }
}

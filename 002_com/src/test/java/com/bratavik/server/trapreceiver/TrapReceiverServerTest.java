package com.bratavik.server.trapreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.EscalationEmailParameter;
import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.trapreceiver.HttpAction;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.TimeBasedEmails;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.ServerMain;
import com.bratavik.server.msp.MspMasterProbeTest;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.TargetWriterAssembly;
import com.bratavik.server.performance.TimebucketProcessor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;
import com.fenbetix.util.MessageContext;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The trap receiver, alarm actions, pushes to a client, reports and clean-up of a server started by
 * ServerMain in this JVM (database schema s5test of the bratavik database, created by the start; RPC
 * port 9563, traps on udp 127.0.0.1:16162), set up through the RPC as the client does it. Traps come
 * from net-snmp's snmptrap, mails go to the SMTP sink of .ci/hosts/smtp-sink.sh.
 */
class TrapReceiverServerTest {
    static final int RPC_PORT = 9563;
    static final String TRAP_TARGET = "127.0.0.1:16162";
    static final String PROXY = "nMaster:service=Proxy";
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);
    static final String LINK_DOWN = ".1.3.6.1.6.3.1.1.5.3", LINK_UP = ".1.3.6.1.6.3.1.1.5.4";
    static final String IF_INDEX = ".1.3.6.1.2.1.2.2.1.1.";
    static final String S = String.class.getName(), L = "long";
    static final BlockingQueue<RpcReply> PUSHED = new LinkedBlockingQueue<RpcReply>();
    static ManagedChannel channel;

    @BeforeAll
    static void startServer() throws Exception {
        System.setProperty("app.home", ".");
        String url = ServerPropertiesFile.getProperty("database.url");
        MspMasterProbeTest.sql("bratavik", "DROP SCHEMA IF EXISTS s5test CASCADE; CREATE SCHEMA s5test");
        ServerPropertiesFile.setProperty("database.url", url + "&currentSchema=s5test");
        ServerPropertiesFile.setProperty("rpcPort", String.valueOf(RPC_PORT));
        ServerConfig.updateCache(ServerConfig.TRAP_RECEIVER_PORT, TRAP_TARGET.substring(10));
        ServerMain.start();

        // the client's settings, once the receiver listens
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", RPC_PORT).usePlaintext().build();
        // a running receiver's status is its address and port
        waitFor(() -> ((RmiResponse) call(PROXY, "getTrapReceiverStatus", new String[] { L }, 0L)).getValue()
                instanceof String[]);
        call("nMaster:service=SmtpConfig", "saveConfig", new String[] { S, S, S, S, "boolean", "boolean" },
                "127.0.0.1:2525", "monitor@example.org", "", "", false, false);
        TrapProperties user = new TrapProperties("privUser", "0x8000000001020304");
        user.setAuth(1);
        user.setAuthPasswd("authpass123");
        user.setPriv(1);
        user.setPrivPasswd("privpass123");
        assertEquals(Boolean.TRUE, ((RmiResponse) call(PROXY, "addSNMPV3Property",
                new String[] { TrapProperties.class.getName(), L }, user, 0L)).getValue());

        RpcCallGrpc.newStub(channel).subscribe(RpcRequest.newBuilder().setName("s5-client").build(),
                new StreamObserver<RpcReply>() {
                    public void onNext(RpcReply reply) {
                        PUSHED.add(reply);
                    }

                    public void onError(Throwable t) {
                    }

                    public void onCompleted() {
                    }
                });
        waitFor(() -> CallbackServer.getInstance().containsClient("s5-client"));
    }

    @Test
    void trapsOfEachVersionAreStoredDeduplicatedAndCleared() throws Exception {
        call(PROXY, "changeDedup", new String[] { S, S, L }, "Yes", "60", 0L);
        DedupEventObject dedup = new DedupEventObject("link down");
        dedup.setOid(LINK_DOWN);
        dedup.setConditions("$ip,$vb.1");
        call(PROXY, "addDedupEvent", new String[] { DedupEventObject.class.getName(), L }, dedup, 0L);
        call(PROXY, "changeClear", new String[] { S, S, L }, "Yes", "60", 0L);
        ToBeClearedTrapObject cleared = new ToBeClearedTrapObject();
        cleared.setOid(LINK_DOWN);
        cleared.setCondition("$vb.1");
        cleared.setBeCondition("$vb.1");
        ClearTrapObject clearing = new ClearTrapObject();
        clearing.setOid(LINK_UP);
        clearing.setBeClears(new Object[] { cleared });
        call(PROXY, "addClear", new String[] { ClearTrapObject.class.getName(), L }, clearing, 0L);

        // the receiver handles packets on a pool: each stored trap is waited for before the next
        snmptrap("-v", "2c", "-c", "public", TRAP_TARGET, "", LINK_DOWN, IF_INDEX + "2", "i", "2");
        waitFor(() -> count(LINK_DOWN) == 1);
        snmptrap("-v", "2c", "-c", "public", TRAP_TARGET, "", LINK_DOWN, IF_INDEX + "2", "i", "2");
        snmptrap("-v", "3", "-e", "0x8000000001020304", "-u", "nobody", "-l", "authNoPriv", "-a", "MD5", "-A",
                "authpass123", TRAP_TARGET, "", ".1.3.6.1.4.1.8072.9.9");
        snmptrap("-v", "1", "-c", "public", TRAP_TARGET, ".1.3.6.1.4.1.8072", "127.0.0.1", "2", "0", "",
                IF_INDEX + "3", "i", "3");
        waitFor(() -> count(LINK_DOWN) == 2);
        snmptrap("-v", "3", "-e", "0x8000000001020304", "-u", "privUser", "-l", "authPriv", "-a", "SHA", "-A",
                "authpass123", "-x", "AES", "-X", "privpass123", TRAP_TARGET, "", ".1.3.6.1.6.3.1.1.5.1",
                ".1.3.6.1.2.1.1.5.0", "s", "host-" + RUN);
        waitFor(() -> count(".1.3.6.1.6.3.1.1.5.1") == 1);
        snmptrap("-v", "2c", "-c", "public", TRAP_TARGET, "", LINK_UP, IF_INDEX + "2", "i", "2");
        // the linkUp of ifIndex 2 clears the linkDown of ifIndex 2, not the one of ifIndex 3
        waitFor(() -> query("SELECT clearing_c FROM fm_trap WHERE trap_oid_c=? AND version_number_c='2'",
                LINK_DOWN).equals("Y"));
        assertEquals("N", query("SELECT clearing_c FROM fm_trap WHERE trap_oid_c=? AND version_number_c='1'",
                LINK_DOWN));
        assertEquals(1, count(LINK_UP));

        // the repeated v2c linkDown was a duplicate, the unknown v3 user's trap was dropped
        assertEquals("1, 2", query("SELECT version_number_c FROM fm_trap WHERE trap_oid_c=? ORDER BY 1", LINK_DOWN));
        assertEquals(0, count(".1.3.6.1.4.1.8072.9.9"));
        assertEquals("3 host-" + RUN, query("SELECT t.version_number_c || ' ' || varbind_value_c FROM fm_trap t"
                + " JOIN fm_varbind v ON t.trap_id_c=v.trap_id_c WHERE trap_oid_c=? AND varbind_name_c=?",
                ".1.3.6.1.6.3.1.1.5.1", ".1.3.6.1.2.1.1.5.0"));
    }

    @Test
    void eventActionsMailRunAndCallAndEscalate() throws Exception {
        List<String> requests = new ArrayList<String>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        Path out = Files.createTempFile("s5-command", ".out");
        String actionMail = "s5-action-" + RUN + "@example.org";
        String escalationMail = "s5-escalation-" + RUN + "@example.org";
        try {
            AlarmActions actions = new AlarmActions();
            actions.setEmailAction(new EmailAction(mailTo(actionMail), true, false));
            actions.setCommandAction(new CommandAction("echo $ip $val.1 > " + out, true));
            actions.setHttpAction(new HttpAction(new HttpGet("http://127.0.0.1:" + http.getAddress().getPort()
                    + "/alarm?ip=$ip"), true));
            TrapEventObject event = new TrapEventObject();
            event.setEventOid(".1.3.6.1.4.1.99999.0.1");
            event.setEventName("diskFull");
            event.setEventMode("0");
            event.setSeverity(ITrapConstants.CRITCAL);
            event.setLogMessage("disk $val.1 full on $ip");
            event.setActions(actions.toXML());
            EnterpriseObject enterprise = new EnterpriseObject();
            enterprise.setEnterpriseOid(".1.3.6.1.4.1.99999");
            enterprise.setEnterpriseName("s5");
            enterprise.addEvent(event);
            call(PROXY, "addEnterprise", new String[] { EnterpriseObject.class.getName(), L }, enterprise, 0L);

            // escalation: a critical alarm left uncleared for a second is mailed, checked every 5 s
            EscalationEmailParameter level = new EscalationEmailParameter(ITrapConstants.CRITICAL_STRING, 1000,
                    "Escalated " + RUN, "");
            level.setEmailTimePairList(mailTo(escalationMail));
            level.setEmailGroupName(TimeBasedEmails.toXML(level.getEmailTimePairList()));
            EscalationSchedule escalation = new EscalationSchedule();
            escalation.setEnabled(true);
            escalation.setStartDateTime(System.currentTimeMillis());
            escalation.setPeriod(5000);
            escalation.setEmailParameterList(new ArrayList<Object>(Arrays.asList(level)));
            assertEquals(Boolean.TRUE, call(PROXY, "modifyEscalation", new String[] { RealSchedule.class.getName(), L },
                    escalation, 0L));

            snmptrap("-v", "2c", "-c", "public", TRAP_TARGET, "", ".1.3.6.1.4.1.99999.0.1", ".1.3.6.1.4.1.99999.1",
                    "s", "sda1");

            MimeMessage mail = mail(actionMail);
            assertEquals(ICommonBundle.SEVERITY_COLON + " " + ITrapConstants.CRITICAL_STRING
                    + ". disk sda1 full on 127.0.0.1", mail.getSubject());
            waitFor(() -> !requests.isEmpty());
            assertEquals("/alarm?ip=127.0.0.1", requests.get(0));
            waitFor(() -> read(out).equals("127.0.0.1 sda1\n"));
            MimeMessage escalated = mail(escalationMail);
            assertEquals("Escalated " + RUN, escalated.getSubject());
            assertTrue(((String) escalated.getContent()).contains(".1.3.6.1.4.1.99999.0.1"));
        } finally {
            http.stop(0);
            Files.delete(out);
        }
    }

    @Test
    void newTrapIsPushedToTheSubscribedClient() throws Exception {
        snmptrap("-v", "2c", "-c", "public", TRAP_TARGET, "", ".1.3.6.1.6.3.1.1.5.2", ".1.3.6.1.2.1.1.5.0", "s",
                "pushed-" + RUN);
        while (true) {
            RpcReply reply = PUSHED.poll(20, TimeUnit.SECONDS);
            assertTrue(reply != null, "no trap pushed");
            // as RMIAdaptor reads it: the listener's class, the method, then its serialized arguments
            if (!"TrapCallbackClient".equals(reply.getClassName()) || !"addTrap".equals(reply.getValues(0)))
                continue;
            TrapObject trap = (TrapObject) CommonUtil.deserializeIt(reply.getValuesBytes(1).toByteArray());
            if (!".1.3.6.1.6.3.1.1.5.2".equals(trap.getTrapOid()))
                continue;
            assertEquals("127.0.0.1", trap.getIpAddress());
            assertEquals("pushed-" + RUN, ((MessageContext) trap.getVarbinds().get(0)).getVarbindValue());
            assertEquals(query("SELECT trap_id_c FROM fm_trap WHERE trap_oid_c=?", ".1.3.6.1.6.3.1.1.5.2"),
                    new BigDecimal(trap.getTrapId()).toString());
            return;
        }
    }

    @Test
    void quickAndScheduledReportsAreMailedAsPdf() throws Exception {
        short ping = (short) ExecutorHelper.getId("PING");
        int rtt = ExecutorHelper.getId("PACKET_RTT");
        Monitor monitor = new Monitor();
        monitor.setScheduleId(990100);
        monitor.setScheduleName("s5-ping");
        monitor.addScheduleHost("127.0.0.1");
        monitor.setProtocolType(ping);
        monitor.setTargetType(new ServiceNameElement("Test", "Test", "Test", "PING", "PING"));
        monitor.setQueryParameters(ExecutorHelper.getParameter(ping));
        monitor.setPeriod(60000);
        monitor.setStartDateTime(System.currentTimeMillis());
        monitor.setMultiple((short) 1);
        monitor.setTimebucketId(TimebucketProcessor.getWeekDayTimebucketId());
        monitor.setGroupId(-1);
        Baseline metrics = new Baseline();
        metrics.setResultTypeId(rtt);
        monitor.addMetrics(metrics);
        TargetWriterAssembly.storeTargetInfo(monitor);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) {
            update("INSERT INTO pm_ping_result (schedule_host_id_c, run_date_time_c, result_type_id_c, result_value_c,"
                    + " threshold_state_c, error_code_c) VALUES (?, ?, ?, ?, ?, 'N')",
                    monitor.getScheduleHost(0).getScheduleHostId(), now - i * 60000, rtt, 10.0 * i, i == 3 ? "A" : "N");
        }
        // a node as the client's report tree gives it: group, protocol, metric, its label, monitor, host
        QueryParameter node = new QueryParameter();
        for (Object value : new Object[] { "default", ping, rtt, "Round trip", "s5-ping", "127.0.0.1", "" }) {
            node.add(String.valueOf(value));
        }
        String quickMail = "s5-quick-" + RUN + "@example.org";
        ScheduleObject quick = new ScheduleObject();
        quick.setReportType(ScheduleObject.SINGLE_REPORT);
        quick.setContent(new boolean[] { true, true, true });
        quick.setNodeArray(new Object[] { node });
        quick.setStartDateTime(now - 3600000);
        quick.setEndDateTime(now);
        quick.setMails(new String[] { quickMail });
        quick.setQuick(true);
        quick.setResultValueUnit("");
        assertEquals(Boolean.TRUE, ((RmiResponse) call("nMaster:service=ReportSchedule", "getReport",
                new String[] { ScheduleObject.class.getName() }, quick)).getValue());
        String text = pdfText(mail(quickMail));
        assertTrue(text.contains("s5-ping - 127.0.0.1 - Round trip"), text);
        assertTrue(text.contains("Min 10.0 Max 30.0 Avg 20.0"), text);
        // the three results and the one over the threshold in the alarm list
        assertEquals(4, text.split(" UTC ", -1).length - 1, text);

        String scheduledMail = "s5-scheduled-" + RUN + "@example.org";
        ScheduleObject scheduled = new ScheduleObject();
        scheduled.setScheduleName("s5 daily");
        scheduled.setReportType(ScheduleObject.AVG_REPORT);
        scheduled.setContent(new String[] { "-1", "true" });
        scheduled.setNodeArray(new Object[] { node });
        scheduled.setSchedule(ScheduleObject.DAY_PERIOD, 0);
        scheduled.setStartDateTime(System.currentTimeMillis() + 1000);
        scheduled.setMails(new String[] { scheduledMail });
        scheduled.setResultValueUnit("");
        call("nMaster:service=ReportDBScheduleProvider", "addRealSchedule", new String[] { RealSchedule.class.getName() },
                scheduled);
        MimeMessage mail = mail(scheduledMail);
        assertTrue(mail.getSubject().endsWith("s5 daily"), mail.getSubject());
        text = pdfText(mail);
        // the average of the monitor's results of the last day
        assertTrue(text.contains("s5-ping 127.0.0.1 20.000"), text);
    }

    @Test
    void trapsOlderThanTheKeptDaysAreCleared() throws Exception {
        long now = System.currentTimeMillis();
        for (long age : new long[] { 11, 1 }) {
            double id = now - age * 86400000L + 0.5;
            update("INSERT INTO fm_trap (trap_id_c, ip_address_c, trap_oid_c) VALUES (?, '127.0.0.99', ?)", id,
                    ".1.3.6.1.4.1.99999.0." + age);
            update("INSERT INTO fm_varbind (trap_id_c, varbind_name_c, varbind_value_c, index_c) VALUES (?, 'vb', ?, 0)",
                    id, String.valueOf(age));
        }
        // kept days: trapReceiver.snmpKeepDay, 10 by default
        call("nMaster:service=DBClear", "clear", new String[] { Date.class.getName() }, new Date(now));
        waitFor(() -> query("SELECT count(*) FROM fm_trap WHERE ip_address_c='127.0.0.99'").equals("1"));
        assertEquals(".1.3.6.1.4.1.99999.0.1", query("SELECT trap_oid_c FROM fm_trap WHERE ip_address_c='127.0.0.99'"));
        assertEquals("1", query("SELECT string_agg(varbind_value_c, ',') FROM fm_varbind WHERE varbind_name_c='vb'"));
    }

    static int count(String trapOid) {
        return Integer.parseInt(query("SELECT count(*) FROM fm_trap WHERE trap_oid_c=?", trapOid));
    }

    static List<NameValuePair> mailTo(String address) {
        return new ArrayList<NameValuePair>(Arrays.asList(new NameValuePair(address, new Timebucket(1L, "7*24"))));
    }

    static Object call(String name, String method, String[] types, Object... args) {
        RpcRequest.Builder request = RpcRequest.newBuilder().setId("s5-client").setName(name).setMethod(method);
        for (int i = 0; i < args.length; i++) {
            request.addTypes(types[i]).addValuesBytes(CommonUtil.serializeIt(args[i]));
        }
        RpcReply reply = RpcCallGrpc.newBlockingStub(channel).callMethod(request.build());
        assertEquals(0, reply.getErrorCode(), reply.getErrorMessage());
        return CommonUtil.deserializeIt(reply.getValuesBytes(0).toByteArray());
    }

    static void snmptrap(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList("snmptrap", "-M", "/dev/null"));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("MIBS", "");
        Process process = builder.start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
    }

    /** the mail the sink (maildir /tmp/smtp-sink) received for the address */
    static MimeMessage mail(String address) throws Exception {
        File[] found = new File[1];
        waitFor(() -> {
            File[] files = new File("/tmp/smtp-sink/new").listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (read(file.toPath()).contains(address)) {
                    found[0] = file;
                    return true;
                }
            }
            return false;
        });
        try (InputStream in = new FileInputStream(found[0])) {
            return new MimeMessage(Session.getInstance(new Properties()), in);
        }
    }

    static String pdfText(MimeMessage mail) throws Exception {
        Multipart parts = (Multipart) mail.getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            Part part = parts.getBodyPart(i);
            if (part.isMimeType("application/pdf")) {
                PdfReader pdf = new PdfReader(part.getInputStream());
                return new PdfTextExtractor(pdf).getTextFromPage(1).replaceAll("\\s+", " ");
            }
        }
        throw new AssertionError("no PDF attached");
    }

    static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file));
        } catch (Exception e) {
            return "";
        }
    }

    static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.get()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }

    /** the first column of the rows, joined by ", " */
    static String query(String sql, Object... params) {
        Connection conn = DefaultConnection.getConnection();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                rows.append(rows.length() > 0 ? ", " : "").append(rs.getString(1));
            }
            return rows.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            DefaultConnection.closeConnection(conn);
        }
    }

    static void update(String sql, Object... params) throws Exception {
        Connection conn = DefaultConnection.getConnection();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.execute();
        } finally {
            DefaultConnection.closeConnection(conn);
        }
    }
}

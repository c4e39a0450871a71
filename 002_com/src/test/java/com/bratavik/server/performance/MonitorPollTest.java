package com.bratavik.server.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TwoDParameter;
import com.bratavik.server.ServerMain;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerPropertiesFile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Polls a monitor of each protocol that has a local service (.ci/hosts/monitor-services.sh, the
 * CI's PostgreSQL) on the started server the way a scheduled run does, through ProtocolQueryExecutorProxy, and reads
 * back what its protocol's result table holds. The monitors are stored directly: a new monitor
 * through the provider waits for a licence.
 */
public class MonitorPollTest {
    static final List<Integer> MONITORS = new ArrayList<Integer>();
    static final List<Long> REMOTE_HOSTS = new ArrayList<Long>();
    static int nextId = 990000;

    /**
     * The server's start, which creates the database when it is new: its RPC on a port of its own,
     * no trap receiver.
     */
    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("app.home", System.getProperty("user.dir"));
        ServerPropertiesFile.setProperty("rpcPort", "9543");
        ServerPropertiesFile.setProperty("trapReceiver", "false");
        ServerMain.start();
    }

    @AfterAll
    static void tearDown() throws Exception {
        for (int id : MONITORS) {
            Monitor monitor = MonitorCache.getMonitor(id);
            if (monitor != null) {
                ThresholdResultProcessor.removeResult(monitor.getScheduleHostList());
                Connection conn = DefaultConnection.getConnection();
                try {
                    ProtocolQueryResultWriter.removeResult(conn, QueryFactory.getResultTableName(monitor.getProtocolType()),
                            monitor.getScheduleHostList());
                } finally {
                    DefaultConnection.closeConnection(conn);
                }
                MonitorCache.removeMonitorFromCache(id);
            }
            MonitorProcessor.deleteSchedule(id);
        }
        for (long id : REMOTE_HOSTS) {
            RemoteHostProcessor.removeRemoteHost(id);
        }
        MONITORS.clear();
        REMOTE_HOSTS.clear();
        ServerMain.stop();
    }

    static Baseline metrics(String name, FixedThreshold... thresholds) {
        Baseline metrics = new Baseline();
        metrics.setResultTypeId(ExecutorHelper.getId(name));
        MetricsTimebucket bucket = new MetricsTimebucket();
        bucket.setTimebucketId(Timebucket.DEFAULT_ID);
        for (FixedThreshold threshold : thresholds) {
            bucket.addThreshold(threshold);
        }
        metrics.addMetricsTimebucket(bucket);
        return metrics;
    }

    /** the whole output of a command as the value, reduced to its digits */
    static Baseline wholeText(String name) {
        Baseline metrics = metrics(name);
        TwoDParameter parameter = new TwoDParameter();
        parameter.add(new ArrayList<Object>(Arrays.asList("0", "1")));
        parameter.add(new ArrayList<Object>(Arrays.asList("1")));
        metrics.setParameters(parameter);
        return metrics;
    }

    /** stores a monitor polling host every minute in the all-week time bucket */
    static Monitor store(String protocol, String host, Object[] parameters, Baseline... metrics) throws Exception {
        short type = (short) ExecutorHelper.getId(protocol);
        Monitor monitor = new Monitor();
        monitor.setScheduleId(nextId++);
        monitor.setScheduleName("s4-test-" + monitor.getScheduleId());
        monitor.addScheduleHost(host);
        monitor.setProtocolType(type);
        monitor.setTargetType(new ServiceNameElement("Test", "Test", "Test", protocol, protocol));
        QueryParameter parameter = ExecutorHelper.getParameter(type);
        for (Object value : parameters) {
            parameter.add(value);
        }
        monitor.setQueryParameters(parameter);
        monitor.setPeriod(60000);
        monitor.setStartDateTime(System.currentTimeMillis());
        monitor.setMultiple((short) 1);
        monitor.setTimebucketId(TimebucketProcessor.getWeekDayTimebucketId());
        monitor.setGroupId(-1);
        for (Baseline m : metrics) {
            monitor.addMetrics(m);
        }
        MonitorProcessor.deleteSchedule(monitor.getScheduleId());
        TargetWriterAssembly.storeTargetInfo(monitor);
        MONITORS.add(monitor.getScheduleId());
        MonitorCache.removeMonitorFromCache(monitor.getScheduleId());
        return MonitorCache.getMonitor(monitor.getScheduleId());
    }

    static long remoteHost(String protocol, String... properties) throws Exception {
        RemoteHost host = new RemoteHost();
        host.setHostName("127.0.0.1");
        host.setUser("monitor");
        host.setProtocol(ExecutorHelper.getId(protocol));
        host.put(RemoteHost.PASSWORD, "monitor123");
        for (int i = 0; i < properties.length; i += 2) {
            host.put(properties[i], properties[i + 1]);
        }
        RemoteHostProcessor.storeRemoteHost(host);
        REMOTE_HOSTS.add(host.getHostId());
        return host.getHostId();
    }

    /** one scheduled run of the monitor's host; the stored results by result type name: {value, error code, state} */
    static Map<String, String[]> poll(Monitor monitor) throws Exception {
        long hostId = monitor.getScheduleHost(0).getScheduleHostId();
        long runTime = System.currentTimeMillis();
        ProtocolQueryExecutorProxy.execute(monitor.getScheduleId(), hostId, runTime);
        return results(monitor, runTime);
    }

    static Map<String, String[]> results(Monitor monitor, long runTime) throws Exception {
        Map<String, String[]> results = new LinkedHashMap<String, String[]>();
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement st = conn.prepareStatement("SELECT RESULT_TYPE_ID_C, RESULT_VALUE_C, ERROR_CODE_C, THRESHOLD_STATE_C FROM "
                + QueryFactory.getResultTableName(monitor.getProtocolType()) + " WHERE SCHEDULE_HOST_ID_C=? AND RUN_DATE_TIME_C=?");
        try {
            st.setLong(1, monitor.getScheduleHost(0).getScheduleHostId());
            st.setLong(2, runTime);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                results.put(ExecutorHelper.getName(rs.getInt(1)),
                        new String[] { String.valueOf(rs.getDouble(2)), rs.getString(3), rs.getString(4) });
            }
        } finally {
            DefaultConnection.closeConnection(conn, st);
        }
        return results;
    }

    @Test
    void eachLocalProtocolReportsWhatItsServiceGives() throws Exception {
        Map<String, String[]> ping = poll(store("PING", "127.0.0.1", new Object[] { "3000" },
                metrics("PACKET_RTT"), metrics("PACKET_SUCCESS_RATE")));
        assertEquals("100.0", ping.get("PACKET_SUCCESS_RATE")[0]);

        Map<String, String[]> port = poll(store("PORT", "127.0.0.1", new Object[] { "2222", "3000", "" },
                metrics("PORT_RESPONSE_TIME")));
        assertEquals("N", port.get("PORT_RESPONSE_TIME")[1]);

        Map<String, String[]> dns = poll(store("DNS", "127.0.0.1",
                new Object[] { "monitor.test", "5353", "3000", "1", "127.0.0.5" }, metrics("DNS_RTT")));
        assertEquals("N", dns.get("DNS_RTT")[1]);

        Map<String, String[]> database = poll(store("DATABASE", "127.0.0.1",
                new Object[] { "POSTGRESQL", "bratavik", "SELECT 42", "bratavik", "bratavik", "10", "5432" },
                metrics("RESULT_COULUMN_1"), metrics("RECORD_ROWS")));
        assertEquals("42.0", database.get("RESULT_COULUMN_1")[0]);
        assertEquals("1.0", database.get("RECORD_ROWS")[0]);

        long ftpHost = remoteHost("FTP", RemoteHost.PORT, "2121");
        Map<String, String[]> ftp = poll(store("FTP", "127.0.0.1",
                new Object[] { String.valueOf(ftpHost), "/monitor.txt", "UTF-8", "NO_CONTENT_CHECKING", "" },
                metrics("FTP_FILE_SIZE")));
        assertEquals("16.0", ftp.get("FTP_FILE_SIZE")[0]);

        long sshHost = remoteHost("SSH", RemoteHost.PORT, "2222");
        Map<String, String[]> ssh = poll(store("SSH", "127.0.0.1", new Object[] { String.valueOf(sshHost), "echo 12.5", "0" },
                wholeText("SSH_CONTENT_MATCH")));
        assertEquals("12.5", ssh.get("SSH_CONTENT_MATCH")[0]);

        // one page: URL, timeout, retries, GET, no authentication, no proxy, no form
        List<List<String>> page = new ArrayList<List<String>>();
        for (String item : new String[] { "http://127.0.0.1:8480/index.html", "3000", "1", "0", "1", "1", "1" }) {
            page.add(new ArrayList<String>(Arrays.asList(item)));
        }
        Map<String, String[]> http = poll(store("HTTP", "127.0.0.1", new Object[] { page },
                metrics("HTTP_RESPONSE_TIME"), wholeText("HTTP_CONTENT_MATCH")));
        assertEquals("N", http.get("HTTP_RESPONSE_TIME")[1]);
        assertEquals("42.0", http.get("HTTP_CONTENT_MATCH")[0]);

        long radiusHost = remoteHost("RADIUS", "auth_port", "18122", "acct_port", "18123");
        Map<String, String[]> radius = poll(store("RADIUS", "127.0.0.1",
                new Object[] { String.valueOf(radiusHost), "testing123", "1", "3" }, metrics("RADIUS_RTT")));
        assertEquals("N", radius.get("RADIUS_RTT")[1]);
    }

    @Test
    void stoppedServiceIsReportedDown() throws Exception {
        // nothing listens on 127.0.0.1:2999
        Map<String, String[]> port = poll(store("PORT", "127.0.0.1", new Object[] { "2999", "3000", "" },
                metrics("PORT_RESPONSE_TIME")));
        assertEquals("E", port.get("PORT_RESPONSE_TIME")[1]);
    }
}

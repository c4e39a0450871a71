package com.bratavik.server.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.expression.ExpressionService;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Importing the monitors of an export file: the expressions and remote hosts it names are set up,
 * and the new monitors go to the provider, which refuses them while no licence covers them.
 */
public class ImportMonitorsTest {
    static final String PASSWORD = TextProcessor.encodeToBase64Format("monitor123", "ENCODING_KEY_PLACEHOLDER");

    static final String FILE = "<Monitors version=\"7.0\">"
            + "<Monitor name=\"s4-import-snmp\" operation=\"add\"><Host>127.0.0.1</Host>"
            + field("start_date_time", "0") + field("end_date_time", "0") + field("polling_interval", "5")
            + field("polling_interval_unit", "minute") + field("repetitions", "0") + field("multiple", "1")
            + field("group_name", "Default") + field("is_expired", "false") + field("target_type", "Host.Snmp.Snmp.SNMP")
            + field("protocol_type", "SNMP") + field("is_saved", "true") + field("timebucket", "7*24")
            + field("monitor_type", "0")
            + "<Parameter name=\"oid\">s4-import-expr</Parameter>"
            + "<Expression><Field name=\"expression_name\"><![CDATA[s4-import-expr]]></Field>"
            + "<Field name=\"expression\"><![CDATA[mem / 1024]]></Field><Field name=\"description\"><![CDATA[]]></Field>"
            + "<Variables><Field name=\"mem\" value=\".1.3.6.1.4.1.2021.4.5.0\"/></Variables></Expression>"
            + "<ConfigThreshold name=\"OID_VALUE\">" + field("arm_breaks", "1") + field("rearm_breaks", "1")
            + field("is_threshold_enabled", "true") + field("fixed_statistical", "fixed")
            + "<Timebucket name=\"default\" severity=\"major\"><Alarm name=\"fixed_condition\" value=\"&gt;\"/>"
            + "<Alarm name=\"fixed_threshold\" value=\"1048576\"/></Timebucket></ConfigThreshold></Monitor>"
            + "<Monitor name=\"s4-import-ssh\" operation=\"add\"><Host>127.0.0.9</Host>"
            + field("start_date_time", "0") + field("end_date_time", "0") + field("polling_interval", "1")
            + field("polling_interval_unit", "hour") + field("repetitions", "0") + field("multiple", "1")
            + field("group_name", "Default") + field("is_expired", "false") + field("target_type", "Host.Ssh.Ssh.SSH")
            + field("protocol_type", "SSH") + field("is_saved", "true") + field("timebucket", "7*24")
            + field("monitor_type", "0")
            + "<Parameter name=\"remote_host\">127.0.0.9(monitor)</Parameter><Parameter name=\"command\">uptime</Parameter>"
            + "<RemoteHost>" + field("host_name", "127.0.0.9") + field("port_number", "2222") + field("password", PASSWORD)
            + "</RemoteHost></Monitor></Monitors>";

    static String field(String name, String value) {
        return "<Field name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
    }

    @AfterAll
    static void tearDown() throws Exception {
        new ExpressionService().deleteExpression("s4-import-expr");
        new File(XmlPath.getConfXmlPath("expressions.xml")).delete();
        for (Object host : RemoteHostProcessor.getRemoteHosts(ExecutorHelper.getId("SSH"))) {
            if ("127.0.0.9".equals(((RemoteHost) host).getHostName())) {
                RemoteHostProcessor.removeRemoteHost(((RemoteHost) host).getHostId());
            }
        }
    }

    @Test
    void importSetsUpWhatTheMonitorsNeedAndTheProviderRefusesThem() throws Exception {
        assertFalse(MonitorImportHelper.INSTACE.importMonitors(FILE, -1));
        assertTrue(MonitorImportHelper.INSTACE.getAddMonitorList().isEmpty());
        assertTrue(MonitorImportHelper.INSTACE.getErrorMessage().contains("s4-import-ssh"));
        assertEquals(-1, MonitorProcessor.getScheduleId("s4-import-snmp"));

        assertEquals("mem / 1024", ExpressionService.getExpression("s4-import-expr").getExpression());
        RemoteHost imported = null;
        List hosts = RemoteHostProcessor.getRemoteHosts(ExecutorHelper.getId("SSH"));
        for (Object host : hosts) {
            if ("127.0.0.9".equals(((RemoteHost) host).getHostName())) {
                imported = (RemoteHost) host;
            }
        }
        assertEquals("monitor", imported.getUser());
        assertEquals("monitor123", imported.getValue(RemoteHost.PASSWORD));
        assertEquals("2222", imported.getValue(RemoteHost.PORT));
    }
}

package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.server.expression.ExpressionService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An SNMP monitor of a saved expression (computed by JEL) against the CI's snmpd: the total memory
 * in MiB from UCD-SNMP's memTotalReal, which the agent reads from /proc/meminfo.
 */
public class SnmpExpressionMonitorTest {
    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
    }

    @AfterAll
    static void tearDown() throws Exception {
        MonitorPollTest.tearDown();
        new ExpressionService().deleteExpression("s4-test-memory");
        new File(XmlPath.getConfXmlPath("expressions.xml")).delete();
    }

    @Test
    void expressionOfTheAgentsValues() throws Exception {
        Vector variables = new Vector();
        variables.add(new Vector(Arrays.asList("mem", ".1.3.6.1.4.1.2021.4.5.0")));
        new ExpressionService().saveExpression("s4-test-memory", "mem / 1024", "memory in MiB", variables);
        assertEquals("mem / 1024", ExpressionService.getExpression("s4-test-memory").getExpression());

        String[] value = poll(store("SNMP", "127.0.0.1", new Object[] { "s4-test-memory", "161", "public", "3000", "1", "2" },
                metrics("OID_VALUE", new FixedThreshold(false, (short) 3, FixedThreshold.FIXED_ABOVE, "1048576")))).get("OID_VALUE");
        long memTotal = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                memTotal = Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        assertEquals("N", value[1]);
        assertEquals(memTotal / 1024.0, Double.parseDouble(value[0]), 0.001);
    }
}

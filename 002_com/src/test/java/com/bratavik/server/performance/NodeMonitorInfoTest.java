package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.SnapshotEmptyResponse;
import com.bratavik.server.util.DefaultConnection;
import com.fenbetix.util.AgentProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The monitor snapshot of a map node through the server's RPC (nMaster:service=NodeMonitorInfo; the
 * server as MonitorPollTest starts it), as the client's NodeMonitorInfoDialog asks for it: each
 * monitor of the node's address as its snapshot type says.
 */
public class NodeMonitorInfoTest {
    @BeforeAll
    static void setUp() throws Exception {
        MonitorProviderTest.setUp();
        MonitorPollTest.nextId = 993000; // apart from the monitors of other test classes
    }

    @AfterAll
    static void tearDown() throws Exception {
        MonitorProviderTest.tearDown();
    }

    @Test
    void eachMonitorOfTheNodeComesAsItsSnapshotType() throws Exception {
        Monitor line = store("PING", "127.0.0.2", new Object[] { "3000" }, metrics("PACKET_SUCCESS_RATE"));
        Connection conn = DefaultConnection.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(
                    "UPDATE PM_SNAPSHOT SET time_type_c=1, chart_type_c=1, parameters_c='time=1:ytag=%' WHERE schedule_id_c=?");
            ps.setInt(1, line.getScheduleId());
            ps.executeUpdate();
        } finally {
            DefaultConnection.closeConnection(conn);
        }
        MonitorCache.removeMonitorFromCache(line.getScheduleId());
        poll(MonitorCache.getMonitor(line.getScheduleId()));
        poll(MonitorCache.getMonitor(line.getScheduleId()));
        Monitor table = store("PING", "127.0.0.2", new Object[] { "3000" }, metrics("PACKET_SUCCESS_RATE"));
        poll(table);
        Monitor idle = store("PING", "127.0.0.2", new Object[] { "3000" }, metrics("PACKET_RTT"));

        List shown = (List) MonitorProviderTest.call("NodeMonitorInfo", "getMonitorInfo",
                new String[] { ArrayList.class.getName(), AgentProperties.class.getName(), Boolean.class.getName() },
                new ArrayList<String>(Arrays.asList("127.0.0.2")), null, Boolean.FALSE);

        TreeMap<String, String> byTitle = new TreeMap<String, String>();
        for (Object o : shown) {
            if (o instanceof JFreeChart) {
                JFreeChart chart = (JFreeChart) o;
                byTitle.put(chart.getTitle().getText(), ((TextTitle) chart.getSubtitle(0)).getText() + " "
                        + ((XYPlot) chart.getPlot()).getDataset().getItemCount(0) + " values");
            } else if (o instanceof JTable) {
                JTable t = (JTable) o;
                byTitle.put(t.getName(), t.getToolTipText() + " " + t.getValueAt(0, 1));
            } else if (o instanceof SnapshotEmptyResponse) {
                byTitle.put(((SnapshotEmptyResponse) o).getTitle(), ((SnapshotEmptyResponse) o).getSubTitle() + " none");
            }
        }
        assertEquals("PACKET_SUCCESS_RATE 2 values", byTitle.get(line.getScheduleName()));
        assertEquals("PACKET_SUCCESS_RATE 100.000", byTitle.get(table.getScheduleName()));
        assertEquals("PACKET_RTT none", byTitle.get(idle.getScheduleName()));
    }
}

package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.ThresholdResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The alarms of a file-size monitor: raised after armBreaks breaches in a row, cleared by the
 * clear threshold after rearmBreaks polls, and raised by a value far off the baseline.
 */
public class ThresholdTest {
    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
    }

    @AfterAll
    static void tearDown() throws Exception {
        MonitorPollTest.tearDown();
    }

    static Monitor fileMonitor(File file, Baseline metrics) throws Exception {
        return store("FILE", "127.0.0.1",
                new Object[] { file.getPath(), "true", "UTF-8", "NO_CONTENT_CHECKING", "" }, metrics);
    }

    static String pollSize(Monitor monitor, File file, int size) throws Exception {
        Files.write(file.toPath(), new byte[size]);
        return poll(monitor).get("FILE_SIZE")[2];
    }

    static short alarmBreaks(Monitor monitor, int severity) throws Exception {
        return ThresholdResultProcessor.getBreaksCount(monitor.getScheduleHost(0).getScheduleHostId(),
                ExecutorHelper.getId("FILE_SIZE"), false)[severity];
    }

    @Test
    void fixedThresholdRaisesAfterBreaksAndClears() throws Exception {
        File file = File.createTempFile("s4-size", ".txt");
        Baseline size = metrics("FILE_SIZE", new FixedThreshold(false, (short) 3, FixedThreshold.FIXED_ABOVE, "5"),
                new FixedThreshold(true, (short) 3, FixedThreshold.FIXED_BELOW_AND_EQUAL, "2"));
        size.setArmBreaks((short) 2);
        Monitor monitor = fileMonitor(file, size);

        assertEquals("N", pollSize(monitor, file, 10));
        assertEquals(1, alarmBreaks(monitor, 3));
        assertEquals("N", pollSize(monitor, file, 1));
        assertEquals(0, alarmBreaks(monitor, 3));
        assertEquals("N", pollSize(monitor, file, 10));
        assertEquals("A", pollSize(monitor, file, 10));
        assertEquals(ThresholdResult.SENT_ALARM, alarmBreaks(monitor, 3));
        // below the alarm threshold, not yet at the clear threshold
        assertEquals("B", pollSize(monitor, file, 4));
        assertEquals("R", pollSize(monitor, file, 1));
        assertEquals(0, alarmBreaks(monitor, 3));
        file.delete();
    }

    @Test
    void statisticalThresholdRaisesFarOffTheBaseline() throws Exception {
        File file = File.createTempFile("s4-baseline", ".txt");
        Baseline size = metrics("FILE_SIZE");
        size.setFixedStatisticalId(Metrics.STATISTICAL);
        // a baseline of the last hour's polls; alarm above the average plus 3 standard deviations
        size.setPeriod(3600000);
        size.addStatThreshold(new StatisticalThreshold(false, (short) 4, StatisticalThreshold.STATISTICAL_ABOVE, 3, true));
        Monitor monitor = fileMonitor(file, size);

        int[] usual = { 100, 102, 98, 101, 99, 100 };
        for (int value : usual) {
            assertEquals("N", pollSize(monitor, file, value));
        }
        assertEquals("N", pollSize(monitor, file, 103));
        assertEquals("A", pollSize(monitor, file, 200));
        file.delete();
    }
}

package com.bratavik.server.performance;

import static com.bratavik.server.performance.MonitorPollTest.metrics;
import static com.bratavik.server.performance.MonitorPollTest.poll;
import static com.bratavik.server.performance.MonitorPollTest.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What keeps a scheduled poll from running: a time bucket the time lies outside, a monitor it
 * depends on in alarm, the scheduled down time.
 */
public class ScheduleRulesTest {
    @BeforeAll
    static void setUp() throws Exception {
        MonitorPollTest.setUp();
    }

    @AfterAll
    static void tearDown() throws Exception {
        MonitorPollTest.tearDown();
    }

    static Monitor sizeMonitor(File file, FixedThreshold... thresholds) throws Exception {
        return store("FILE", "127.0.0.1",
                new Object[] { file.getPath(), "true", "UTF-8", "NO_CONTENT_CHECKING", "" },
                metrics("FILE_SIZE", thresholds));
    }

    @Test
    void pollRunsOnlyInsideTheMonitorsTimeBucket() throws Exception {
        // a bucket of today's day of the week, an hour that is over
        Calendar now = Calendar.getInstance();
        short today = (short) now.get(Calendar.DAY_OF_WEEK);
        int hourAgo = Math.max(0, now.get(Calendar.HOUR_OF_DAY) - 1) * 3600;
        Timebucket past = new Timebucket("s4-test-past");
        past.addTimebucketItem(new TimebucketItem(today, hourAgo, today, hourAgo));
        long id = TimebucketWriterAssembly.storeTimebucketData(past);
        NoUseStateTimebucketCache.putCache(past);
        File file = File.createTempFile("s4-bucket", ".txt");
        Monitor monitor = sizeMonitor(file);
        monitor.setTimebucketId(id);
        assertTrue(poll(monitor).isEmpty());
        monitor.setTimebucketId(TimebucketProcessor.getWeekDayTimebucketId());
        assertEquals(1, poll(monitor).size());
        TimebucketWriterAssembly.removeTimebucketData(id);
        NoUseStateTimebucketCache.clearCache(Long.valueOf(id));
        file.delete();
    }

    @Test
    void dependentMonitorWaitsWhileItsDependencyIsInAlarm() throws Exception {
        File file = File.createTempFile("s4-dependency", ".txt");
        Monitor dependency = sizeMonitor(file, new FixedThreshold(false, (short) 3, FixedThreshold.FIXED_ABOVE, "5"));
        Monitor dependent = sizeMonitor(file);
        dependent.setDirectDependency(dependency.getScheduleId());
        dependent.setConditionOk(true);
        DependencyWriter.modifyDependency(dependent);
        MonitorCache.removeMonitorFromCache(dependent.getScheduleId());
        dependent = MonitorCache.getMonitor(dependent.getScheduleId());
        Files.write(file.toPath(), new byte[10]);
        assertEquals("A", poll(dependency).get("FILE_SIZE")[2]);
        assertTrue(poll(dependent).isEmpty());
        Files.write(file.toPath(), new byte[1]);
        assertEquals("R", poll(dependency).get("FILE_SIZE")[2]);
        assertEquals(1, poll(dependent).size());
        file.delete();
    }

    @Test
    void monitorsDependingOnEachOtherArePolledAndListEachOtherAsDependents() throws Exception {
        File file = File.createTempFile("s4-cycle", ".txt");
        // two size monitors of the file, each depending on the other being free of alarms
        Monitor[] monitors = { sizeMonitor(file), sizeMonitor(file) };
        for (int i = 0; i < 2; i++) {
            monitors[i].setDirectDependency(monitors[1 - i].getScheduleId());
            monitors[i].setConditionOk(true);
            DependencyWriter.modifyDependency(monitors[i]);
            MonitorCache.removeMonitorFromCache(monitors[i].getScheduleId());
        }
        int first = monitors[0].getScheduleId(), second = monitors[1].getScheduleId();
        // neither is in alarm, so the poll runs
        assertEquals(1, assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> poll(MonitorCache.getMonitor(first))).size());
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> MonitorProcessor.getInverseDependencies(first)).contains(second));
        file.delete();
    }

    @Test
    void noPollInTheScheduledDownTime() throws Exception {
        File file = File.createTempFile("s4-downtime", ".txt");
        Monitor monitor = sizeMonitor(file);
        long now = System.currentTimeMillis();
        assertTrue(ServerConfig.updateScheduledDownTime(new ScheduledDownTime(now - 60000, now + 60000, true)));
        try {
            assertTrue(poll(monitor).isEmpty());
        } finally {
            ServerConfig.updateScheduledDownTime(new ScheduledDownTime(0, 0, false));
        }
        assertEquals(1, poll(monitor).size());
        file.delete();
    }
}

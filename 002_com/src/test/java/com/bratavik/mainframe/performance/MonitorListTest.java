package com.bratavik.mainframe.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Monitor;

/** The monitor lists of the manage-monitors screen. */
class MonitorListTest
{
	private static Monitor monitor(int id, String name, long groupId, long periodMs)
	{
		Monitor m = new Monitor();
		m.setScheduleId(id);
		m.setScheduleName(name);
		m.setGroupId(groupId);
		m.setPeriod(periodMs);
		return m;
	}

	@Test
	void rowsShowTheGroupNameAndThePeriodInSeconds()
	{
		Map<Object, Object> groups = new HashMap<>();
		MonitorTableModel model = new MonitorTableModel(groups);
		model.addGroupId2Name(7L, "Routers");
		Monitor cpu = monitor(5, "cpu of router1", 7L, 300000L);
		model.addMonitors(List.of(cpu, monitor(6, "ping lab", 8L, 60000L)));

		assertEquals(2, model.getRowCount());
		assertEquals("Routers", model.getValueAt(0, model.getGroupColumnIndex()));
		assertEquals("cpu of router1", model.getValueAt(0, model.getNameColumnIndex()));
		assertEquals(300L, model.getValueAt(0, 2));
		assertEquals(null, model.getValueAt(1, 0), "a group the map doesn't know");

		model.removeMonitor(cpu);
		assertEquals("ping lab", model.getValueAt(0, 1));
	}

	@Test
	void aMastersRowsNameTheProbeThatRunsTheMonitor()
	{
		List<Probe> probes = new ArrayList<>(List.of(new Probe(100000L, "Probe One")));
		MasterMonitorTableModel model = new MasterMonitorTableModel(new HashMap<>(Map.of(1L, "Servers")), probes);
		Monitor remote = monitor(100042, "disk", 1L, 60000L);
		remote.setSuspended(true);
		model.addMonitors(List.of(remote, monitor(42, "local ping", 1L, 60000L)));

		assertEquals("Probe One", model.getValueAt(0, 0));
		assertEquals("Servers", model.getValueAt(0, model.getGroupColumnIndex()));
		assertEquals(true, model.getValueAt(0, model.getSuspendColumnIndex()));
		assertEquals("", model.getValueAt(0, model.getResumeColumnIndex()), "no resume time set");
		assertEquals(Probe.LOCAL_PROBE_NAME, model.getValueAt(1, 0));
	}
}

package com.bratavik.mainframe.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.google.gson.GsonBuilder;

/** A monitor exported as a template (as the manage-monitors screen writes it) and imported back. */
class MonitorTemplateTest
{
	@TempDir
	Path dir;

	@Test
	void anExportedMonitorIsImportedWithItsParametersAndHosts() throws Exception
	{
		Monitor monitor = new Monitor();
		monitor.setScheduleName("ping lab");
		monitor.setPeriod(60000L);
		monitor.setGroupId(3L);
		monitor.addScheduleHost("127.0.0.1");
		QueryParameter parameters = new QueryParameter();
		parameters.addAll(List.of("64", "", "3"));
		monitor.setQueryParameters(parameters);
		String json = new GsonBuilder().registerTypeAdapter(QueryParameter.class,
				new QueryParameter.QueryParameterSerializer()).setPrettyPrinting().create().toJson(monitor);
		Path template = dir.resolve("ping lab.template");
		Files.writeString(template, "// pings the lab router\n" + json);

		Monitor imported = MonitorImporterDialog.getMonitorFromFile(template.toString());

		assertEquals("ping lab", imported.getScheduleName());
		assertEquals(60000L, imported.getPeriod());
		assertEquals(3L, imported.getGroupId());
		assertEquals("127.0.0.1", imported.getScheduleHost(0).getIpAddress());
		assertEquals(List.of("64", "", "3"), imported.getQueryParameters().getList());
	}

	@Test
	void aMissingTemplateGivesNoMonitor()
	{
		assertNull(MonitorImporterDialog.getMonitorFromFile(dir.resolve("none.template").toString()));
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.chart.PortPieChartPane;
import com.fenbetix.app.mibbrowser.chart.PortUtilConfig;
import com.fenbetix.app.mibbrowser.chart.PortViewPane;

import java.util.List;

import javax.swing.JTabbedPane;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.jupiter.api.Test;

/**
 * Job 2: Tools > Port View of the switch stand-in: a chart tab for each measure, a pie for each
 * ethernet port, and the bandwidth use computed from the ifTable counters (port 1 receives
 * 1,250,000 bytes/s on 100 Mbit/s: 10 %).
 */
class PortViewTest {
	@Test
	void showsTheUtilisationOfTheSwitchPorts() throws Exception {
		Devices.setUp(Devices.AT_SWITCH);
		PortUtilConfig.savePortUtilData(1, PortUtilConfig.getColorObjectList());
		String descr = Gui.tool("snmpget", "-v2c", "-c", "switch", "-Oqv", Devices.SWITCH, ".1.3.6.1.2.1.2.2.1.2.1");
		Gui.menu("Tools", MibComboBars.PORTVIEW);
		PortViewPane pane = Devices.tab(PortViewPane.class);
		Gui.waitFor(() -> Devices.find(pane, PortPieChartPane.class).size() == 2, 10000);
		JTabbedPane charts = Devices.find(pane, JTabbedPane.class).get(0);
		assertEquals(5, charts.getTabCount());
		List<PortPieChartPane> pies = Devices.find(pane, PortPieChartPane.class);
		String title = ((javax.swing.AbstractButton) Devices.find(pies.get(0), javax.swing.JCheckBox.class).get(0)).getText();
		assertEquals(descr.replace("\"", "") + " (ifIndex 1) 10.0.0.1", title);
		DefaultPieDataset port1 = (DefaultPieDataset) ((PiePlot) pies.get(0).getChart().getPlot()).getDataset();
		Gui.waitFor(() -> port1.getValue("Used").doubleValue() > 0, 10000);
		assertEquals(10.0, port1.getValue("Used").doubleValue() / 360 * 100, 0.5);
		pane.endAllSessions();
	}
}

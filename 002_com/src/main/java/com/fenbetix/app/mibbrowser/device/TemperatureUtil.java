package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * The Cisco device snapshot's settings in mibbrowser.xml: the bands and chart type of the CPU and
 * memory charts and the extra OIDs of the basic information
 * (&lt;ciscoSnapshot&gt;&lt;cpu .../&gt;&lt;memory .../&gt;&lt;custom .../&gt;...), and the names of the bands.
 */
public class TemperatureUtil {
	public static final String NORMAL = MibBrowserUtil.getString("Normal");
	public static final String WARNING = MibBrowserUtil.getString("Warning");
	public static final String CRITICAL = MibBrowserUtil.getString("Critical");

	/** For example 25 Celsius is 77 Fahrenheit. */
	public static double convertToFahrenheit(double celsius) {
		return celsius * 9.0D / 5.0D + 32.0D;
	}

	private static Element element() {
		if (AppContext.getConfig() == null)
			AppContext.loadConfig();
		Element root = AppContext.getConfig().getRootElement();
		Element e = root.element("ciscoSnapshot");
		return e != null ? e : root.addElement("ciscoSnapshot");
	}

	/** Stored bands, or normal 0-60, warning 60-80 and critical 80-100 percent on a meter. */
	private static ChartData read(String name) {
		Element e = element().element(name);
		ChartData data = new ChartData();
		data.setNormalStart(e == null ? "0" : e.attributeValue("normalStart", "0"));
		data.setNormalEnd(e == null ? "60" : e.attributeValue("normalEnd", "60"));
		data.setWarningStart(e == null ? "60" : e.attributeValue("warningStart", "60"));
		data.setWarningEnd(e == null ? "80" : e.attributeValue("warningEnd", "80"));
		data.setCriticalStart(e == null ? "80" : e.attributeValue("criticalStart", "80"));
		data.setCriticalEnd(e == null ? "100" : e.attributeValue("criticalEnd", "100"));
		data.setChartType(e == null ? 0 : Integer.parseInt(e.attributeValue("chartType", "0")));
		return data;
	}

	private static void write(Element parent, String name, ChartData data) {
		Element e = parent.element(name);
		if (e == null)
			e = parent.addElement(name);
		e.addAttribute("normalStart", data.getNormalStart());
		e.addAttribute("normalEnd", data.getNormalEnd());
		e.addAttribute("warningStart", data.getWarningStart());
		e.addAttribute("warningEnd", data.getWarningEnd());
		e.addAttribute("criticalStart", data.getCriticalStart());
		e.addAttribute("criticalEnd", data.getCriticalEnd());
		e.addAttribute("chartType", String.valueOf(data.getChartType()));
	}

	public static ChartData getCPUSettingData() {
		return read("cpu");
	}

	public static ChartData getMemorySettingData() {
		return read("memory");
	}

	/** The extra OIDs shown with the basic information, as CustomData rows. */
	public static List getCustomDatas() {
		List list = new ArrayList();
		for (Iterator it = element().elementIterator("custom"); it.hasNext();) {
			Element e = (Element) it.next();
			CustomData data = new CustomData();
			data.setName(e.attributeValue("name"));
			data.setOperation(e.attributeValue("operation"));
			data.setDisplayName(e.attributeValue("displayName"));
			list.add(data);
		}
		return list;
	}

	/** Writes the CPU and memory bands and the extra OIDs to mibbrowser.xml. */
	public static void saveCiscoSettingData(ChartData cpu, ChartData memory, List customDatas) {
		Element e = element();
		write(e, "cpu", cpu);
		write(e, "memory", memory);
		for (Iterator it = new ArrayList(e.elements("custom")).iterator(); it.hasNext();)
			e.remove((Element) it.next());
		for (Iterator it = customDatas.iterator(); it.hasNext();) {
			CustomData data = (CustomData) it.next();
			e.addElement("custom").addAttribute("name", data.getName()).addAttribute("operation", data.getOperation())
					.addAttribute("displayName", data.getDisplayName());
		}
		AppContext.getConfig().save();
	}
}

package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.AppContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * The port charts' settings in mibbrowser.xml: the polling interval in seconds and the colours of
 * the used part of the pies, each from a utilisation percentage up
 * (&lt;portUtil interval="5"&gt;&lt;threshold percent="50%" color="-256"/&gt;...).
 */
public class PortUtilConfig {
	private static final int DEFAULT_INTERVAL = 5;
	private static List _colorObjectList = new ArrayList();

	/** One row of the colour table: from percent up, the used part is drawn in color. */
	public static class ColorThreshold implements Comparable {
		String _percent;
		Color _color;

		ColorThreshold(String percent, Color color) {
			_percent = percent;
			_color = color;
		}

		public String getPercent() {
			return _percent;
		}

		public Color getColor() {
			return _color;
		}

		int value() {
			return Integer.parseInt(_percent.replace("%", "").trim());
		}

		public int compareTo(Object o) {
			return value() - ((ColorThreshold) o).value();
		}
	}

	private static Element element() {
		if (AppContext.getConfig() == null)
			AppContext.loadConfig();
		Element root = AppContext.getConfig().getRootElement();
		Element e = root.element("portUtil");
		return e != null ? e : root.addElement("portUtil");
	}

	public static int getPortUtilInterval() {
		try {
			return Integer.parseInt(element().attributeValue("interval", String.valueOf(DEFAULT_INTERVAL)));
		} catch (NumberFormatException e) {
			return DEFAULT_INTERVAL;
		}
	}

	/** The colour rows as stored, sorted; without any, 0% green, 50% yellow and 80% red. */
	public static List getColorObjectList() {
		List list = new ArrayList();
		for (Iterator it = element().elementIterator("threshold"); it.hasNext();) {
			Element t = (Element) it.next();
			list.add(new ColorThreshold(t.attributeValue("percent"), new Color(Integer.parseInt(t.attributeValue("color")))));
		}
		if (list.isEmpty()) {
			list.add(new ColorThreshold("0%", Color.GREEN));
			list.add(new ColorThreshold("50%", Color.YELLOW));
			list.add(new ColorThreshold("80%", Color.RED));
		}
		Collections.sort(list);
		_colorObjectList = list;
		return list;
	}

	public static void addNewPortUtilData(String percent, Color color) {
		_colorObjectList.add(new ColorThreshold(percent, color));
	}

	public static void removePortUtilData(String percent) {
		for (Iterator it = _colorObjectList.iterator(); it.hasNext();) {
			if (((ColorThreshold) it.next())._percent.equals(percent))
				it.remove();
		}
	}

	/** Writes the interval and the colour rows to mibbrowser.xml. */
	public static void savePortUtilData(int interval, List colors) {
		Element e = element();
		e.addAttribute("interval", String.valueOf(interval));
		for (Iterator it = new ArrayList(e.elements("threshold")).iterator(); it.hasNext();)
			e.remove((Element) it.next());
		for (Iterator it = colors.iterator(); it.hasNext();) {
			ColorThreshold c = (ColorThreshold) it.next();
			e.addElement("threshold").addAttribute("percent", c._percent).addAttribute("color", String.valueOf(c._color.getRGB()));
		}
		AppContext.getConfig().save();
		_colorObjectList = colors;
	}

	/** The colour of the highest row at or below percent. */
	public static Color getColor(double percent) {
		List list = _colorObjectList.isEmpty() ? getColorObjectList() : _colorObjectList;
		ColorThreshold best = null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			ColorThreshold c = (ColorThreshold) it.next();
			if (c.value() <= percent && (best == null || c.value() > best.value()))
				best = c;
		}
		return best == null ? Color.GREEN : best._color;
	}
}

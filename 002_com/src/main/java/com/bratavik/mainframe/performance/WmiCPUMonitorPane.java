/*
 * Builds a CPU monitor pane with a single checkbox entry, a localized label mapped to a localized
 * description; the result string passed in is not read, and the border title also comes from the
 * bundle.
 */
package com.bratavik.mainframe.performance;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.NbBundle;

public class WmiCPUMonitorPane extends WmiDevicesMonitorPane
{
	public WmiCPUMonitorPane(String result)
	{
		super(result);
	}

	public Map analyseResult(String result)
	{
		Map map = new HashMap();
		map.put(fromBundle("Label_all_cpu_util"),
			fromBundle("check_cpu_utilization"));
		return map;
	}

	protected String getTitleBorderText()
	{
		return fromBundle("Title_cpu");
	}

	private static String fromBundle(String key)
	{
		return NbBundle.getMessage(WmiCPUMonitorPane.class, key);
	}
}

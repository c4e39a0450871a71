/*
 * Service state pane: each non-blank result line becomes a key mapped to one localized
 * description, and passing false hands layout to DevicesMonitorPane instead of the checkbox
 * layout.
 */
package com.bratavik.mainframe.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.openide.util.NbBundle;

public class WmiServiceMonitorPane extends WmiDevicesMonitorPane
{
	public WmiServiceMonitorPane(String result)
	{
		super(result, false);
	}

	public Map analyseResult(String result)
	{
		Map map = new HashMap();

		StringTokenizer tok = new StringTokenizer(result, "\n");
		while(tok.hasMoreTokens())
		{
			String line = tok.nextToken();
			if (line == null || line.trim().length() <= 0)
				continue;
			// Lines are stored untrimmed; a repeated service line keeps a single entry.
			map.put(line, fromBundle("check_server_state"));
		}
		return map;
	}

	protected String getTitleBorderText()
	{
		return fromBundle("Title_service_state");
	}

	//no checkboxes with key and description here, so override this method and let it return NULL value
	public Map getAllSelectedCheckBoxKey2DescrMap()
	{
		return null;
	}

	private static String fromBundle(String key)
	{
		return NbBundle.getMessage(WmiServiceMonitorPane.class, key);
	}
}

/*
 * Reads and writes the performance settings kept in ServerConfig. The record limits are parsed
 * with fallback arguments. getConfigProperties gathers six keys into a fresh map, and
 * updateConfigProperties writes such a map back, limited by ExecutorHelper's mode.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.ServerConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PerformanceConfigProcessor
{

	/**
	 * The class has only static methods, and the private constructor blocks instances.
	 */
	private PerformanceConfigProcessor(){ }

	public static int getMaxRecords(){
		// The parsed long is cast to int, so a value outside the int range wraps around. 10 is
		// passed here and 5 for minRecords.
		return (int) PerformanceServerUtil.getParsedLongValue(10, "performance.maxRecords");
	}

	public static int getMinRecords(){
		return (int) PerformanceServerUtil.getParsedLongValue(5, "performance.minRecords");
	}

	public static String getUserAgent(){
		return ServerConfig.getProperty("performance.userAgent");
	}

	public static Map getConfigProperties()
	{
		Map performanceConfigProperties = new HashMap();
		// Only keepConnectionOpen is read with a default, "F"; the other five keys are read
		// without one. These are the same keys that updateConfigProperties writes back.
		performanceConfigProperties.put("performance.keepConnectionOpen", ServerConfig.getProperty("performance.keepConnectionOpen", "F"));
		performanceConfigProperties.put("performance.userAgent", ServerConfig.getProperty("performance.userAgent"));
		performanceConfigProperties.put("performance.proxyHost", ServerConfig.getProperty("performance.proxyHost"));
		performanceConfigProperties.put("performance.proxyPort", ServerConfig.getProperty("performance.proxyPort"));
		performanceConfigProperties.put("performance.minRecords", ServerConfig.getProperty("performance.minRecords"));
		performanceConfigProperties.put("performance.maxRecords", ServerConfig.getProperty("performance.maxRecords"));
		return performanceConfigProperties;
	}

	public static void updateConfigProperties(Map performanceConfigProperties)
	{
		// The mode is read once before the loop, so it applies to every entry. A null key or value
		// makes toString throw NullPointerException after the earlier entries have already been
		// written.
		int mode = ExecutorHelper.getMode();
		Iterator entries = performanceConfigProperties.entrySet().iterator();
		while (entries.hasNext())
		{
			Map.Entry entry = (Map.Entry) entries.next();
			ServerConfig.updateProperty(entry.getKey().toString(),entry.getValue().toString());
			// in mode 0 only the first entry is updated
			if(mode == 0)	break;
		}
	}
}

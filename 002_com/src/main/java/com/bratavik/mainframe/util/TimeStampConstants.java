/*
 * Shared element, attribute and map-key names for the timestamp XML, plus the path of the file the
 * writer saves it to.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.util.AppUtil;

public interface TimeStampConstants {
	//for icon time stamp
	final String ICON_TIME_STAMP = "icontimestamp";//key for map
	/**
	 * Evaluated once, when the interface is initialized, by appending "timestamp" to the directory
	 * string AppUtil returns.
	 */
	final String TOPO_PROPERTIES = AppUtil.getClientSpecificDirectory("data") + "timestamp";
	final String FILES = "files";
	final String FILE = "file";
	final String CUSTOMER_ID = "customerId";
	final String GRAPH_NAME = "graphName";
	final String TIME = "time";
	
}

/*
 * Builds the timestamp XML from a map shaped like the reader's output and saves it to
 * TOPO_PROPERTIES. Each GraphID key with a non-null value becomes a file element. A key whose text
 * equals ICON_TIME_STAMP becomes the icon element. Any other key is ignored.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.util.DomUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TimeStampXMLWriter implements TimeStampConstants {
    private static final Logger _logger = Logger.getLogger(TimeStampXMLWriter.class);
	
	public static Document writeContent(Map elements){
		Document document = DocumentHelper.createDocument();
		Element files = document.addElement(FILES);
		// A null or empty map returns null before iteration, and the document created above is
		// discarded.
		boolean fileElementsExist = (elements != null) && (elements.size() != 0);
		if (!fileElementsExist) {
			return null;
		}
		String value = "";
		for (Iterator it = elements.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			if (entry.getKey() instanceof GraphID) {
				GraphID graphId = (GraphID)entry.getKey();
				// The value is cast to String, so a non-String value throws ClassCastException.
				value = (String)entry.getValue();
				Element file;
				if (value == null) {
					continue;
				}
				file = files.addElement(FILE);
				file.addAttribute(CUSTOMER_ID, graphId.getCustomerID());
				file.addAttribute(GRAPH_NAME, graphId.getGraphName());
				file.addAttribute(TIME, value);
			}
			else {
				// String.valueOf matches any key whose text equals the constant, not only that
				// exact String.
				if (String.valueOf(entry.getKey()).equals(ICON_TIME_STAMP)) {
					String iconTimeStamp = String.valueOf(entry.getValue());
					if (iconTimeStamp == null || iconTimeStamp.length() <= 0) {
						continue;
					}
					files.addElement(ICON_TIME_STAMP).addAttribute(TIME, iconTimeStamp);
				}
			}
		}
		return document;
	}
	
	/**
	 * Returns false only when DomUtil.write throws IOException; a null or empty map still counts
	 * as success.
	 */
	public static boolean write(Map elements){
		Document document = writeContent(elements);
		try {
			if (document == null) {
				// An empty document with no root replaces the file's previous contents.
				DomUtil.write(DocumentHelper.createDocument(), TOPO_PROPERTIES);
				return true;
			}
			DomUtil.write(document, TOPO_PROPERTIES);
			return true;
		} catch (IOException e) {
			_logger.error("", e);
			return false;
		}
	}

}

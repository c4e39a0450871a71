/*
 * Parses timestamp XML text into a map. Each file element becomes an entry keyed by a GraphID
 * built from its customerId and graphName, with its time attribute as the value. An optional icon
 * timestamp element is stored under the ICON_TIME_STAMP string key. Null input and parse errors
 * give an empty map.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.graph.GraphID;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TimeStampXMLReader implements TimeStampConstants {
	private static final Logger _logger = Logger.getLogger(TimeStampXMLReader.class);

	public static Map read(String documentContent) {
		// Returned unchanged on null input or any caught parse error, so callers never receive
		// null.
		Map map = new HashMap();
		try {
			if (documentContent == null) {
				return map;
			}
			// document type declarations are refused so no external entities get resolved
			SAXReader reader = new SAXReader();
			// setFeature throws SAXException if the underlying parser does not support the
			// feature; it is caught below and the empty map is returned.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new StringReader(documentContent));
			Element rootElement = document.getRootElement();
			map = parseTimeStamps(rootElement);
        } catch (DocumentException e) {
            _logger.error(e);
        } catch (SAXException e) {
            _logger.error(e);
        }
        return map;
    }
	
	private static Map parseTimeStamps(Element files) {
		// Properties rejects null keys and values. A file or icon element without a time attribute
		// makes put throw NullPointerException, which read does not catch.
		Map map = new Properties();
		if (files != null) {
			// Only direct children of the root named file are read; deeper elements are ignored.
			for (Iterator it = files.elements(FILE).iterator(); it.hasNext();) {
				Element file = (Element) it.next();
				String customerId = file.attributeValue(CUSTOMER_ID);
        		String graphName = file.attributeValue(GRAPH_NAME);
        		String time = file.attributeValue(TIME);
				map.put(new GraphID(customerId, graphName), time);
			}
			Element iconTimeStamp = files.element(ICON_TIME_STAMP);
			if (iconTimeStamp != null) {
				String time = iconTimeStamp.attributeValue(TIME);
				map.put(ICON_TIME_STAMP, time);
			}
		}
		return map;
	}
}

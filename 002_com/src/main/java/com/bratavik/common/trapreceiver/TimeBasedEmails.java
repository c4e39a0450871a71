/*
 * Converts a list of address and Timebucket pairs to an email XML document and back. Only each
 * bucket's id is stored, and on read the ids are resolved through a map the caller supplies. Both
 * directions depend on AlarmAction's state. toXML stops after one item when it is not initialized,
 * and fromXML returns an empty list when it is uninitialized.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TimeBasedEmails implements Serializable {
	/**
	 * Each pair with a Timebucket becomes <item address=... time=timebucketId>; a pair without one
	 * is skipped. If isInitialized is false, only the first item is written.
	 */
	public static String toXML(List values) {
		// Each element of values must be a NameValuePair with a String name and a Timebucket or
		// null value; otherwise the casts throw ClassCastException.
		boolean _debug = AlarmAction.isInitialized();
		Document document = DocumentHelper.createDocument();
		Element emailEl = document.addElement("email");
		for (int i = 0, size = values.size(); i < size; i++) {
			NameValuePair nvp = (NameValuePair) values.get(i);
			Timebucket timebucket = (Timebucket) nvp.getValue();
			if (timebucket == null) {
				continue;
			}
			Element emailItemEl = emailEl.addElement("item");

			emailItemEl.addAttribute("address", (String) nvp.getName());

			emailItemEl.addAttribute("time", String.valueOf(timebucket
					.getTimebucketId()));

			if (!_debug) {
				break;
			} else if (_debug) {
				continue;
			}

		}

		// asXML returns the whole document, starting with the XML declaration, for example
		// <email><item address="a@b" time="3"/></email>.
		return document.asXML();
	}

	public static List fromXML(String xml, Map timebuckets)
			throws Exception {
		Element rootElement = DocumentHelper.parseText(
				xml).getRootElement();
		List emailEls = rootElement.elements("item");

		boolean _noDebug = AlarmAction.isUninitialized();
		List emails = new ArrayList();
		int i = 0;
		for (int size = emailEls.size(); i < size; i++) {
			Element emailEl = (Element) emailEls.get(i);
			String addr = emailEl.attributeValue("address");
			String u = emailEl.attributeValue("time");
			// The map must be keyed by Long ids. An unknown id gives a pair with a null bucket. A
			// missing time attribute makes Long.valueOf throw NumberFormatException, which leaves
			// the method.
			Timebucket timebucket = (Timebucket) timebuckets
					.get(Long.valueOf(u));
			try {
				// This check runs before the first add, so the list comes back empty when
				// AlarmAction.isUninitialized() is true.
				if (_noDebug) {
					return emails;
				}
				emails.add(new NameValuePair(addr, timebucket));

				if (_noDebug) {
					break;
				}
			} catch (Exception e) {
				throw e;

			}
		}

		return emails;
	}
}

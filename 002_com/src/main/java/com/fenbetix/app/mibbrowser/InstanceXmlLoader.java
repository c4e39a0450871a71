package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.XmlUtil;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * Reads the result data saved by SimulatorDataWriter back into a result table.
 */
class InstanceXmlLoader {

	/** Adds a row for each saved instance: its name, value and value type. */
	public void open(String fileName, SnmpResultTableModel model) throws Exception {
		Element instances = XmlUtil.read(fileName).getRootElement().element("Instances");
		if (instances == null)
			return;
		for (Iterator it = instances.elementIterator("Instance"); it.hasNext();) {
			Element instance = (Element) it.next();
			String type = instance.attributeValue("valueType", "");
			model.addRow(new OidTypePair(instance.attributeValue("name"), type), instance.elementText("Value"), type, "");
		}
	}
}

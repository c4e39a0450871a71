/*
 * Pairs a service name with a port number and an alive flag, and converts lists of these pairs to
 * and from a small XML form. asXML writes a portInfo root with one port element per entry,
 * carrying name and value attributes. asList reads that form back into new entries whose alive
 * flag is false.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PortInfo implements Serializable {
	private static final Logger _logger = Logger.getLogger(PortInfo.class.getName());
	private String _name;
	private int _port;
	private boolean _alive;

	public PortInfo(String name, int port) {
		_name = name;
		_port = port;
	}

	public String getName() {
		return _name;
	}

	public int getPort() {
		return _port;
	}

	public boolean isAlive() {
		return _alive;
	}

	public void setAlive(boolean alive) {
		_alive = alive;
	}

	/**
	 * The copy keeps the name and port but not the alive flag, which starts out false again.
	 */
	public PortInfo copy() {
		return new PortInfo(_name, _port);
	}

	/**
	 * Equality uses only the name and port, so two entries that differ only in alive are equal.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof PortInfo) {
			PortInfo pi = (PortInfo) obj;
			return (_name.equals(pi.getName()) && _port == pi.getPort());
		}
		return false;
	}

	public String toString() {
		return _name + ":" + _port;
	}

	/**
	 * A null list gives null, and an empty list gives a portInfo root with no children. Every
	 * element must be a PortInfo or the cast throws.
	 */
	public static String asXML(List scanServices) {
		if (scanServices != null) {
			Document doc = DocumentHelper.createDocument();
			Element element = doc.addElement("portInfo");
			Element elementPort;
			PortInfo pInfo;
			for (int i = 0, size = scanServices.size(); i < size; i++) {
				elementPort = element.addElement("port");
				pInfo = (PortInfo) scanServices.get(i);
				elementPort.addAttribute("name", pInfo.getName());
				elementPort.addAttribute("value", pInfo.getPort() + "");
			}
			return (doc.asXML());
		}
		return null;
	}

	/**
	 * For example, <portInfo><port name="http" value="80"/></portInfo> yields one entry, http:80.
	 * Null input gives null. The root name is not checked, and every child is read. Unparsable
	 * text gives an empty list, while a non-numeric value attribute throws NumberFormatException
	 * out of the method.
	 */
	public static List asList(String xml) {
		if (xml != null) {
			List scanServices = new ArrayList();
			try {
				Document doc = DocumentHelper.parseText(xml);
				Element element = doc.getRootElement();
				List ports = element.elements();
				String name;
				int value;
				Element portElement;
				PortInfo portInfo;
				for (int i = 0, size = ports.size(); i < size; i++) {
					portElement = (Element) ports.get(i);
					name = portElement.attributeValue("name");
					value = Integer.parseInt(portElement.attributeValue("value"));
					portInfo = new PortInfo(name, value);
					scanServices.add(portInfo);
				}
			} catch (DocumentException e) {
			}
			return scanServices;
		}
		return null;
	}
}

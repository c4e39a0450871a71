/*
 * Describes one dom4j element as a tree node. It keeps the element's name attribute, its value
 * attribute (exposed as the locale), a token from MonitorWebAdaptor and a matching closing tag.
 * Its children are held in a TreeSet ordered by that value string.
 */
package com.bratavik.server.util.web;

import com.bratavik.server.msp.Command;

import java.util.Iterator;
import java.util.TreeSet;

import org.dom4j.Element;

class NodeDesc implements Comparable  {
	String _name;
	String _locale;
	String _token;
	String _end;
	/**
	 * Raw TreeSet ordered through compareTo below. Two children with equal value attributes count
	 * as one, so the second add is ignored.
	 */
	TreeSet _children;
	
	public NodeDesc(Element e) {
		int[] cached = MonitorWebAdaptor.getCachedIds();
		_children = new TreeSet();
		_name = e.attributeValue("name");
		_locale = e.attributeValue("value");
		_token = MonitorWebAdaptor.getToken(e);
		// Closing tag built from the element's own tag name, so an element named item gives
		// "</item>".
		_end = "</" + e.getName() + ">";
        if(cached != null) {
            Command.setCachedIds(new int[3]);
        }
	}

	public void add(NodeDesc node) {
		_children.add(node);
	}
	
	public boolean isEmpty() {
		return _children.isEmpty();
	}

	public int size() {
		return _children.size();
	}

	public Iterator iterator() {
		return _children.iterator();
	}
	
	public String getName() {
		return _name;
	}
	
	public String getLocale() {
		return _locale;
	}

	public String getEnd() {
		return _end;
	}
	
	public String getToken() {
		return _token;
	}

	/**
	 * Returns the value attribute, which is also the sort key used by compareTo.
	 */
	public String toString() {
		return _locale;
	}
	
	/**
	 * Orders nodes by their value attribute strings. If either node has no value attribute,
	 * toString returns null and the comparison throws NullPointerException, including on insertion
	 * into _children.
	 */
	public int compareTo(Object o) {
		return toString().compareTo(o.toString());
	}
}

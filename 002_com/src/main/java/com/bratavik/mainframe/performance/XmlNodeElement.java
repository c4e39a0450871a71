/*
 * Holds one parsed XML node: its name, value, tooltip, child list and a name-to-element lookup,
 * all stored as passed to the constructor. getElement casts the lookup's value to XmlNodeElement,
 * and toString returns the value so the node displays as its text.
 */
package com.bratavik.mainframe.performance;

import java.util.List;
import java.util.Map;

public class XmlNodeElement
{
	private String _name;
	private List _children;
	private String _value;
	private Map _nameToElement;
	private String _tooltip;

	/**
	 *
	 * @param children child XmlNodeElement list
	 */
	public XmlNodeElement(String name, List children, String value, Map nameToElement, String tooltip)
	{
		_name = name;
		_children = children;
		_value = value;
		_nameToElement = nameToElement;
		_tooltip = tooltip;
	}

	public String getTooltip()
	{
		return _tooltip;
	}

	public String getName()
	{
		return _name;
	}

	public List getChildren()
	{
		return _children;
	}

	public String getValue()
	{
		return _value;
	}

	public Map getNameToElement()
	{
		return _nameToElement;
	}

	public XmlNodeElement getElement(Object name)
	{
		// Throws NullPointerException if the node was built with a null map, and
		// ClassCastException if the value is not an XmlNodeElement.
		return (XmlNodeElement)_nameToElement.get(name);
	}

	public String toString()
	{
		return _value;
	}
}

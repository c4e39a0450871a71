package com.fenbetix.util;

import java.util.ArrayList;

/**
 * A list of strings that gives its content back as a String array.
 */
public class StringList extends ArrayList<String>
{
	public String[] toArray()
	{
		return toArray(new String[size()]);
	}
}

package com.lanvonix.mappreprocessor.bibmap;

import java.util.ArrayList;

/**
 * A cited reference of a document. Every field may be null except authors, which starts empty;
 * matchKey identifies the cited work across documents.
 */
public class Reference implements Cloneable
{
	public String referenceString;
	public ArrayList<String> authors;
	public String source;
	public String year;
	public String volume;
	public String page;
	public String url;
	public String doi;
	public String matchKey;
	
	public Reference()
	{
		authors = new ArrayList<String>();
	}
	
	@Override
	public Reference clone()
	{
		Reference clone;
		
		try
		{
			clone = (Reference)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
		clone.authors = (ArrayList<String>)authors.clone();
		return clone;
	}
}

/*
 * Holds one bibliographic record as public mutable fields, filled in by readers such as
 * DimensionsFileReader. The constructor starts every list field empty and year at -1, which the
 * reader treats as no publication year, while the other fields start null or 0. clone returns a
 * copy whose lists are new objects, with each Reference cloned, so lists in the copy can be
 * changed without touching the source. print writes a summary to standard output.
 */
package com.lanvonix.mappreprocessor.bibmap;

import java.util.ArrayList;

public class Document implements Cloneable
{
	public String id;
	public String title;
	public String docAbstract;
	public ArrayList<String> authorKeywords;
	public ArrayList<String> databaseKeywords;
	public ArrayList<String> authors;
	public ArrayList<String> organizations;
	public ArrayList<String> countries; 
	public String source;
	public int year;
	public String volume;
	public String issue;
	public String artNo;
	public String beginPage;
	public String endPage;
	public ArrayList<Reference> references;
	public int nCitations;
	public String url;
	public String doi;
	public String matchKey;
	
	public Document()
	{
		authorKeywords = new ArrayList<String>();
		databaseKeywords = new ArrayList<String>();
		authors = new ArrayList<String>();
		organizations = new ArrayList<String>();
		countries = new ArrayList<String>();
		year = -1;
		references = new ArrayList<Reference>();
	}
	
	@Override
	public Document clone()
	{
		Document clone;
		
		try
		{
			// super.clone cannot throw CloneNotSupportedException because this class implements
			// Cloneable, so the null return is not reached.
			clone = (Document)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
		
		clone.authorKeywords = (ArrayList<String>)authorKeywords.clone();
		clone.databaseKeywords = (ArrayList<String>)databaseKeywords.clone();
		clone.authors = (ArrayList<String>)authors.clone();
		clone.organizations = (ArrayList<String>)organizations.clone();
		clone.countries = (ArrayList<String>)countries.clone();
		// References are copied one by one through Reference.clone instead of sharing the same
		// objects; the String lists above need only shallow copies since strings are immutable.
		clone.references = new ArrayList<Reference>(references.size());
		
		for (int i = 0; i < references.size(); i++)
			clone.references.add(references.get(i).clone());
			
		return clone;
	}
	
	/**
	 * Only scalar fields and list sizes are printed; id, URL, DOI, abstract, article number and
	 * countries are left out.
	 */
	public void print()
	{
		System.out.println("Title: " + title);
		System.out.println("Source: " + source);
		System.out.println("Year: " + year);
		System.out.println("Volume: " + volume);
		System.out.println("Issue: " + issue);
		System.out.println("Begin page: " + beginPage);
		System.out.println("End page: " + endPage);
		System.out.println("No. of authors: " + authors.size());
		System.out.println("No. of organizations: " + organizations.size());
		System.out.println("No. of author keywords: " + authorKeywords.size());
		System.out.println("No. of database keywords: " + databaseKeywords.size());
		System.out.println("No. of references: " + references.size());
		System.out.println("No. of citations: " + nCitations);
		System.out.println();
	}
}

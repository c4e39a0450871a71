package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The bibliographic records read from one or more files, in reading order. The unique-value
 * lists are sorted in natural String order, so callers can binary-search them.
 */
public class Documents implements Cloneable
{
	private ArrayList<Document> documents;
	
	public Documents()
	{
		documents = new ArrayList<Document>();
	}
	
	/**
	 * Each document is cloned, so a copy can be filtered and rewritten without touching the
	 * original.
	 */
	@Override
	public Documents clone()
	{
		Documents clone;
		
		try
		{
			clone = (Documents)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
		clone.documents = new ArrayList<Document>(documents.size());
		for (int i = 0; i < documents.size(); i++)
			clone.documents.add(documents.get(i).clone());
		return clone;
	}
	
	public void addDocument(Document document)
	{
		documents.add(document);
	}
	
	public int getNDocuments()
	{
		return documents.size();
	}
	
	public Document getDocument(int index)
	{
		return documents.get(index);
	}
	
	/**
	 * Removes the documents at the given indices, which refer to the order before removal.
	 */
	public void removeDocuments(int[] indices)
	{
		boolean[] remove = new boolean[documents.size()];
		for (int i = 0; i < indices.length; i++)
			remove[indices[i]] = true;
		ArrayList<Document> keptDocuments = new ArrayList<Document>(documents.size());
		for (int i = 0; i < documents.size(); i++)
			if (!remove[i])
				keptDocuments.add(documents.get(i));
		documents = keptDocuments;
	}
	
	public void removeDocuments(ArrayList<Document> documentsToRemove)
	{
		documents.removeAll(documentsToRemove);
	}
	
	public void removeDocumentsBasedOnNAuthors(int maxNAuthors)
	{
		documents.removeIf(document -> document.authors.size() > maxNAuthors);
	}
	
	public void removeDocumentsBasedOnNOrganizations(int maxNOrganizations)
	{
		documents.removeIf(document -> document.organizations.size() > maxNOrganizations);
	}
	
	public void removeDocumentsBasedOnNCountries(int maxNCountries)
	{
		documents.removeIf(document -> document.countries.size() > maxNCountries);
	}
	
	/**
	 * Maps each publication year that occurs to the mean number of citations of the documents of
	 * that year. Documents without a year are left out.
	 */
	public TreeMap<Integer, Double> getAvgNCitationsPerYear()
	{
		TreeMap<Integer, int[]> sums = new TreeMap<Integer, int[]>();
		for (Document document : documents)
		{
			if (document.year != -1)
			{
				int[] sum = sums.computeIfAbsent(document.year, year -> new int[2]);
				sum[0] += document.nCitations;
				sum[1]++;
			}
		}
		TreeMap<Integer, Double> avgNCitationsPerYear = new TreeMap<Integer, Double>();
		for (Integer year : sums.keySet())
			avgNCitationsPerYear.put(year, (double)sums.get(year)[0] / sums.get(year)[1]);
		return avgNCitationsPerYear;
	}
	
	public ArrayList<String> getUniqueCitedReferenceMatchKeys()
	{
		TreeSet<String> matchKeys = new TreeSet<String>();
		for (Document document : documents)
			for (Reference reference : document.references)
				if (reference.matchKey != null)
					matchKeys.add(reference.matchKey);
		return new ArrayList<String>(matchKeys);
	}
	
	/**
	 * Rewrites each document's source through the thesaurus (null when the thesaurus ignores it)
	 * and returns the distinct sources.
	 */
	public ArrayList<String> getUniqueSources(Thesaurus thesaurus)
	{
		TreeSet<String> sources = new TreeSet<String>();
		for (Document document : documents)
		{
			if (document.source != null)
				document.source = thesaurus.replace(document.source);
			if (document.source != null)
				sources.add(document.source);
		}
		return new ArrayList<String>(sources);
	}
	
	/**
	 * Rewrites each document's organizations through the thesaurus (null when the thesaurus
	 * ignores one) and returns the distinct organizations.
	 */
	public ArrayList<String> getUniqueOrganizations(Thesaurus thesaurus)
	{
		TreeSet<String> organizations = new TreeSet<String>();
		for (Document document : documents)
		{
			for (int i = 0; i < document.organizations.size(); i++)
			{
				String organization = document.organizations.get(i);
				if (organization != null)
				{
					organization = thesaurus.replace(organization);
					document.organizations.set(i, organization);
					if (organization != null)
						organizations.add(organization);
				}
			}
		}
		return new ArrayList<String>(organizations);
	}
}

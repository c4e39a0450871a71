package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.BibliographicFileReader;
import com.lanvonix.mappreprocessor.termmap.TermMapFileReader;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The data of the Create Map wizard for a term map: where the text comes from (a LanvoNix corpus
 * file or the titles and abstracts of bibliographic data), the noun phrases extracted from it,
 * and the choices that select the terms of the map.
 */
public class CreateMapWizardDataTermMap implements Cloneable
{
	/**
	 * Data sources: the LanvoNix corpus, then those of bibliographic maps, each one number up.
	 */
	public static final int LANVONIX = 0;
	public static final String[] DATA_SOURCE_LABEL = new String[]{ "LanvoNix", "Web of Science", "Scopus", "Dimensions", "PubMed", "RIS", "EndNote", "RefWorks", "Crossref", "Europe PMC", "Microsoft Academic", "Semantic Scholar", "OCC", "COCI", "Wikidata" };

	/**
	 * Text fields: 0 title and abstract, 1 title only, 2 abstract only.
	 */
	public static final int DEFAULT_TEXT_FIELDS = 0;
	public static final boolean DEFAULT_BINARY_COUNTING = true;
	public static final int DEFAULT_MIN_N_OCCURRENCES = 10;

	/**
	 * Section labels of structured abstracts, as the noun phrases they give.
	 */
	public static final List<String> STRUCTURED_ABSTRACT_LABELS = Arrays.asList("background", "aim", "objective", "purpose", "introduction", "method", "methodology",
			"design/methodology/approach", "result", "finding", "discussion", "conclusion", "limitation", "implication", "practical implication", "research limitation",
			"social implication", "originality", "originality/value", "main outcome measure");

	private static final Pattern COPYRIGHT_STATEMENT = Pattern.compile("(\u00a9|\\(c\\)|copyright\\s*(\u00a9|\\(c\\)|\\d{4})).*?(all rights reserved\\.?|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private int dataSource;
	private String searchQuery;
	private Vector<File> bibFiles;
	private Vector<Long> bibFilesLastModified;
	private BibliographicFileReader bibFileReader;
	private int[] deselectedDocuments;
	private File corpusFile, scoresFile;
	private long corpusFileLastModified, scoresFileLastModified;
	private TermMapFileReader termMapFileReader;
	private TermMapPreprocessor termMapPreprocessor;
	private Thesaurus thesaurus;
	private int textFields;
	private boolean ignoreStructuredAbstractLabels;
	private boolean ignoreCopyrightStatements;
	private boolean binaryCounting;
	private int minTotalNOccurrences;
	private int nTerms;

	public CreateMapWizardDataTermMap()
	{
		dataSource = LANVONIX;
		deselectedDocuments = new int[0];
		textFields = DEFAULT_TEXT_FIELDS;
		ignoreStructuredAbstractLabels = true;
		ignoreCopyrightStatements = true;
		binaryCounting = DEFAULT_BINARY_COUNTING;
		minTotalNOccurrences = DEFAULT_MIN_N_OCCURRENCES;
	}

	@Override
	public CreateMapWizardDataTermMap clone()
	{
		CreateMapWizardDataTermMap clone;
		try
		{
			clone = (CreateMapWizardDataTermMap)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
		clone.termMapPreprocessor = (termMapPreprocessor != null) ? termMapPreprocessor.clone() : null;
		clone.deselectedDocuments = deselectedDocuments.clone();
		return clone;
	}

	/**
	 * Removes a copyright statement (from a copyright sign, or "copyright" followed by a sign or a
	 * year, up to "all rights reserved" or the end of the text).
	 */
	public static String removeCopyrightStatement(String text)
	{
		return (text != null) ? COPYRIGHT_STATEMENT.matcher(text).replaceAll("").trim() : null;
	}

	public static void removeStructuredAbstractLabels(TermMapPreprocessor termMapPreprocessor)
	{
		termMapPreprocessor.removeNPs(STRUCTURED_ABSTRACT_LABELS);
	}

	public int getDataSource()
	{
		return dataSource;
	}

	public void setDataSource(int dataSource)
	{
		this.dataSource = dataSource;
	}

	public String getDataSourceLabel()
	{
		return DATA_SOURCE_LABEL[dataSource];
	}

	/**
	 * The label of the data source's files: for the web APIs that of their JSON files.
	 */
	public String getDataSourceFileLabel()
	{
		return DATA_SOURCE_LABEL[dataSource] + (((dataSource >= 8) && (dataSource != 10)) ? " JSON" : "");
	}

	public String getSearchQuery()
	{
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery)
	{
		this.searchQuery = searchQuery;
	}

	/**
	 * An empty search query counts as none.
	 */
	public boolean sameSearchQuery(String searchQuery)
	{
		String searchQuery_ = ((searchQuery == null) || searchQuery.isEmpty()) ? null : searchQuery;
		return (this.searchQuery == null) ? (searchQuery_ == null) : this.searchQuery.equals(searchQuery_);
	}

	public Vector<File> getBibFiles()
	{
		return bibFiles;
	}

	public void setBibFiles(Vector<File> bibFiles)
	{
		this.bibFiles = bibFiles;
		bibFilesLastModified = null;
		if (bibFiles != null)
		{
			bibFilesLastModified = new Vector<Long>(bibFiles.size());
			for (File bibFile : bibFiles)
				bibFilesLastModified.add(bibFile.lastModified());
		}
	}

	/**
	 * The same files, unchanged since they were set.
	 */
	public boolean sameBibFiles(Vector<File> bibFiles)
	{
		if ((this.bibFiles == null) || (bibFiles == null))
			return (this.bibFiles == null) && (bibFiles == null);
		boolean same = this.bibFiles.size() == bibFiles.size();
		for (int i = 0; same && (i < bibFiles.size()); i++)
			same = this.bibFiles.get(i).getPath().equals(bibFiles.get(i).getPath()) && (bibFilesLastModified.get(i) == bibFiles.get(i).lastModified());
		return same;
	}

	public BibliographicFileReader getBibFileReader()
	{
		return bibFileReader;
	}

	public void setBibFileReader(BibliographicFileReader bibFileReader)
	{
		this.bibFileReader = bibFileReader;
	}

	public int[] getDeselectedDocuments()
	{
		return deselectedDocuments;
	}

	public void setDeselectedDocuments(int[] deselectedDocuments)
	{
		this.deselectedDocuments = deselectedDocuments;
	}

	public boolean sameDeselectedDocuments(int[] deselectedDocuments)
	{
		return Arrays.equals(this.deselectedDocuments, deselectedDocuments);
	}

	public void setCorpusFile(File corpusFile)
	{
		this.corpusFile = corpusFile;
		corpusFileLastModified = (corpusFile != null) ? corpusFile.lastModified() : 0;
	}

	public boolean sameCorpusFile(File corpusFile)
	{
		return sameFile(this.corpusFile, corpusFileLastModified, corpusFile);
	}

	public void setScoresFile(File scoresFile)
	{
		this.scoresFile = scoresFile;
		scoresFileLastModified = (scoresFile != null) ? scoresFile.lastModified() : 0;
	}

	public boolean sameScoresFile(File scoresFile)
	{
		return sameFile(this.scoresFile, scoresFileLastModified, scoresFile);
	}

	private static boolean sameFile(File file, long lastModified, File otherFile)
	{
		if ((file == null) || (otherFile == null))
			return (file == null) && (otherFile == null);
		return file.getPath().equals(otherFile.getPath()) && (lastModified == otherFile.lastModified());
	}

	public TermMapFileReader getTermMapFileReader()
	{
		return termMapFileReader;
	}

	public void setTermMapFileReader(TermMapFileReader termMapFileReader)
	{
		this.termMapFileReader = termMapFileReader;
	}

	public TermMapPreprocessor getTermMapPreprocessor()
	{
		return termMapPreprocessor;
	}

	public void setTermMapPreprocessor(TermMapPreprocessor termMapPreprocessor)
	{
		this.termMapPreprocessor = termMapPreprocessor;
	}

	public void setThesaurus(Thesaurus thesaurus)
	{
		this.thesaurus = thesaurus;
	}

	public int getTextFields()
	{
		return textFields;
	}

	public void setTextFields(int textFields)
	{
		this.textFields = textFields;
	}

	public boolean getIgnoreStructuredAbstractLabels()
	{
		return ignoreStructuredAbstractLabels;
	}

	public void setIgnoreStructuredAbstractLabels(boolean ignoreStructuredAbstractLabels)
	{
		this.ignoreStructuredAbstractLabels = ignoreStructuredAbstractLabels;
	}

	public boolean getIgnoreCopyrightStatements()
	{
		return ignoreCopyrightStatements;
	}

	public void setIgoreCopyrightStatements(boolean ignoreCopyrightStatements)
	{
		this.ignoreCopyrightStatements = ignoreCopyrightStatements;
	}

	public boolean getBinaryCounting()
	{
		return binaryCounting;
	}

	public void setBinaryCounting(boolean binaryCounting)
	{
		this.binaryCounting = binaryCounting;
	}

	public int getMinTotalNOccurrences()
	{
		return minTotalNOccurrences;
	}

	public void setMinTotalNOccurrences(int minTotalNOccurrences)
	{
		this.minTotalNOccurrences = minTotalNOccurrences;
	}

	public void setNTerms(int nTerms)
	{
		this.nTerms = nTerms;
	}
}

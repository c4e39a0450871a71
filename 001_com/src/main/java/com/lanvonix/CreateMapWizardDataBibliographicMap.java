package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.BibliographicFileReader;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Holds the choices made in the bibliographic branch of the map wizard. The int constants act as
 * indexes into the label arrays below, so their values and the order of array entries must stay in
 * step.
 */
public class CreateMapWizardDataBibliographicMap implements Cloneable {

	/**
	 * Data source codes run 0 to 13 and index DATA_SOURCE_LABEL. A new source needs both a
	 * constant and a label at the matching position, or getDataSourceLabel throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int WEB_OF_SCIENCE = 0;
	public static final int SCOPUS = 1;
	public static final int DIMENSIONS = 2;
	public static final int PUBMED = 3;
	public static final int RIS = 4;
	public static final int ENDNOTE = 5;
	public static final int REFWORKS = 6;
	public static final int CROSSREF = 7;
	public static final int EUROPE_PMC = 8;
	public static final int MICROSOFT_ACADEMIC = 9;
	public static final int SEMANTIC_SCHOLAR = 10;
	public static final int OCC = 11;
	public static final int COCI = 12;
	public static final int WIKIDATA = 13;
	/**
	 * Analysis type codes run 0 to 18. They do not index any array here; getItemType and
	 * getLinkType map each code to an item type and a link type. CIT_COUNTRIES (10) has no branch
	 * of its own and is handled by the final else in both methods.
	 */
	public static final int CO_AUTHORSHIP_AUTHORS = 0;
	public static final int CO_AUTHORSHIP_ORGANIZATIONS = 1;
	public static final int CO_AUTHORSHIP_COUNTRIES = 2;
	public static final int CO_OCCURRENCE_ALL_KEYWORDS = 3;
	public static final int CO_OCCURRENCE_AUTHOR_KEYWORDS = 4;
	public static final int CO_OCCURRENCE_DATABASE_KEYWORDS = 5;
	public static final int CIT_DOCUMENTS = 6;
	public static final int CIT_SOURCES = 7;
	public static final int CIT_AUTHORS = 8;
	public static final int CIT_ORGANIZATIONS = 9;
	public static final int CIT_COUNTRIES = 10;
	public static final int BIB_COUP_DOCUMENTS = 11;
	public static final int BIB_COUP_SOURCES = 12;
	public static final int BIB_COUP_AUTHORS = 13;
	public static final int BIB_COUP_ORGANIZATIONS = 14;
	public static final int BIB_COUP_COUNTRIES = 15;
	public static final int CO_CIT_CITED_REFERENCES = 16;
	public static final int CO_CIT_SOURCES = 17;
	public static final int CO_CIT_AUTHORS = 18;
	/**
	 * Link type codes run 0 to 4 and index each of LINK_TYPE_LABEL1 to LINK_TYPE_LABEL5, so all
	 * five arrays must keep exactly this order and length.
	 */
	public static final int LINK_TYPE_BIB_COUP = 0;
	public static final int LINK_TYPE_CO_CIT = 1;
	public static final int LINK_TYPE_CO_AUTHORSHIP = 2;
	public static final int LINK_TYPE_CO_OCCURRENCE = 3;
	public static final int LINK_TYPE_CIT = 4;
	/**
	 * Item type codes run 0 to 6 and index ITEM_TYPE_LABEL_SINGULAR and ITEM_TYPE_LABEL_PLURAL in
	 * this order.
	 */
	public static final int ITEM_TYPE_DOCUMENT = 0;
	public static final int ITEM_TYPE_SOURCE = 1;
	public static final int ITEM_TYPE_AUTHOR = 2;
	public static final int ITEM_TYPE_ORGANIZATION = 3;
	public static final int ITEM_TYPE_COUNTRY = 4;
	public static final int ITEM_TYPE_CITED_REFERENCE = 5;
	public static final int ITEM_TYPE_KEYWORDS = 6;
	public static final String[] ANONYMOUS_AUTHOR_STRINGS = new String[]{ "[anonymous]", "anonymous", "anon", "[no author name available]", "anonymous, anonymous", "anonymous, -", "anonymous, _", "et al.", "&na;", "&na;, &na;", "..." };
	public static final String[] DATA_SOURCE_LABEL = new String[]{ "Web of Science", "Scopus", "Dimensions", "PubMed", "RIS", "EndNote", "RefWorks", "Crossref", "Europe PMC", "Microsoft Academic", "Semantic Scholar", "OCC", "COCI", "Wikidata" };
	/**
	 * Each LINK_TYPE_LABEL array is indexed by link type. For example, entry 0 is bibliographic
	 * coupling and entry 3 is co-occurrence.
	 */
	public static final String[] LINK_TYPE_LABEL1 = new String[]{ "Documents", "Citations", "Documents", "Occurrences", "Documents" };
	public static final String[] LINK_TYPE_LABEL2 = new String[]{ "Bib. coupling links", "Co-citation links", "Co-authorship links", "Co-occurrence links", "Citation links" };
	public static final String[] LINK_TYPE_LABEL3 = new String[]{ "Bibliographic coupling links", "Co-citation links", "Co-authorship links", "Co-occurrence links", "Citation links" };
	public static final String[] LINK_TYPE_LABEL4 = new String[]{ "Cited reference", "Document", "Document", "Document", "Item" };
	public static final String[] LINK_TYPE_LABEL5 = new String[]{ "Citation Relations", "Citation Relations", "Authorship Relations", "Occurrence Relations", "Citation Relations" };
	public static final String[] ITEM_TYPE_LABEL_SINGULAR = new String[]{ "Document", "Source", "Author", "Organization", "Country", "Cited reference", "Keyword" };
	public static final String[] ITEM_TYPE_LABEL_PLURAL = new String[]{ "Documents", "Sources", "Authors", "Organizations", "Countries", "Cited references", "Keywords" };
	public static final int DEFAULT_DATA_SOURCE = WEB_OF_SCIENCE;
	/**
	 * This empty array is shared by every instance that keeps the default. Sharing is harmless
	 * only because a zero-length array cannot be changed.
	 */
	public static final int[] DEFAULT_DESELECTED_DOCUMENTS = new int[0];
	public static final int DEFAULT_ANALYSIS_TYPE = BIB_COUP_DOCUMENTS;
	public static final boolean DEFAULT_FRACTIONAL_COUNTING = false;
	public static final boolean DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_AUTHORS = true;
	public static final boolean DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_ORGANIZATIONS = true;
	public static final boolean DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_COUNTRIES = true;
	public static final boolean DEFAULT_REDUCE_FIRST_NAMES_TO_INITIALS = false;
	public static final int DEFAULT_MAX_N_AUTHORS_PER_DOCUMENT = 25;
	public static final int DEFAULT_MAX_N_ORGANIZATIONS_PER_DOCUMENT = 25;
	public static final int DEFAULT_MAX_N_COUNTRIES_PER_DOCUMENT = 25;
	public static final int DEFAULT_MIN_N_OCCURRENCES = 1;
	public static final int DEFAULT_MIN_N_OCCURRENCES_DOCUMENTS = 5;
	public static final int DEFAULT_MIN_N_OCCURRENCES_CITATIONS = 20;
	public static final int DEFAULT_MIN_N_CITATIONS = 0;
	public static final int DEFAULT_N_ITEMS = 1000;
	
	/**
	 * Default constructor values apply to every field below except searchQuery, bibFiles,
	 * bibFilesLastModified, bibFileReader and bibMapPreprocessor, which start as null.
	 */
	private int dataSource;
	private String searchQuery;
	private Vector<File> bibFiles;
	/**
	 * This is a snapshot of each file's lastModified value, taken in setBibFiles at the same index
	 * as the file in bibFiles. sameBibFiles relies on the two vectors having equal length and
	 * order.
	 */
	private Vector<Long> bibFilesLastModified;
	private BibliographicFileReader bibFileReader;
	private BibliographicMapPreprocessor bibMapPreprocessor;
	private int[] deselectedDocuments;
	private int analysisType;
	private boolean fractionalCounting;
	private boolean reduceFirstNamesToInitials;
	private boolean ignoreDocumentsBasedOnNAuthors;
	private boolean ignoreDocumentsBasedOnNOrganizations;
	private boolean ignoreDocumentsBasedOnNCountries;
	private int maxNAuthorsPerDocument;
	private int maxNOrganizationsPerDocument;
	private int maxNCountriesPerDocument;
	private int minTotalNOccurrences;
	private int minTotalNCitations;
	private int nItems;
	
	public CreateMapWizardDataBibliographicMap()
	{ // constructor
	
		// initialize fields
		dataSource = DEFAULT_DATA_SOURCE;
		deselectedDocuments = DEFAULT_DESELECTED_DOCUMENTS;
		analysisType = DEFAULT_ANALYSIS_TYPE;
		fractionalCounting = DEFAULT_FRACTIONAL_COUNTING;
		ignoreDocumentsBasedOnNAuthors = DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_AUTHORS;
		ignoreDocumentsBasedOnNOrganizations = DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_ORGANIZATIONS;
		ignoreDocumentsBasedOnNCountries = DEFAULT_IGNORE_DOCUMENTS_BASED_ON_N_COUNTRIES;
		reduceFirstNamesToInitials = DEFAULT_REDUCE_FIRST_NAMES_TO_INITIALS;
		maxNAuthorsPerDocument = DEFAULT_MAX_N_AUTHORS_PER_DOCUMENT;
		maxNOrganizationsPerDocument = DEFAULT_MAX_N_ORGANIZATIONS_PER_DOCUMENT;
		maxNCountriesPerDocument = DEFAULT_MAX_N_COUNTRIES_PER_DOCUMENT;
		minTotalNOccurrences = DEFAULT_MIN_N_OCCURRENCES;
		minTotalNCitations = DEFAULT_MIN_N_CITATIONS;
		nItems = DEFAULT_N_ITEMS;
	}
	
	/**
	 * Copies bibMapPreprocessor and deselectedDocuments, so changes to a clone do not affect them
	 * in the original. bibFiles, bibFilesLastModified, bibFileReader and searchQuery are reference
	 * copies and stay shared with the original. Returns null only if super.clone throws, which
	 * cannot happen while the class implements Cloneable.
	 */
	@Override
	public CreateMapWizardDataBibliographicMap clone()
	{ // clone method
	
		CreateMapWizardDataBibliographicMap clone;
		
		try {
		
			// clone
			clone = (CreateMapWizardDataBibliographicMap) super.clone();
			
		} catch (CloneNotSupportedException e) { // if cloning is not supported
		
			// return
			return null;
		}
		
		// clone non-primitive objects
		clone.bibMapPreprocessor = bibMapPreprocessor != null ? bibMapPreprocessor.clone() : null;
		// deselectedDocuments must be non-null here, or clone throws NullPointerException. The
		// constructor ensures this, but setDeselectedDocuments accepts any value.
		clone.deselectedDocuments = deselectedDocuments.clone();
		
		// return
		return clone;
	}
	
	public int getDataSource()
	{ // getter method
	
		return dataSource;
	}
	
	public void setDataSource(int dataSource)
	{ // setter method
	
		this.dataSource = dataSource;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException if dataSource is outside 0 to 13.
	 */
	public String getDataSourceLabel()
	{ // getter method
	
		return DATA_SOURCE_LABEL[dataSource];
	}
	
	/**
	 * Sources read from JSON files get a " JSON" suffix. For example, CROSSREF gives "Crossref
	 * JSON", while SCOPUS gives just "Scopus".
	 */
	public String getDataSourceFileLabel()
	{ // getter method
	
		String label;
		
		label = DATA_SOURCE_LABEL[dataSource];
		
		if (dataSource == CROSSREF || dataSource == EUROPE_PMC || dataSource == SEMANTIC_SCHOLAR || dataSource == OCC || dataSource == COCI || dataSource == WIKIDATA) { // if data source is Crossref, Europe PMC, Semantic Scholar, OCC, COCI, or Wikidata
		
			// update label
			label += " JSON";
		}
		
		// return
		return label;
	}
	
	public String getSearchQuery()
	{ // getter method
	
		return searchQuery;
	}
	
	public void setSearchQuery(String searchQuery)
	{ // setter method
	
		this.searchQuery = searchQuery;
	}
	
	/**
	 * Reports whether the given query matches the stored one. A null or empty argument counts as
	 * "no query". The stored value is compared as it was set, without that normalization, so a
	 * stored "" matches neither null nor "".
	 */
	public boolean sameSearchQuery(String searchQuery)
	{ // function
	
		String searchQuery_;
		boolean same;
		
		// Folds an empty argument into null, so that "" and null both take the no-query branch
		// below.
		searchQuery_ = searchQuery == null || searchQuery.isEmpty() ? null : searchQuery;
		
		if (this.searchQuery == null && searchQuery_ == null) { // if there are no search queries
		
			// update boolean
			same = true;
			
		} else if (this.searchQuery != null && searchQuery_ != null) { // if there are two search queries
		
			// update boolean
			same = this.searchQuery.equals(searchQuery_);
			
		} else { // if there is only one search query
		
			// update boolean
			same = false;
		}
		
		// return
		return same;
	}
	
	public Vector<File> getBibFiles()
	{ // getter method
	
		return bibFiles;
	}
	
	/**
	 * Stores the caller's vector itself, not a copy, and records each file's modification time at
	 * this moment. File.lastModified returns 0 for a file that does not exist. A null argument
	 * clears both vectors.
	 */
	public void setBibFiles(Vector<File> bibFiles)
	{ // setter method
	
		this.bibFiles = bibFiles;
		
		if (bibFiles != null) { // if bibliographic files exist
		
			// initialize last modifieds
			bibFilesLastModified = new Vector<Long >(bibFiles.size());
			
			// for all bibliographic files
			for (int i = 0; i < bibFiles.size(); i ++) {
			
				// update last modifieds
				bibFilesLastModified.add(bibFiles.get(i).lastModified());
			}
			
		} else { // if bibliographic files do not exist
		
			// update last modifieds
			bibFilesLastModified = null;
		}
	}
	
	/**
	 * Returns true only if both lists are null, or if both have the same paths in the same order
	 * and every file's current modification time equals the one recorded in setBibFiles. Touching
	 * any file after it was set therefore makes the result false.
	 */
	public boolean sameBibFiles(Vector<File> bibFiles)
	{ // function
	
		boolean same;
		
		if (this.bibFiles == null && bibFiles == null) { // if there are no bibliographic files
		
			// update boolean
			same = true;
			
		} else if (this.bibFiles != null && bibFiles != null) { // if there are two sets of bibliographic files
		
			// update boolean
			same = this.bibFiles.size() == bibFiles.size();
			
			// for all bibliographic files or until it has been established that they are not the same
			for (int i = 0; same && i < bibFiles.size(); i ++) {
			
				// update boolean
				same &= this.bibFiles.get(i).getPath().equals(bibFiles.get(i).getPath()) && bibFilesLastModified.get(i).longValue() == bibFiles.get(i).lastModified();
			}
			
		} else { // if there is only one set of bibliographic files
		
			// update boolean
			same = false;
		}
		
		// return
		return same;
	}
	
	public BibliographicFileReader getBibFileReader()
	{ // getter method
	
		return bibFileReader;
	}
	
	public void setBibFileReader(BibliographicFileReader bibFileReader)
	{ // setter method
	
		this.bibFileReader = bibFileReader;
	}
	
	public BibliographicMapPreprocessor getBibMapPreprocessor()
	{ // getter method
	
		return bibMapPreprocessor;
	}
	
	public void setBibMapPreprocessor(BibliographicMapPreprocessor bibMapPreprocessor)
	{ // setter method
	
		this.bibMapPreprocessor = bibMapPreprocessor;
	}
	
	public int[] getDeselectedDocuments()
	{ // getter method
	
		return deselectedDocuments;
	}
	
	/**
	 * Stores the array without copying it. A null value makes clone throw NullPointerException.
	 */
	public void setDeselectedDocuments(int[] deselectedDocuments)
	{ // setter method
	
		this.deselectedDocuments = deselectedDocuments;
	}
	
	/**
	 * Arrays.equals is order-sensitive: {1, 2} and {2, 1} differ. It treats two nulls as equal and
	 * null as unequal to an empty array.
	 */
	public boolean sameDeselectedDocuments(int[] deselectedDocuments)
	{ // function
	
		boolean same;
		
		// check whether the deselected documents are the same
		same = Arrays.equals(this.deselectedDocuments, deselectedDocuments);
		
		// return
		return same;
	}
	
	public int getAnalysisType()
	{ // getter method
	
		return analysisType;
	}
	
	public void setAnalysisType(int analysisType)
	{ // setter method
	
		this.analysisType = analysisType;
	}
	
	public boolean getFractionalCounting()
	{ // getter method
	
		return fractionalCounting;
	}
	
	public void setFractionalCounting(boolean fractionalCounting)
	{ // setter method
	
		this.fractionalCounting = fractionalCounting;
	}
	
	public boolean getIgnoreDocumentsBasedOnNAuthors()
	{ // getter method
	
		return ignoreDocumentsBasedOnNAuthors;
	}
	
	public void setIgnoreDocumentsBasedOnNAuthors(boolean ignoreDocumentsBasedOnNAuthors)
	{ // setter method
	
		this.ignoreDocumentsBasedOnNAuthors = ignoreDocumentsBasedOnNAuthors;
	}
	
	public boolean getIgnoreDocumentsBasedOnNOrganizations()
	{ // getter method
	
		return ignoreDocumentsBasedOnNOrganizations;
	}
	
	public void setIgnoreDocumentsBasedOnNOrganizations(boolean ignoreDocumentsBasedOnNOrganizations)
	{ // setter method
	
		this.ignoreDocumentsBasedOnNOrganizations = ignoreDocumentsBasedOnNOrganizations;
	}
	
	public boolean getIgnoreDocumentsBasedOnNCountries()
	{ // getter method
	
		return ignoreDocumentsBasedOnNCountries;
	}
	
	public void setIgnoreDocumentsBasedOnNCountries(boolean ignoreDocumentsBasedOnNCountries)
	{ // setter method
	
		this.ignoreDocumentsBasedOnNCountries = ignoreDocumentsBasedOnNCountries;
	}
	
	public int getMaxNAuthorsPerDocument()
	{ // getter method
	
		return maxNAuthorsPerDocument;
	}
	
	public void setMaxNAuthorsPerDocument(int maxNAuthorsPerDocument)
	{ // setter method
	
		this.maxNAuthorsPerDocument = maxNAuthorsPerDocument;
	}
	
	public int getMaxNOrganizationsPerDocument()
	{ // getter method
	
		return maxNOrganizationsPerDocument;
	}
	
	public void setMaxNOrganizationsPerDocument(int maxNOrganizationsPerDocument)
	{ // setter method
	
		this.maxNOrganizationsPerDocument = maxNOrganizationsPerDocument;
	}
	
	public int getMaxNCountriesPerDocument()
	{ // getter method
	
		return maxNCountriesPerDocument;
	}
	
	public void setMaxNCountriesPerDocument(int maxNCountriesPerDocument)
	{ // setter method
	
		this.maxNCountriesPerDocument = maxNCountriesPerDocument;
	}
	
	public boolean getReduceFirstNamesToInitials()
	{ // getter method
	
		return reduceFirstNamesToInitials;
	}
	
	public void setReduceFirstNamesToInitials(boolean reduceFirstNamesToInitials)
	{ // setter method
	
		this.reduceFirstNamesToInitials = reduceFirstNamesToInitials;
	}
	
	public int getMinTotalNOccurrences()
	{ // getter method
	
		return minTotalNOccurrences;
	}
	
	public void setMinTotalNOccurrences(int minTotalNOccurrences)
	{ // setter method
	
		this.minTotalNOccurrences = minTotalNOccurrences;
	}
	
	public int getMinTotalNCitations()
	{ // getter method
	
		return minTotalNCitations;
	}
	
	public void setMinTotalNCitations(int minTotalNCitations)
	{ // setter method
	
		this.minTotalNCitations = minTotalNCitations;
	}
	
	public int getNItems()
	{ // getter method
	
		return nItems;
	}
	
	public void setNItems(int nItems)
	{ // setter method
	
		this.nItems = nItems;
	}
	
	/**
	 * Maps analysisType to an ITEM_TYPE code. CIT_COUNTRIES, and any value outside 0 to 18, falls
	 * into the last else and yields ITEM_TYPE_COUNTRY. The result is always a valid item type
	 * index.
	 */
	public int getItemType()
	{ // function
	
		int type;
		
		if (analysisType == CO_AUTHORSHIP_AUTHORS) { // if analysis type is co-authorship of authors
		
			// update type
			type = ITEM_TYPE_AUTHOR;
			
		} else if (analysisType == CO_AUTHORSHIP_ORGANIZATIONS) { // if analysis type is co-authorship of organizations
		
			// update type
			type = ITEM_TYPE_ORGANIZATION;
			
		} else if (analysisType == CO_AUTHORSHIP_COUNTRIES) { // if analysis type is co-authorship of countries
		
			// update type
			type = ITEM_TYPE_COUNTRY;
			
		} else if (analysisType == CO_OCCURRENCE_ALL_KEYWORDS) { // if analysis type is co-occurrence of all keywords
		
			// update type
			type = ITEM_TYPE_KEYWORDS;
			
		} else if (analysisType == CO_OCCURRENCE_AUTHOR_KEYWORDS) { // if analysis type is co-occurrence of author keywords
		
			// update type
			type = ITEM_TYPE_KEYWORDS;
			
		} else if (analysisType == CO_OCCURRENCE_DATABASE_KEYWORDS) { // if analysis type is co-occurrence of database keywords
		
			// update type
			type = ITEM_TYPE_KEYWORDS;
			
		} else if (analysisType == CIT_DOCUMENTS) { // if analysis type is citation of documents
		
			// update type
			type = ITEM_TYPE_DOCUMENT;
			
		} else if (analysisType == CIT_SOURCES) { // if analysis type is citation of sources
		
			// update type
			type = ITEM_TYPE_SOURCE;
			
		} else if (analysisType == CIT_AUTHORS) { // if analysis type is citation of authors
		
			// update type
			type = ITEM_TYPE_AUTHOR;
			
		} else if (analysisType == CIT_ORGANIZATIONS) { // if analysis type is citation of organizations
		
			// update type
			type = ITEM_TYPE_ORGANIZATION;
			
		} else if (analysisType == BIB_COUP_DOCUMENTS) { // if analysis type is bibliographic coupling of documents
		
			// update type
			type = ITEM_TYPE_DOCUMENT;
			
		} else if (analysisType == BIB_COUP_SOURCES) { // if analysis type is bibliographic coupling of sources
		
			// update type
			type = ITEM_TYPE_SOURCE;
			
		} else if (analysisType == BIB_COUP_AUTHORS) { // if analysis type is bibliographic coupling of authors
		
			// update type
			type = ITEM_TYPE_AUTHOR;
			
		} else if (analysisType == BIB_COUP_ORGANIZATIONS) { // if analysis type is bibliographic coupling of organizations
		
			// update type
			type = ITEM_TYPE_ORGANIZATION;
			
		} else if (analysisType == BIB_COUP_COUNTRIES) { // if analysis type is bibliographic coupling of countries
		
			// update type
			type = ITEM_TYPE_COUNTRY;
			
		} else if (analysisType == CO_CIT_CITED_REFERENCES) { // if analysis type is co-citation of cited references
		
			// update type
			type = ITEM_TYPE_CITED_REFERENCE;
			
		} else if (analysisType == CO_CIT_SOURCES) { // if analysis type is co-citation of sources
		
			// update type
			type = ITEM_TYPE_SOURCE;
			
		} else if (analysisType == CO_CIT_AUTHORS) { // if analysis type is co-citation of authors
		
			// update type
			type = ITEM_TYPE_AUTHOR;
			
		} else { // if analysis type is citation of countries or any other value
		
			// update type
			type = ITEM_TYPE_COUNTRY;
		}
		
		// return
		return type;
	}
	
	/**
	 * Maps analysisType to a LINK_TYPE code. CIT_COUNTRIES, and any unknown value, yields
	 * LINK_TYPE_CIT, so the label getters below never index outside 0 to 4.
	 */
	public int getLinkType()
	{ // function
	
		int type;
		
		if (analysisType == CO_AUTHORSHIP_AUTHORS) { // if analysis type is co-authorship of authors
		
			// update type
			type = LINK_TYPE_CO_AUTHORSHIP;
			
		} else if (analysisType == CO_AUTHORSHIP_ORGANIZATIONS) { // if analysis type is co-authorship of organizations
		
			// update type
			type = LINK_TYPE_CO_AUTHORSHIP;
			
		} else if (analysisType == CO_AUTHORSHIP_COUNTRIES) { // if analysis type is co-authorship of countries
		
			// update type
			type = LINK_TYPE_CO_AUTHORSHIP;
			
		} else if (analysisType == CO_OCCURRENCE_ALL_KEYWORDS) { // if analysis type is co-occurrence of all keywords
		
			// update type
			type = LINK_TYPE_CO_OCCURRENCE;
			
		} else if (analysisType == CO_OCCURRENCE_AUTHOR_KEYWORDS) { // if analysis type is co-occurrence of author keywords
		
			// update type
			type = LINK_TYPE_CO_OCCURRENCE;
			
		} else if (analysisType == CO_OCCURRENCE_DATABASE_KEYWORDS) { // if analysis type is co-occurrence of database keywords
		
			// update type
			type = LINK_TYPE_CO_OCCURRENCE;
			
		} else if (analysisType == CIT_DOCUMENTS) { // if analysis type is citation of documents
		
			// update type
			type = LINK_TYPE_CIT;
			
		} else if (analysisType == CIT_SOURCES) { // if analysis type is citation of sources
		
			// update type
			type = LINK_TYPE_CIT;
			
		} else if (analysisType == CIT_AUTHORS) { // if analysis type is citation of authors
		
			// update type
			type = LINK_TYPE_CIT;
			
		} else if (analysisType == CIT_ORGANIZATIONS) { // if analysis type is citation of organizations
		
			// update type
			type = LINK_TYPE_CIT;
			
		} else if (analysisType == BIB_COUP_DOCUMENTS) { // if analysis type is bibliographic coupling of documents
		
			// update type
			type = LINK_TYPE_BIB_COUP;
			
		} else if (analysisType == BIB_COUP_SOURCES) { // if analysis type is bibliographic coupling of sources
		
			// update type
			type = LINK_TYPE_BIB_COUP;
			
		} else if (analysisType == BIB_COUP_AUTHORS) { // if analysis type is bibliographic coupling of authors
		
			// update type
			type = LINK_TYPE_BIB_COUP;
			
		} else if (analysisType == BIB_COUP_ORGANIZATIONS) { // if analysis type is bibliographic coupling of organizations
		
			// update type
			type = LINK_TYPE_BIB_COUP;
			
		} else if (analysisType == BIB_COUP_COUNTRIES) { // if analysis type is bibliographic coupling of countries
		
			// update type
			type = LINK_TYPE_BIB_COUP;
			
		} else if (analysisType == CO_CIT_CITED_REFERENCES) { // if analysis type is co-citation of cited references
		
			// update type
			type = LINK_TYPE_CO_CIT;
			
		} else if (analysisType == CO_CIT_SOURCES) { // if analysis type is co-citation of sources
		
			// update type
			type = LINK_TYPE_CO_CIT;
			
		} else if (analysisType == CO_CIT_AUTHORS) { // if analysis type is co-citation of authors
		
			// update type
			type = LINK_TYPE_CO_CIT;
			
		} else { // if analysis type is citation of countries or any other value
		
			// update type
			type = LINK_TYPE_CIT;
		}
		
		// return
		return type;
	}
	
	/**
	 * Indexes the singular or plural label array by item type. For example,
	 * CO_CIT_CITED_REFERENCES with plural true gives "Cited references".
	 */
	public String getItemTypeLabel(boolean plural)
	{ // function
	
		String str;
		
		// update string
		str = (plural ? ITEM_TYPE_LABEL_PLURAL : ITEM_TYPE_LABEL_SINGULAR)[getItemType()];
		
		// return
		return str;
	}
	
	/**
	 * Gives the label for the link-type-dependent weight. For example, co-citation gives
	 * "Citations" and co-occurrence gives "Occurrences".
	 */
	public String getLinkTypeLabel1()
	{ // function
	
		String str;
		
		// update string
		str = LINK_TYPE_LABEL1[getLinkType()];
		
		// return
		return str;
	}
	
	public String getLinkTypeLabel2()
	{ // function
	
		String str;
		
		// update string
		str = LINK_TYPE_LABEL2[getLinkType()];
		
		// return
		return str;
	}
	
	public String getLinkTypeLabel3()
	{ // function
	
		String str;
		
		// update string
		str = LINK_TYPE_LABEL3[getLinkType()];
		
		// return
		return str;
	}
	
	/**
	 * The same index can produce different wording for different link types. For example,
	 * bibliographic coupling gives "Cited reference", while citation gives "Item".
	 */
	public String getLinkTypeLabel4()
	{ // function
	
		String str;
		
		// update string
		str = LINK_TYPE_LABEL4[getLinkType()];
		
		// return
		return str;
	}
	
	public String getLinkTypeLabel5()
	{ // function
	
		String str;
		
		// update string
		str = LINK_TYPE_LABEL5[getLinkType()];
		
		// return
		return str;
	}
}

package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.MutableInteger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Class to preprocess a data for a bibliographic coupling on document map.
 */
public class BibCoupDocumentsMapPreprocessor extends CoOccurrenceMapPreprocessor {

    /**
     * Constructs a new BibCoupDocumentsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     */
    public BibCoupDocumentsMapPreprocessor(Documents documents, boolean fractionalCounting) {
        // The reference list must be in natural String order and hold every non-null match key a
        // document carries: the binary search below takes the index it returns as a row of the
        // occurrence matrix, and a missing key gives a negative index.
        super(documents, fractionalCounting);
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        TreeMap<Integer, Double> avgNCitationsPerYear; // Maps publication year to the average number of times cited
        ArrayList<String> citedReferenceMatchKeys; // The distinct cited references based on the match keys
        int i;
        Document document;
        int publicationYear; // The publication year
        double avgNCitations; // The average number of times cited for the publication year
        ArrayList<Reference> references; // The references of a document
        int j;

        // Obtain data that is required for the analysis
        avgNCitationsPerYear = documents.getAvgNCitationsPerYear();
        citedReferenceMatchKeys = documents.getUniqueCitedReferenceMatchKeys();

        // Initialize fields
        nItems = documents.getNDocuments();
        nItemsRemoved = 0;
        removed = new boolean[nItems];
        nOccurrences = new int[nItems];
        nCitations = new int[nItems];
        normNCitations = new double[nItems];
        avgPublicationYear = new double[nItems];
        labels = new String[nItems];
        descriptions = new String[nItems];
        URLs = new URL[nItems];
        occurrenceMatrix = new ArrayList[citedReferenceMatchKeys.size()];
        for (i = 0; i < citedReferenceMatchKeys.size(); i++)
            occurrenceMatrix[i] = new ArrayList<>();

        // Iterate over the documents
        for (i = 0; i < documents.getNDocuments(); i++) {
            // Obtain the document
            document = documents.getDocument(i);

            // Obtain the occurrences and the number of citations
            nOccurrences[i] = 1;
            nCitations[i] = document.nCitations;

            // Obtain the normalized number of citations and the average publication year
            publicationYear = document.year;
            if (publicationYear != -1) {
                // The map must hold an entry for every publication year that occurs; a missing
                // year gives null, which fails on unboxing.
                avgNCitations = avgNCitationsPerYear.get(publicationYear);
                // Citations are divided by the year's average, e.g. 12 citations in a year
                // averaging 4.0 gives 3.0. A zero average yields 1.0 instead of a division by
                // zero.
                normNCitations[i] = (avgNCitations != 0.0) ? document.nCitations / avgNCitations : 1.0;
                avgPublicationYear[i] = publicationYear;
            } else {
                // NaN marks a document without a publication year, so such items have no
                // normalized citations and no year.
                normNCitations[i] = Double.NaN;
                avgPublicationYear[i] = Double.NaN;
            }

            // Process the reference list of the document
            references = document.references;
            for (j = 0; j < references.size(); j++) {
                if (references.get(j).matchKey != null) {
                    // Rows are cited references and entries are document indices. A document that
                    // lists the same match key twice is added to that row twice.
                    occurrenceMatrix[Collections.binarySearch(citedReferenceMatchKeys, references.get(j).matchKey)].add(i);
                }
            }
        }

        // Determine labels, descriptions, and URLs
        for (i = 0; i < nItems; i++) {
            document = documents.getDocument(i);

            // Determine label
            String firstAuthor = (document.authors.size() > 0) ? document.authors.get(0) : "anonymous";
            // Only the part before the first comma is kept, e.g. "Smith, J." gives the label
            // "smith".
            String[] firstAuthorSplitted = firstAuthor.split(",");
            labels[i] = firstAuthorSplitted[0].toLowerCase();
            if (document.year != -1) {
                labels[i] += " (" + document.year + ")";
            }

            // Determine description
            descriptions[i] = "<table>";
            if (document.authors.size() > 0) {
                descriptions[i] += "<tr><td>Authors:</td><td>" + document.authors.get(0).toLowerCase();
                for (j = 1; j < document.authors.size(); j++) {
                    descriptions[i] += "; " + document.authors.get(j).toLowerCase();
                }
                descriptions[i] += "</td></tr>";
            }
            if (document.title != null) {
                descriptions[i] += "<tr><td>Title:</td><td>" + document.title.toLowerCase() + "</td></tr>";
            }
            String source = "";
            if (document.source != null) {
                source += document.source.toLowerCase();
            } else {
                source += "[no source]";
            }
            // The comma goes in only when a volume or an issue follows the source.
            if (document.volume != null || document.issue != null) {
                source += ", ";
            }
            if (document.volume != null) {
                source += document.volume.toLowerCase();
            }
            if (document.issue != null) {
                source += "(" + document.issue.toLowerCase() + ")";
            }
            // The end page is shown only with a begin page, giving e.g. ", 12-19".
            if (document.beginPage != null) {
                source += ", " + document.beginPage.toLowerCase();
            }
            if (document.beginPage != null && document.endPage != null) {
                source += "-" + document.endPage.toLowerCase();
            }
            if (!source.isEmpty()) {
                descriptions[i] += "<tr><td>Source:</td><td>" + source + "</td></tr>";
            }
            if (document.year != -1) {
                descriptions[i] += "<tr><td>Year:</td><td>" + document.year + "</td></tr>";
            }
            descriptions[i] += "</table>";

            // Determine URL
            URLs[i] = null;
            if (document.url != null) {
                try {
                    URLs[i] = new URL(document.url);
                } catch (MalformedURLException e) {
                    URLs[i] = null;
                }
            }
            // The DOI link is used only when there is no URL or the URL cannot be parsed.
            if (URLs[i] == null && document.doi != null) {
                try {
                    URLs[i] = new URL("https://doi.org/" + document.doi);
                } catch (MalformedURLException e) {
                    URLs[i] = null;
                }
            }
        }
    }
	/**
	 * Update labels
	 */
	public void updateLabels() {
		// Rebuilds the labels of the items that are not removed. Items that share a first author
		// and year get a letter suffix, so the labels stay distinct.
		String[] labelName = new String[nItems];
		String[] labelYear = new String[nItems];
		int[] labelIndex = new int[nItems];
		TreeMap<String, MutableInteger> labelOccurrences = new TreeMap<String, MutableInteger>(); 
		int i, j;
		Document document;
		for (i = 0; i < nItems; i++) {
			if (!removed[i]) {
				document = documents.getDocument(i);
				String firstAuthor = (document.authors.size() > 0) ? document.authors.get(0) : "anonymous";
				String[] firstAuthorSplitted = firstAuthor.split(",");
				labelName[i] = firstAuthorSplitted[0].toLowerCase();
				labelYear[i] = (document.year != -1) ? ("" + document.year) : "";
				String uniqueLabel = labelName[i] + labelYear[i];
				MutableInteger nLabelOccurrences = labelOccurrences.get(uniqueLabel);
				if (nLabelOccurrences != null) {
					labelIndex[i] = nLabelOccurrences.getValue() + 1;
					nLabelOccurrences.setValue(labelIndex[i]);
				} else {
					labelIndex[i] = 1;
					labelOccurrences.put(uniqueLabel, new MutableInteger(labelIndex[i]));
				}
			}
		}
		for (i = 0; i < nItems; i++) {
			if (!removed[i]) {
				labels[i] = labelName[i];
				// This is the total count for the name and year, not the item's own index.
				int nLabelOccurrences = labelOccurrences.get(labelName[i] + labelYear[i]).getValue();
				// A unique label gets its year, or just the name when there is no year.
				if (nLabelOccurrences == 1 && !labelYear[i].isEmpty()) {
					labels[i] += " (" + labelYear[i] + ")";
				}
				else if (nLabelOccurrences > 1) {
					String labelIndexString = "";
					j = labelIndex[i];
					do {
						// Converts the 1-based index to letters in bijective base 26: 1 is "a", 26
						// is "z", 27 is "aa", 28 is "ab". Decrementing before the division lets
						// multiples of 26 end in "z".
						labelIndexString = (char)('a' + (j - 1)%26) + labelIndexString;
						j--; // adjust index to allow multiples of 26
					} while ((j /= 26) != 0);
					// When there is no year, duplicates still get " (a)", " (b)" and so on.
					labels[i] += " (" + labelYear[i] + labelIndexString + ")";
				}
			}
		}		
	}
}

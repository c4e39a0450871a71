package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Class to preprocess a data for a bibliographic coupling on source map.
 */
public class BibCoupSourcesMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps sources to the replacement source

    /**
     * Constructs a new BibCoupSourcesMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the sources to the replacement source.
     */
    public BibCoupSourcesMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        TreeMap<Integer, Double> avgNCitationsPerYear; // Maps publication year to the average number of times cited
        ArrayList<String> sources; // The distinct sources
        ArrayList<String> citedReferenceMatchKeys; // The distinct cited references based on the match keys
        int i;
        int nYearOccurrences[]; // nYearOccurrences[i] denotes the number of publications with item i that have a publication year assigned
        Document document;
        String source; // The source of a document
        int id; // The id of a source
        int publicationYear; // The publication year
        double avgNCitations; // The average number of times cited for the publication year
        ArrayList<Reference> references; // The references of a document
        int j;

        // Obtain data that is required for the analysis
        avgNCitationsPerYear = documents.getAvgNCitationsPerYear();
        // The list must be sorted and must contain each document's source exactly as stored,
        // because ids come from a binary search on it.
        sources = documents.getUniqueSources(thesaurus);
        citedReferenceMatchKeys = documents.getUniqueCitedReferenceMatchKeys();

        // Initialize fields
        nItems = sources.size();
        nItemsRemoved = 0;
        removed = new boolean[nItems];
        nOccurrences = new int[nItems];
        nCitations = new int[nItems];
        normNCitations = new double[nItems];
        avgPublicationYear = new double[nItems];
        labels = new String[nItems];
        descriptions = null;
        // Sources have no descriptions or URLs; the getters then return null.
        URLs = null;
        occurrenceMatrix = new ArrayList[citedReferenceMatchKeys.size()];
        for (i = 0; i < citedReferenceMatchKeys.size(); i++)
            occurrenceMatrix[i] = new ArrayList<>();

        nYearOccurrences = new int[nItems];
        // Iterate over the documents
        for (i = 0; i < documents.getNDocuments(); i++) {
            // Obtain the document
            document = documents.getDocument(i);

            // Obtain the sources
            source = document.source;
            // A document without a source contributes nothing, not even its references.
            if (source != null) {
                id = Collections.binarySearch(sources, source);
                nOccurrences[id]++;
                nCitations[id] += document.nCitations;
                publicationYear = document.year;
                if (publicationYear != -1) {
                    nYearOccurrences[id]++;
                    avgNCitations = avgNCitationsPerYear.get(publicationYear);
                    // Summed here, not averaged: the loop below divides only the publication year.
                    normNCitations[id] += (avgNCitations != 0.0) ? document.nCitations / avgNCitations : 1.0;
                    avgPublicationYear[id] += publicationYear;
                }

                // Process the reference list of the document
                references = document.references;
                for (j = 0; j < references.size(); j++) {
                    if (references.get(j).matchKey != null) {
                        // Row entries are source ids, one per citing reference, so a source occurs
                        // once for each of its documents that cites the reference.
                        occurrenceMatrix[Collections.binarySearch(citedReferenceMatchKeys, references.get(j).matchKey)].add(id);
                    }
                }
            }
        }

        // Average the data
        for (i = 0; i < nItems; i++) {
            // Sources with no dated document get NaN. Otherwise the year is the mean over dated
            // documents only.
            if (nYearOccurrences[i] != 0) {
                avgPublicationYear[i] /= nYearOccurrences[i];
            } else {
                normNCitations[i] = Double.NaN;
                avgPublicationYear[i] = Double.NaN;
            }
            labels[i] = sources.get(i);
        }
    }
}

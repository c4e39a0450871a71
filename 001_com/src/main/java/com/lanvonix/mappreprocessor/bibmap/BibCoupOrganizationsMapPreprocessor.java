package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Class to preprocess a data for a bibliographic coupling on organization map.
 */
public class BibCoupOrganizationsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps organizations to the replacement organization

    /**
     * Constructs a new BibCoupOrganizationsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the organizations to the replacement organization.
     */
    public BibCoupOrganizationsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        TreeMap<Integer, Double> avgNCitationsPerYear; // Maps publication year to the average number of citations
        ArrayList<String> organizations; // The distinct organizations
        ArrayList<String> citedReferenceMatchKeys; // The distinct cited references based on the match keys
        int i, j;
        int nYearOccurrences[]; // nYearOccurrences[i] denotes the number of publications with item i that have a publication year assigned
        Document document;
        ArrayList<Integer> ids; // The ids of the organizations of a document
        String organization;
        int id; // The id of a organization
        int publicationYear; // The publication year
        double avgNCitations; // The average number of citations for the publication year
        ArrayList<Reference> references; // The references of a document

        // Obtain data that is required for the analysis
        avgNCitationsPerYear = documents.getAvgNCitationsPerYear();
        // The list must be sorted and must contain every non-null organization of each document
        // exactly as stored, because the ids come from a binary search on it.
        organizations = documents.getUniqueOrganizations(thesaurus);
        citedReferenceMatchKeys = documents.getUniqueCitedReferenceMatchKeys();

        // Initialize fields
        nItems = organizations.size();
        nItemsRemoved = 0;
        removed = new boolean[nItems];
        nOccurrences = new int[nItems];
        nCitations = new int[nItems];
        normNCitations = new double[nItems];
        avgPublicationYear = new double[nItems];
        labels = new String[nItems];
        // Organizations have no descriptions or URLs; the getters then return null.
        descriptions = null;
        URLs = null;
        occurrenceMatrix = new ArrayList[citedReferenceMatchKeys.size()];
        for (i = 0; i < citedReferenceMatchKeys.size(); i++)
            occurrenceMatrix[i] = new ArrayList<>();

        nYearOccurrences = new int[nItems];
        // Iterate over the documents
        for (i = 0; i < documents.getNDocuments(); i++) {
            // Obtain the document
            document = documents.getDocument(i);

            // Obtain the organizations
            ids = new ArrayList<>(document.organizations.size());
            for (j = 0; j < document.organizations.size(); j++) {
                organization = document.organizations.get(j);
                if (organization != null) {
                    id = Collections.binarySearch(organizations, organization);
                    // An organization listed more than once on one document is counted once, in
                    // both the statistics and the reference rows.
                    if (!ids.contains(id)) {
                        nOccurrences[id]++;
                        nCitations[id] += document.nCitations;
                        publicationYear = document.year;
                        if (publicationYear != -1) {
                            nYearOccurrences[id]++;
                            avgNCitations = avgNCitationsPerYear.get(publicationYear);
                            // normNCitations stays a sum over the organization's documents; only
                            // the publication year is divided in the averaging loop.
                            normNCitations[id] += (avgNCitations != 0.0) ? document.nCitations / avgNCitations : 1.0;
                            avgPublicationYear[id] += publicationYear;
                        }
                        ids.add(id);
                    }
                }
            }

            // Process the reference list of the document
            references = document.references;
            for (j = 0; j < references.size(); j++) {
                if (references.get(j).matchKey != null) {
                    // Every organization of the citing document is added to the reference's row. A
                    // document without organizations adds nothing, and repeated citations add the
                    // ids repeatedly.
                    occurrenceMatrix[Collections.binarySearch(citedReferenceMatchKeys, references.get(j).matchKey)].addAll(ids);
                }
            }
        }

        // Average the data
        for (i = 0; i < nItems; i++) {
            // An item without any dated document gets NaN for both values. Otherwise the year is
            // the mean, e.g. 2010 and 2012 give 2011.0.
            if (nYearOccurrences[i] != 0) {
                avgPublicationYear[i] /= nYearOccurrences[i];
            } else {
                normNCitations[i] = Double.NaN;
                avgPublicationYear[i] = Double.NaN;
            }
            labels[i] = organizations.get(i);
        }
    }
}

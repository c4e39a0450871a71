package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.networkhelper.NetworkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Base class of the bibliographic map preprocessors whose links come from co-occurrences. Each
 * row of the occurrence matrix lists the ids of the items that occur together in one unit (a
 * document, a cited reference, or a citation); every pair of different items in a row gets a link
 * of weight 1, or 1 / (row length - 1) with fractional counting.
 */
public abstract class CoOccurrenceMapPreprocessor extends BibliographicMapPreprocessor {
    protected boolean fractionalCounting; // True if the counting method is fractional counting
    protected ArrayList<Integer>[] occurrenceMatrix; // occurrenceMatrix[k] holds the ids of the items in unit k

    /**
     * Constructs a new CoOccurrenceMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     */
    public CoOccurrenceMapPreprocessor(Documents documents, boolean fractionalCounting) {
        super(documents);
        this.fractionalCounting = fractionalCounting;
    }

    /**
     * Returns the network of the items that have not been removed, numbered in ascending id order
     * like the getters.
     */
    public Network getNetwork() {
        int[] nodes = new int[nItems];
        int nNodes = 0;
        for (int i = 0; i < nItems; i++)
            nodes[i] = removed[i] ? -1 : nNodes++;
        NetworkHelper networkHelper = new NetworkHelper(nNodes);
        for (ArrayList<Integer> row : occurrenceMatrix) {
            double weight = getLinkWeight(row);
            for (int k = 0; k < row.size(); k++)
                for (int l = k + 1; l < row.size(); l++)
                    if (nodes[row.get(k)] != -1 && nodes[row.get(l)] != -1)
                        networkHelper.addEdge(nodes[row.get(k)], nodes[row.get(l)], weight);
        }
        return networkHelper.getNetwork();
    }

    protected double[] getTotalLinkStrength2() {
        double[] totalLinkStrength = new double[nItems];
        for (ArrayList<Integer> row : occurrenceMatrix) {
            double weight = getLinkWeight(row);
            for (int k = 0; k < row.size(); k++)
                for (int l = k + 1; l < row.size(); l++)
                    if (!row.get(k).equals(row.get(l))) {
                        totalLinkStrength[row.get(k)] += weight;
                        totalLinkStrength[row.get(l)] += weight;
                    }
        }
        return totalLinkStrength;
    }

    private double getLinkWeight(ArrayList<Integer> row) {
        return (fractionalCounting && row.size() > 1) ? 1.0 / (row.size() - 1) : 1.0;
    }

    /**
     * Makes the items the distinct values that values(document) gives over all documents (null
     * values are skipped), counts per item its documents, their citations and publication years,
     * and returns for each document the ids of its items, each id once.
     */
    protected ArrayList<Integer>[] countDocumentItems(Function<Document, List<String>> values) {
        TreeSet<String> itemSet = new TreeSet<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            for (String value : values.apply(documents.getDocument(i)))
                if (value != null)
                    itemSet.add(value);
        ArrayList<String> items = new ArrayList<>(itemSet);
        initializeItems(items);

        TreeMap<Integer, Double> avgNCitationsPerYear = documents.getAvgNCitationsPerYear();
        int[] nYearOccurrences = new int[nItems];
        ArrayList<Integer>[] itemIds = new ArrayList[documents.getNDocuments()];
        for (int i = 0; i < documents.getNDocuments(); i++) {
            Document document = documents.getDocument(i);
            itemIds[i] = new ArrayList<>();
            for (String value : values.apply(document)) {
                int id = (value != null) ? Collections.binarySearch(items, value) : -1;
                if (id >= 0 && !itemIds[i].contains(id)) {
                    itemIds[i].add(id);
                    nOccurrences[id]++;
                    nCitations[id] += document.nCitations;
                    if (document.year != -1) {
                        double avgNCitations = avgNCitationsPerYear.get(document.year);
                        nYearOccurrences[id]++;
                        normNCitations[id] += (avgNCitations != 0.0) ? document.nCitations / avgNCitations : 1.0;
                        avgPublicationYear[id] += document.year;
                    }
                }
            }
        }
        for (int i = 0; i < nItems; i++) {
            if (nYearOccurrences[i] != 0) {
                avgPublicationYear[i] /= nYearOccurrences[i];
            } else {
                normNCitations[i] = Double.NaN;
                avgPublicationYear[i] = Double.NaN;
            }
        }
        return itemIds;
    }

    /**
     * Makes the items the distinct values that values(reference) gives over all cited references,
     * and one row per citing document holding the items of each of its references. The number of
     * occurrences of an item is its number of citations.
     */
    protected void countCitedItems(Function<Reference, List<String>> values) {
        TreeSet<String> itemSet = new TreeSet<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            for (Reference reference : documents.getDocument(i).references)
                for (String value : values.apply(reference))
                    if (value != null)
                        itemSet.add(value);
        ArrayList<String> items = new ArrayList<>(itemSet);
        initializeItems(items);

        occurrenceMatrix = new ArrayList[documents.getNDocuments()];
        for (int i = 0; i < documents.getNDocuments(); i++) {
            occurrenceMatrix[i] = new ArrayList<>();
            for (Reference reference : documents.getDocument(i).references) {
                ArrayList<Integer> referenceIds = new ArrayList<>();
                for (String value : values.apply(reference)) {
                    int id = (value != null) ? Collections.binarySearch(items, value) : -1;
                    if (id >= 0 && !referenceIds.contains(id)) {
                        referenceIds.add(id);
                        nOccurrences[id]++;
                        nCitations[id]++;
                    }
                }
                occurrenceMatrix[i].addAll(referenceIds);
            }
        }
        Arrays.fill(normNCitations, Double.NaN);
        Arrays.fill(avgPublicationYear, Double.NaN);
    }

    /**
     * Sets the occurrence matrix to one row per cited reference, holding the items of each document
     * that cites it.
     */
    protected void setBibCoupRows(ArrayList<Integer>[] itemIds) {
        ArrayList<String> citedReferenceMatchKeys = documents.getUniqueCitedReferenceMatchKeys();
        occurrenceMatrix = new ArrayList[citedReferenceMatchKeys.size()];
        for (int i = 0; i < citedReferenceMatchKeys.size(); i++)
            occurrenceMatrix[i] = new ArrayList<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            for (Reference reference : documents.getDocument(i).references)
                if (reference.matchKey != null)
                    occurrenceMatrix[Collections.binarySearch(citedReferenceMatchKeys, reference.matchKey)].addAll(itemIds[i]);
    }

    /**
     * Sets the occurrence matrix to one row per citation between two documents of the set and per
     * pair of an item of the citing and an item of the cited document. A reference cites the
     * documents whose match key equals its own.
     */
    protected void setCitationRows(ArrayList<Integer>[] itemIds) {
        TreeMap<String, ArrayList<Integer>> citedDocuments = new TreeMap<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            if (documents.getDocument(i).matchKey != null)
                citedDocuments.computeIfAbsent(documents.getDocument(i).matchKey, matchKey -> new ArrayList<>()).add(i);
        ArrayList<ArrayList<Integer>> rows = new ArrayList<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            for (Reference reference : documents.getDocument(i).references)
                if (reference.matchKey != null && citedDocuments.containsKey(reference.matchKey))
                    for (int j : citedDocuments.get(reference.matchKey))
                        if (j != i)
                            for (int citingId : itemIds[i])
                                for (int citedId : itemIds[j])
                                    rows.add(new ArrayList<>(Arrays.asList(citingId, citedId)));
        occurrenceMatrix = rows.toArray(new ArrayList[0]);
    }

    /**
     * Returns the values as the thesaurus rewrites them (null for an ignored value).
     */
    protected static List<String> replace(List<String> values, Thesaurus thesaurus) {
        ArrayList<String> replacedValues = new ArrayList<>(values.size());
        for (String value : values)
            replacedValues.add((value != null) ? thesaurus.replace(value) : null);
        return replacedValues;
    }

    /**
     * Like replace, but an author name that is one of the anonymous author strings (compared in
     * lower case) is left out.
     */
    protected static List<String> replaceAuthors(List<String> authors, Thesaurus thesaurus, String[] anonymousAuthorStrings) {
        ArrayList<String> namedAuthors = new ArrayList<>(authors.size());
        for (String author : authors)
            if (author != null && !Arrays.asList(anonymousAuthorStrings).contains(author.toLowerCase()))
                namedAuthors.add(author);
        return replace(namedAuthors, thesaurus);
    }

    private void initializeItems(ArrayList<String> items) {
        nItems = items.size();
        nItemsRemoved = 0;
        removed = new boolean[nItems];
        nOccurrences = new int[nItems];
        nCitations = new int[nItems];
        normNCitations = new double[nItems];
        avgPublicationYear = new double[nItems];
        labels = items.toArray(new String[0]);
        descriptions = null;
        URLs = null;
    }
}

package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.networkanalysis.Network;

import java.net.URL;
import java.util.Arrays;

/**
 * Abstract class to preprocess a data for a bibliographic map.
 */
public abstract class BibliographicMapPreprocessor implements Cloneable {
    protected Documents documents; // The documents
    /**
     * Counts all items, removed ones included. Every per-item array has this length and is indexed
     * by original item id.
     */
    protected int nItems; // The number of items
    protected int nItemsRemoved; // The number of removed items
    /**
     * nItemsRemoved must always equal the number of true entries here, because all getters size
     * their results by the difference.
     */
    protected boolean[] removed; // Indicates which items have been removed
    protected int[] nOccurrences; // nOccurrences[i] is the number of occurrences of item i
    protected int[] nCitations; // nCitations[i] is the number of times cited of items i
    protected double[] normNCitations; // normNCitations[i] is the normalized number of times cited of item i
    protected double[] avgPublicationYear; // avgPublicationYear[i] is the average publication year of item i
    protected String[] labels; // labels[i] is the label of item i
    protected String[] descriptions; // descriptions[i] is the description of item i
    protected URL[] URLs; // URLs[i] is the URL of item i

    /**
     * Constructs a new BibliographicMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     */
    public BibliographicMapPreprocessor(Documents documents) {
        this.documents = documents;
    }

    /**
     * Creates and returns a copy of this BibliographicMapPreprocessor.
     *
     * @return A copy of this BibliographicMapPreprocessor.
     */
    public BibliographicMapPreprocessor clone() {
        BibliographicMapPreprocessor clone;

        try {
            // The copy is shallow, so all arrays except removed are shared with the original.
            // Relabeling one copy changes the labels of the other.
            clone = (BibliographicMapPreprocessor) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            return null;
        }
        // Removal state is the only thing copied, so filtering a copy leaves this object's items
        // in place.
        if (removed != null)
            clone.removed = removed.clone();
        return clone;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public abstract void performAnalysis();

    /**
     * For a term map, returns the term network. For a bibliographic coupling map, returns the document network.
     *
     * @return For a term map, the term network. For a bibliographic coupling map, the document network.
     */
    public abstract Network getNetwork();

    /**
     * Returns the ids of the items.
     *
     * @return The ids of the items.
     */
    public int[] getIds() {
        // Maps each position in the filtered arrays back to its original item id. All getters keep
        // ascending id order, so their positions line up.
        int[] ids = new int[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                ids[i] = j;
                i++;
            }
        }
        return ids;
    }

    /**
     * Returns the labels of the items.
     *
     * @return The labels of the items.
     */
    public String[] getLabels() {
        String[] labels = new String[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                labels[i] = this.labels[j];
                i++;
            }
        }
        return labels;
    }

    /**
     * Returns the descriptions of the items.
     *
     * @return The descriptions of the items.
     */
    public String[] getDescriptions() {
        // A null here means the map type has no descriptions, and null is passed through.
        if (descriptions == null)
            return null;

        String[] descriptions = new String[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                descriptions[i] = this.descriptions[j];
                i++;
            }
        }
        return descriptions;
    }

    /**
     * Returns the URLs of the items.
     *
     * @return The URLs of the items.
     */
    public URL[] getURLs() {
        // A null here means the map type has no URLs, and null is passed through.
        if (URLs == null)
            return null;

        URL[] URLs = new URL[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                URLs[i] = this.URLs[j];
                i++;
            }
        }
        return URLs;
    }

    /**
     * Returns the number of items.
     *
     * @return The number of items.
     */
    public int getNItems() {
        return nItems - nItemsRemoved;
    }

    /**
     * Returns the numbers of occurrences of the items.
     *
     * @return The numbers of occurrences of the items.
     */
    public int[] getNOccurrences() {
        int[] nOccurrences = new int[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                nOccurrences[i] = this.nOccurrences[j];
                i++;
            }
        }
        return nOccurrences;
    }

    /**
     * Returns the numbers of citations of the items.
     *
     * @return The numbers of citations of the items.
     */
    public int[] getNCitations() {
        int[] nCitations = new int[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                nCitations[i] = this.nCitations[j];
                i++;
            }
        }
        return nCitations;
    }

    /**
     * Returns the normalized numbers of citations of the items.
     *
     * @return The normalized numbers of citations of the items.
     */
    public double[] getNormNCitations() {
        double[] normNCitations = new double[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                normNCitations[i] = this.normNCitations[j];
                i++;
            }
        }
        return normNCitations;
    }

    /**
     * Returns the average publications years of the items.
     *
     * @return The average publications years of the items.
     */
    public double[] getAvgPublicationYear() {
        double[] avgPublicationYear = new double[nItems - nItemsRemoved];
        int i = 0;

        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                avgPublicationYear[i] = this.avgPublicationYear[j];
                i++;
            }
        }
        return avgPublicationYear;
    }

    /**
     * Returns the item total link strengths.
     *
     * @return The item total link strengths.
     */
    public double[] getTotalLinkStrength() {
        // Indexed by original item id, including removed items.
        double[] itemTotalLinkStrengths = getTotalLinkStrength2(); // Item total link strengths without removal
        double[] totalLinkStrength = new double[nItems - nItemsRemoved];
        int i = 0;

        // Obtain total link strengths of nonremoved items
        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                totalLinkStrength[i] = itemTotalLinkStrengths[j];
                i++;
            }
        }
        return totalLinkStrength;
    }

    /**
     * Removes the specified item.
     *
     * @param id The id of the item to be removed.
     */
    public void removeItem(int id) {
        // Repeated removal is ignored, which keeps nItemsRemoved consistent.
        if (!removed[id]) {
            removed[id] = true;
            nItemsRemoved++;
        }
    }

    /**
     * Removes the items based on the number of occurrences.
     *
     * @param minNOccurrences Minimum number of occurrences of an item to be included.
     */
    public void removeItemsBasedOnNOccurrences(int minNOccurrences) {
        for (int i = 0; i < nItems; i++) {
            // Already removed items are skipped so they are not counted twice.
            if (!removed[i] && nOccurrences[i] < minNOccurrences) {
                removed[i] = true;
                nItemsRemoved++;
            }
        }
    }

    /**
     * Removes the items based on the number of citations.
     *
     * @param minNCitations Minimum number of citations of an item to be included.
     */
    public void removeItemsBasedOnNCitations(int minNCitations) {
        for (int i = 0; i < nItems; i++) {
            if (!removed[i] && nCitations[i] < minNCitations) {
                removed[i] = true;
                nItemsRemoved++;
            }
        }
    }

    /**
     * Removes the items based on the number of occurrences and the number of citations. An item must satisfy
     * both conditions to be included.
     *
     * @param minNOccurrences Minimum the number of occurrences of an item to be included.
     * @param minNCitations Minimum number of citations of an item to be included.
     */
    public void removeItemsBasedOnNOccurrencesAndNCitations(int minNOccurrences, int minNCitations) {
        for (int i = 0; i < nItems; i++) {
            // Failing either threshold removes the item.
            if (!removed[i] && (nOccurrences[i] < minNOccurrences || nCitations[i] < minNCitations)) {
                removed[i] = true;
                nItemsRemoved++;
            }
        }
    }

    /**
     * Removes the items based on the item total link strength.
     *
     * @param nItemsToRemove The number of items to be removed.
     */
    public void removeItemsBasedOnTotalLinkStrength(int nItemsToRemove) {
        double[] itemTotalLinkStrengths = getTotalLinkStrength2(); // Item total link strengths without removal
        double[] totalLinkStrength; // Total link strengths of nonremoved items
        int i;
        double minTotalLinkStrength; // Minimum item total link strength to be included

        // Obtain total link strengths of nonremoved items
        totalLinkStrength = new double[nItems - nItemsRemoved];
        i = 0;
        for (int j = 0; j < nItems; j++) {
            if (!removed[j]) {
                totalLinkStrength[i] = itemTotalLinkStrengths[j];
                i++;
            }
        }

        // Determine minimum item total link strength to be included
        Arrays.sort(totalLinkStrength);
        // The threshold is the value at position nItemsToRemove among the remaining items, so
        // nItemsToRemove must be at least 0 and less than getNItems(). E.g. strengths 1, 2, 2, 5
        // with 2 to remove give a threshold of 2.
        minTotalLinkStrength = totalLinkStrength[nItemsToRemove];

        // Remove items with an item total link strength smaller than minTotalLinkStrength
        for (i = 0; i < nItems; i++) {
            if (!removed[i] && itemTotalLinkStrengths[i] < minTotalLinkStrength) {
                removed[i] = true;
                nItemsRemoved++;
                // Items below the threshold come off the quota first. There are at most
                // nItemsToRemove of them, so the quota never goes negative.
                nItemsToRemove--;
            }
        }

        // Remove items with an item total link strength equal to minTotalLinkStrength
        i = 0;
        // Ties at the threshold are removed in ascending id order until the quota is met. Since at
        // least nItemsToRemove + 1 remaining values are at most the threshold, enough ties exist
        // and i never passes nItems.
        while (nItemsToRemove > 0) {
            if (!removed[i] && itemTotalLinkStrengths[i] == minTotalLinkStrength) {
                removed[i] = true;
                nItemsRemoved++;
                nItemsToRemove--;
            }
            i++;
        }
    }

    /**
     * Returns the item total link strengths independent of which items have been removed. For a term map, returns
     * the total co-occurrence strength for each term. For a bibliographic coupling map, returns the total bibliographic
     * coupling strength for each document.
     *
     * @return For a term map, the total co-occurrence strength for each term. For a bibliographic coupling map,
     * the total bibliographic coupling strength for each document.
     */
    protected abstract double[] getTotalLinkStrength2();
}

package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Class to preprocess a data for a co-citation on cited reference map. Cited references are the
 * same when their match keys are. The thesaurus works on the reference strings: a reference whose
 * string it replaces joins the references that have the replacement as their string.
 */
public class CoCitReferencesMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps reference strings to the replacement reference string
    private TreeMap<String, String> matchKeys; // Maps each reference string to the match key of its first reference

    /**
     * Constructs a new CoCitReferencesMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the reference strings to the replacement reference string.
     */
    public CoCitReferencesMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        matchKeys = new TreeMap<>();
        for (int i = 0; i < documents.getNDocuments(); i++)
            for (Reference reference : documents.getDocument(i).references)
                if (reference.matchKey != null)
                    matchKeys.putIfAbsent(getReferenceString(reference), reference.matchKey);
        countCitedItems(reference -> Collections.singletonList(getKey(reference)));

        // An item is labelled with the (replaced) string of the first reference that has its key.
        String[] keys = labels;
        labels = new String[nItems];
        URLs = new URL[nItems];
        for (int i = 0; i < documents.getNDocuments(); i++) {
            for (Reference reference : documents.getDocument(i).references) {
                String key = getKey(reference);
                int id = (key != null) ? Arrays.binarySearch(keys, key) : -1;
                if (id >= 0 && labels[id] == null) {
                    labels[id] = thesaurus.replace(getReferenceString(reference));
                    URLs[id] = getURL(reference);
                }
            }
        }
    }

    private String getKey(Reference reference) {
        String referenceString = getReferenceString(reference);
        if (referenceString == null)
            return null;
        String replacement = thesaurus.replace(referenceString);
        if (replacement == null)
            return null;
        return replacement.equals(referenceString) ? reference.matchKey : matchKeys.getOrDefault(replacement, replacement);
    }

    private static String getReferenceString(Reference reference) {
        return (reference.referenceString != null) ? reference.referenceString : reference.matchKey;
    }

    private static URL getURL(Reference reference) {
        try {
            if (reference.doi != null)
                return new URL("https://doi.org/" + reference.doi);
            if (reference.url != null)
                return new URL(reference.url);
        } catch (MalformedURLException e) {
        }
        return null;
    }
}

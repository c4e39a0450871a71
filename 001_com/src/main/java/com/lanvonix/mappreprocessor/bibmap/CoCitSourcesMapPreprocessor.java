package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.Collections;

/**
 * Class to preprocess a data for a co-citation on cited source map.
 */
public class CoCitSourcesMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps cited sources to the replacement cited source

    /**
     * Constructs a new CoCitSourcesMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the cited sources to the replacement cited source.
     */
    public CoCitSourcesMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        countCitedItems(reference -> replace(Collections.singletonList(reference.source), thesaurus));
    }
}

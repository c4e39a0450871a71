package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.Collections;

/**
 * Class to preprocess a data for a citation on source map.
 */
public class CitSourcesMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps sources to the replacement source

    /**
     * Constructs a new CitSourcesMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param thesaurus Maps the sources to the replacement source.
     */
    public CitSourcesMapPreprocessor(Documents documents, Thesaurus thesaurus) {
        super(documents, false);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        setCitationRows(countDocumentItems(document -> replace(Collections.singletonList(document.source), thesaurus)));
    }
}

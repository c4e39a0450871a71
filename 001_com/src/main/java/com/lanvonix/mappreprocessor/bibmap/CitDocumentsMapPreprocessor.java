package com.lanvonix.mappreprocessor.bibmap;

import java.util.ArrayList;

/**
 * Class to preprocess a data for a citation on document map. Items, labels, descriptions and URLs
 * are those of the bibliographic coupling on document map; the links are the citations between the
 * documents.
 */
public class CitDocumentsMapPreprocessor extends BibCoupDocumentsMapPreprocessor {

    /**
     * Constructs a new CitDocumentsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     */
    public CitDocumentsMapPreprocessor(Documents documents) {
        super(documents, false);
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        super.performAnalysis();
        ArrayList<Integer>[] itemIds = new ArrayList[nItems];
        for (int i = 0; i < nItems; i++) {
            itemIds[i] = new ArrayList<>();
            itemIds[i].add(i);
        }
        setCitationRows(itemIds);
    }
}

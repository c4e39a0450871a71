package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a co-citation on cited author map.
 */
public class CoCitAuthorsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps cited authors to the replacement cited author
    private String[] anonymousAuthorStrings; // Author names that stand for an unknown author

    /**
     * Constructs a new CoCitAuthorsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the cited authors to the replacement cited author.
     * @param anonymousAuthorStrings Author names, in lower case, that stand for an unknown author.
     */
    public CoCitAuthorsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus, String[] anonymousAuthorStrings) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
        this.anonymousAuthorStrings = anonymousAuthorStrings;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        countCitedItems(reference -> replaceAuthors(reference.authors, thesaurus, anonymousAuthorStrings));
    }
}

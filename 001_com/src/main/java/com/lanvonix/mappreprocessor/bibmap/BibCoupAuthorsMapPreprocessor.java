package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a bibliographic coupling on author map.
 */
public class BibCoupAuthorsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps authors to the replacement author
    private String[] anonymousAuthorStrings; // Author names that stand for an unknown author

    /**
     * Constructs a new BibCoupAuthorsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the authors to the replacement author.
     * @param anonymousAuthorStrings Author names, in lower case, that stand for an unknown author.
     */
    public BibCoupAuthorsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus, String[] anonymousAuthorStrings) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
        this.anonymousAuthorStrings = anonymousAuthorStrings;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        setBibCoupRows(countDocumentItems(document -> replaceAuthors(document.authors, thesaurus, anonymousAuthorStrings)));
    }
}

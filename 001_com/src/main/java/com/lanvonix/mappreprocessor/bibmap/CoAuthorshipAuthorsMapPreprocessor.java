package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a co-authorship on author map.
 */
public class CoAuthorshipAuthorsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps authors to the replacement author
    private String[] anonymousAuthorStrings; // Author names that stand for an unknown author

    /**
     * Constructs a new CoAuthorshipAuthorsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the authors to the replacement author.
     * @param anonymousAuthorStrings Author names, in lower case, that stand for an unknown author.
     */
    public CoAuthorshipAuthorsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus, String[] anonymousAuthorStrings) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
        this.anonymousAuthorStrings = anonymousAuthorStrings;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        occurrenceMatrix = countDocumentItems(document -> replaceAuthors(document.authors, thesaurus, anonymousAuthorStrings));
    }
}

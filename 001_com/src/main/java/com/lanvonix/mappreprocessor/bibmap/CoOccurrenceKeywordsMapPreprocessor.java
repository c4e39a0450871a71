package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

import java.util.ArrayList;

/**
 * Class to preprocess a data for a co-occurrence on keyword map. Keywords are compared in lower
 * case.
 */
public class CoOccurrenceKeywordsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps keywords to the replacement keyword
    private boolean authorKeywords; // True if the author keywords are used
    private boolean databaseKeywords; // True if the database keywords are used

    /**
     * Constructs a new CoOccurrenceKeywordsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the keywords to the replacement keyword.
     * @param authorKeywords True if the author keywords are used.
     * @param databaseKeywords True if the database keywords are used.
     */
    public CoOccurrenceKeywordsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus, boolean authorKeywords, boolean databaseKeywords) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
        this.authorKeywords = authorKeywords;
        this.databaseKeywords = databaseKeywords;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        occurrenceMatrix = countDocumentItems(document -> {
            ArrayList<String> keywords = new ArrayList<>();
            if (authorKeywords)
                keywords.addAll(document.authorKeywords);
            if (databaseKeywords)
                keywords.addAll(document.databaseKeywords);
            keywords.replaceAll(String::toLowerCase);
            return replace(keywords, thesaurus);
        });
    }
}

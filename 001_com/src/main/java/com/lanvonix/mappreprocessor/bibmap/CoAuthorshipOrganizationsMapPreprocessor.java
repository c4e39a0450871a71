package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a co-authorship on organization map.
 */
public class CoAuthorshipOrganizationsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps organizations to the replacement organization

    /**
     * Constructs a new CoAuthorshipOrganizationsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param fractionalCounting True if the counting method is fractional counting; false otherwise.
     * @param thesaurus Maps the organizations to the replacement organization.
     */
    public CoAuthorshipOrganizationsMapPreprocessor(Documents documents, boolean fractionalCounting, Thesaurus thesaurus) {
        super(documents, fractionalCounting);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        occurrenceMatrix = countDocumentItems(document -> replace(document.organizations, thesaurus));
    }
}

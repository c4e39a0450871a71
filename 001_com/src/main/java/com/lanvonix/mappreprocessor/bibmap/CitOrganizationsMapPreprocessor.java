package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a citation on organization map.
 */
public class CitOrganizationsMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps organizations to the replacement organization

    /**
     * Constructs a new CitOrganizationsMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param thesaurus Maps the organizations to the replacement organization.
     */
    public CitOrganizationsMapPreprocessor(Documents documents, Thesaurus thesaurus) {
        super(documents, false);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        setCitationRows(countDocumentItems(document -> replace(document.organizations, thesaurus)));
    }
}

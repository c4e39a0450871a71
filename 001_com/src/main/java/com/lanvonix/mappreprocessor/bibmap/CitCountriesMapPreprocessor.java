package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.mappreprocessor.Thesaurus;

/**
 * Class to preprocess a data for a citation on country map.
 */
public class CitCountriesMapPreprocessor extends CoOccurrenceMapPreprocessor {
    private Thesaurus thesaurus; // Maps countries to the replacement country

    /**
     * Constructs a new CitCountriesMapPreprocessor.
     *
     * @param documents A Documents object that contains the bibliographic records on which the map will be based.
     * @param thesaurus Maps the countries to the replacement country.
     */
    public CitCountriesMapPreprocessor(Documents documents, Thesaurus thesaurus) {
        super(documents, false);
        this.thesaurus = thesaurus;
    }

    /**
     * Performs the analysis. Before this method is called, the fields of this class aren't initialized.
     */
    public void performAnalysis() {
        setCitationRows(countDocumentItems(document -> replace(document.countries, thesaurus)));
    }
}

package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;

/**
 * Abstract class for processing a file with bibliographic records.
 */
public abstract class BibliographicFileReader {
    protected FileSettings fileSettings;
    /**
     * When true, a subclass may skip fields not needed for term maps, so document fields outside
     * that set may stay unset.
     */
    protected boolean parseFieldsForTermMapOnly; // True if only fields are parsed that are required for term maps
    /**
     * Indexed by field constant. It stays null until a subclass fills it, and hasField then
     * reports false.
     */
    protected boolean[] hasField;
    protected Documents documents; // The documents
    protected int nDocumentsWithAbstract; // The number of documents that have an abstract
    protected int nDocumentsWithReferences; // The number of documents that have references

    /**
     * Constructs a new BibliographicFileReader.
     *
     * @param fileSettings Contains the file settings.
     * @param parseFieldsForTermMapOnly True if only fields are parsed that are required for term maps.
     */
    public BibliographicFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
        this.fileSettings = fileSettings;
        this.parseFieldsForTermMapOnly = parseFieldsForTermMapOnly;
        // Subclasses add the parsed records to this collection.
        documents = new Documents();
    }

    /**
     * Opens the specified file.
     *
     * @param file The file to be opened.
     * @throws IOException If an I/O error occurs.
     */
    public abstract void openFile(File file) throws IOException;

    /**
     * Returns whether there is an abstract field.
     *
     * @return Whether there is an abstract field.
     */
    public abstract boolean hasAbstractField();

    /**
     * Returns whether there is an affiliations field.
     *
     * @return Whether there is an affiliations field.
     */
    public abstract boolean hasAffiliationsField();

    /**
     * Returns whether there is an authors field.
     *
     * @return Whether there is an authors field.
     */
    public abstract boolean hasAuthorsField();

    /**
     * Returns whether there is an author keywords field.
     *
     * @return Whether there is an author keywords field.
     */
    public abstract boolean hasAuthorKeywordsField();

    /**
     * Returns whether there is a database keywords field.
     *
     * @return Whether there is a database keywords field.
     */
    public abstract boolean hasDatabaseKeywordsField();

    /**
     * Returns whether there is a publication year field.
     *
     * @return Whether there is a publication year field.
     */
    public abstract boolean hasPublicationYearField();

    /**
     * Returns whether there is a references field.
     *
     * @return Whether there is a references field.
     */
    public abstract boolean hasReferencesField();

    /**
     * Returns whether there is a source field.
     *
     * @return Whether there is a source field.
     */
    public abstract boolean hasSourceField();

    /**
     * Returns whether there is a times cited field.
     *
     * @return Whether there is a times cited field.
     */
    public abstract boolean hasTimesCitedField();

    /**
     * Returns whether there is a title field.
     *
     * @return Whether there is a title field.
     */
    public abstract boolean hasTitleField();

    /**
     * Returns the documents.
     *
     * @return The documents.
     */
    public Documents getDocuments() {
        return documents;
    }

    /**
     * Returns whether the file contains the specified field.
     *
     * @param bfcField The index of the field.
     * @return Whether the file contains the specified field; false if the index is out of range.
     */
    protected boolean hasField(int bfcField) {
        // An unknown index or unset flags mean the field is absent, not an error.
        if (hasField == null || bfcField < 0 || bfcField >= hasField.length) {
            return false;
        } else {
            return hasField[bfcField];
        }
    }
}

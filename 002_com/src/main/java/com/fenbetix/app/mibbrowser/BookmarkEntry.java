package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * Bookmark object
 *
 */
public class BookmarkEntry implements Serializable {
    /**
     * Fields start as empty strings, so every getter returns "" rather than null until a setter is
     * called.
     */
    private String _bookmarkName = "", _bookmarkOID = "", _operation = "";
    private boolean _isOperation = false;

    /**
     * Resets the same defaults as the field initializers; an entry is a plain bookmark until
     * setIsOperation(true) is called.
     */
    public BookmarkEntry() {
        _bookmarkName = "";
        _bookmarkOID = "";
        _isOperation = false;
        _operation = "";
    }

    /**
     * Sets the bookmark name
     */
    public void setBookmarkName(String bookmarkName) {
        _bookmarkName = bookmarkName;
    }

    /**
     * Sets the bookmark OID
     */
    public void setBookmarkOID(String bookmarkOID) {
        _bookmarkOID = bookmarkOID;
    }

    /**
     * Sets true for bookmark operation
     */
    public void setIsOperation(boolean isOperation) {
        _isOperation = isOperation;
    }

    /**
     * Sets the operation to be performed.
     */
    public void setOperation(String operation) {
        _operation = operation;
    }

    /**
     * Gets the bookmark name
     */
    public String getBookmarkName() {
        return _bookmarkName;
    }

    /**
     * Gets the bookmark OID
     */
    public String getBookmarkOID() {
        return _bookmarkOID;
    }

    /**
     * Checks the operation or not.
     */
    public boolean getIsOperation() {
        return _isOperation;
    }

    /**
     * Returns the operation value.
     */
    public String getOperation() {
        return _operation;
    }
}

/*
 * A plain text document that rejects any insertion that would push its total length past the limit
 * given at construction.
 */
package com.bratavik.mainframe.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldLimit extends PlainDocument {

    private int _limit;

    private boolean _toUppercase = false;

    JTextFieldLimit(int limit) {
        super();
        this._limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The whole string is dropped, not trimmed. With a limit of 5 and 3 characters present,
        // inserting "abc" would make 6, so nothing is inserted.
        if ((getLength() + str.length()) > _limit) {
            return;
        }
        if (_toUppercase) {
            str = str.toUpperCase();
        }
        super.insertString(offset, str, attr);
    }
}

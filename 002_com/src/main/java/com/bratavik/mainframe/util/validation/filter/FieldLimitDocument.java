/*
 * Plain text document that refuses any insert that would push its length past a limit, optionally
 * upper-cases accepted text, and can carry a DocumentFilter.
 */
package com.bratavik.mainframe.util.validation.filter;

import com.bratavik.server.msp.Command;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

public class FieldLimitDocument extends PlainDocument {

    /**
     * A value of zero or below turns off both the limit and upper-casing.
     */
    private int _limit;
    private boolean _toUppercase = false;
    
    public FieldLimitDocument(int limit) {
        this(limit, false);
    }

    public FieldLimitDocument(int limit, DocumentFilter dFilter) {
        this(limit, false, dFilter);
    }

    public FieldLimitDocument(int limit, boolean toUppercase) {
        this(limit, toUppercase, null);
    }

    public FieldLimitDocument(int limit, boolean toUppercase, DocumentFilter dFilter) {
        super();
        Command[] commandTable = VerifyInfo.getCommandTable();
        _limit = limit;
        _toUppercase = toUppercase;
        if (dFilter != null) {
        	setDocumentFilter(dFilter);
        }
        if (commandTable != null) {
        	Command.setStateTable(new int[3]);
        }
    }

    @Override
    public void insertString(int offset, String  str, AttributeSet attr)
        throws BadLocationException {
        
    	if (str == null) return;
        if (_limit > 0) {
            // The whole insert is dropped rather than cut: with a limit of 4 and a length of 3,
            // inserting "ab" gives 5 > 4, so nothing is added.
            if ((getLength() + str.length()) > _limit)
                return;

            // Upper-casing is only applied when a limit is set
            if (_toUppercase) str = str.toUpperCase();
        }
        // When a DocumentFilter is installed, AbstractDocument routes this call through it, so the
        // filter sees text that has already been length-checked and upper-cased.
        super.insertString(offset, str, attr);
    }
}

/*
 * Swing DocumentFilter that guards inserts and replacements with an optional length cap and an
 * optional per-character filter. Both entry points run the same two steps in order: first the cap,
 * which drops the whole new text if it would overflow, then the character filter, which strips
 * rejected characters before passing the rest to the bypass.
 */
package com.bratavik.mainframe.util.validation.filter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class FieldFilter extends DocumentFilter {
	private CharFilter _charFilter;
	/**
	 * Zero means no cap, and each constructor without a limit argument passes zero.
	 */
	private int _maxLength = 0;
	
    public FieldFilter() {
        this(0, null);
    }

    public FieldFilter(int maxLength) {
        this(maxLength, null);
    }
    
    public FieldFilter(CharFilter charFilter) {
    	this(0, charFilter);
    }
    
    public FieldFilter(int maxLength, CharFilter charFilter) {
    	_charFilter = charFilter;
    	_maxLength = maxLength;
    }

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset,
                             String str, AttributeSet attr)
            throws BadLocationException {
		
		if (_maxLength != 0) {
			// The raw text is counted before filtering: with a cap of 5 and 3 characters present,
			// pasting "abc" gives 6 > 5, so nothing is inserted, not even "ab".
			if ((fb.getDocument().getLength() + str.length()) > _maxLength) {
				super.insertString(fb, offset, "", attr);
				return;
			}
		}
		
		if (_charFilter != null) {
			char[] c = str.toCharArray();

			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < c.length; i++) {
				if (!_charFilter.isInvalidChar(c[i]))
					buf.append(c[i]);
			}
			
			super.insertString(fb, offset, buf.toString(), attr);
			return;
		}
		
        super.insertString(fb, offset, str, attr);
	}
	
	
	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length,
            String str, AttributeSet attr)
            throws BadLocationException {
	
		if (_maxLength != 0) {
			// The whole current length counts, not the length minus the replaced span, and the
			// empty replacement below still removes the selected range.
			if (str != null && (fb.getDocument().getLength() + str.length()) > _maxLength) {
				super.replace(fb, offset, length, "", attr);
				return;
			}
		}
		
		
		if (_charFilter != null) {
			if (str != null) {
				char[] c = str.toCharArray();
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < c.length; i++) {
					if (!_charFilter.isInvalidChar(c[i]))
						buf.append(c[i]);
				}
				
				str = buf.toString();
			}
			
			super.replace(fb, offset, length, str, attr);
			return;
		}
		
		
		super.replace(fb, offset, length, str, attr);
	}
	
	
}

/*
 * Swing text model that, while its flag is on, lets an insertion through only if it parses as a
 * float, with a lone "." let through as the one exception.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A filter used to limit the input into
 * a text component to numbers.
 */
public class OnlyNumberDocument
        extends PlainDocument {
    private boolean _onlyAllowNumber = true;
    public OnlyNumberDocument() {
        super();


    }

		public boolean getOnlyAllowNumber() {
				return this._onlyAllowNumber;
		}

    public void setOnlyNumberAllowed(boolean value) {
        _onlyAllowNumber = value;
    }

    public void insertString(int offset, String input, AttributeSet as) throws
        BadLocationException {

				// The "." case is needed because parseFloat(".") throws, so a decimal point could
				// not otherwise be typed key by key.
				if(_onlyAllowNumber && !input.equals(".")) {
					try {
						float i = Float.parseFloat(input);
					} catch(Exception e) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
        }

        super.insertString(offset, input, as);
    }
}

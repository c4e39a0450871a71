/*
 * Swing text model that can restrict insertions to text parsing as an int; with the restriction
 * flag off, any text goes through.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * A filter used to limit the input into
 * a text component to integers.
 */
public class IntegerDocument
        extends PlainDocument {
    private boolean _restriction = true;

		public boolean isRestriction() {
			return _restriction;
		}

		public void setRestriction(boolean isRestriction) {
			this._restriction = isRestriction;
		}

    public IntegerDocument() {
        super();
    }

    public void insertString(int offset, String input, AttributeSet as) throws
        BadLocationException {

			if(_restriction) {
				try {
					// Each inserted chunk is parsed on its own: typing "5" passes, a lone "-"
					// fails, and pasting "99999999999" fails because it is beyond int range.
					int i = Integer.parseInt(input);
				} catch(Exception e) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
      }

      super.insertString(offset, input, as);
    }



}

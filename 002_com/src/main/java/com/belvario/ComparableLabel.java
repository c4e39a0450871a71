package com.belvario;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * 	sorts in the following order:
 * 		1)labels with nothing
 * 		2)labels with no content, but an icon
 * 		3)labels with content, ordered by their text
 *
 * 	the public static final EMPTY_ITEM is a shared label with no text and no icon
 */
class ComparableLabel extends JLabel implements Comparable {
	public ComparableLabel(String text, Icon icon, int horizontalAlignment) {
		super(text,icon,horizontalAlignment);
		if(text == null)
			setHorizontalAlignment(JLabel.CENTER);
	}
	
	public int compareTo(Object other) {
		ComparableLabel label = (ComparableLabel) other;
		
		String text = this.getText();
		String objText = label.getText();
		// When both texts are null or empty, a label without an icon sorts before one with an
		// icon.
		if( (text == null || text.length() == 0) && (objText == null || objText.length() == 0) ) {
			if(this.getIcon() != null)
				return label.getIcon() != null ? 0 : 1;
			else
				return label.getIcon() != null ? -1 : 0;			
		}
		
		
		// A null text sorts before any non-null one; non-null texts use case-sensitive String
		// order.
		if(text == null) {
			if(objText == null)
				return 0;
			else
				return -1;
		} else {
			if(objText == null)
				return 1;
			else
				return text.compareTo(objText);
		}
	}
	
	public static final ComparableLabel EMPTY_ITEM = new ComparableLabel("", null, JLabel.LEFT);
}

/*
 * Orders Items by full label text ignoring case, the same rule ItemLink uses.
 */
package com.lanvonix;

import java.util.Comparator;

public class ItemLabelComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((Item) o1).getLabelFullText().compareToIgnoreCase(((Item) o2).getLabelFullText());
	}

}

/*
 * Orders ItemIdItemIndex objects by the compareTo of their getId values.
 */
package com.lanvonix;

import java.util.Comparator;

public class ItemIdItemIndexComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((ItemIdItemIndex) o1).getId().compareTo(((ItemIdItemIndex) o2).getId());
	}

}

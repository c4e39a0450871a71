/*
 * Orders ItemIdItemNo pairs by item id with case-sensitive String.compareTo.
 */
package com.lanvonix;

import java.util.Comparator;

public class ItemIdComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((ItemIdItemNo) o1).getItemId().compareTo(((ItemIdItemNo) o2).getItemId());
	}

}

/*
 * Sorts links by descending strength. The sign of the difference maps to −1, 0 or 1, so a link
 * with strength 5 comes before one with strength 2.
 */
package com.lanvonix;

import java.util.Comparator;

public class ItemLinkStrengthComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return (int) Math.signum(((ItemLink) o2).getStrength() - ((ItemLink) o1).getStrength());
	}

}

package com.lanvonix;

import java.util.Comparator;

/**
 * Sorts items by weight, heaviest first.
 */
public class ItemWeightComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return Double.compare(((Item) o2).getWeight(), ((Item) o1).getWeight());
	}

}

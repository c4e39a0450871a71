/*
 * Orders objects by their own compareTo, with null sorting before any non-null value and two nulls
 * counted equal.
 */
package com.belvario.util;

import java.util.Comparator;

/**
 * <p>Title: ComparableComparator</p>
 */
class ComparableComparator implements Comparator {

	public ComparableComparator() {
	}

	@Override
	public int compare(Object left, Object right) {

		if (left == null) {
			if (right == null) {
				return 0;
			}
			else {
				return -1;
			}
		}
		else {
			if (right == null) {
				return 1;
			}
			else {
				// Arguments that do not implement Comparable make these casts throw
				// ClassCastException.
				Comparable leftComparable = (Comparable)left;
				Comparable rightComparable = (Comparable)right;
				return leftComparable.compareTo(rightComparable);
			}
		}
	}
}

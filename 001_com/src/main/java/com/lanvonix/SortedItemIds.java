package com.lanvonix;

import java.util.Collections;
import java.util.Vector;

/**
 * This class contains a sorted list of Item IDs and an index for every Item ID.
 */
public class SortedItemIds {
	
	
	/**
	 * Sorted list of Item IDs with an index for every Item ID.
	 */
	private Vector<ItemIdItemNo> sortedIds;

	
	/**
	 * Creates a sorted list of Item IDs and an index for every Item ID.
	 * 
	 * @param ids list of Item IDs. The index of every Item ID must be equal to its position in the list.
	 */
	public SortedItemIds(Vector<String> ids) {
		// Each ID is paired with its position before sorting, so the original index survives the
		// sort.
		sortedIds = new Vector<ItemIdItemNo>();
		for(int i = 0; i < ids.size(); i++) {
			sortedIds.add(new ItemIdItemNo(ids.get(i), i));
		}
		// The list is sorted with this comparator, so lookups must search with the same
		// comparator.
		Collections.sort(sortedIds, new ItemIdComparator());
	}
	
	
	/**
	 * Indicates whether an Item ID is part of the list.
	 * 
	 * @param id Item ID
	 * @return true if the Item ID is part of the list, false otherwise
	 */
	public boolean contains(String id) {
		// getIndex returns -1 for an unknown ID, so any non-negative result means the ID is
		// present.
		if(getIndex(id) >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns the index of an Item ID.
	 * 
	 * @param id Item ID
	 * @return index of the Item ID, or -1 if the Item ID is not part of the list
	 */
	public int getIndex(String id) {
		// With duplicate IDs, binarySearch may hit any of them, so which index comes back is not
		// fixed.
		int i = Collections.binarySearch(sortedIds, new ItemIdItemNo(id, 0), new ItemIdComparator());
		if(i >= 0) {
			return sortedIds.get(i).getItemNo();
		} else {
			return -1;
		}
	}
	
	
}

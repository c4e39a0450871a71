package com.lanvonix;

/**
 * Pairs an item id with the item's index.
 */
public class ItemIdItemIndex {

	private String id;
	private int index;

	public ItemIdItemIndex(String id, int index) {
		this.id = id;
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

}

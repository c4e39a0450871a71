/*
 * Pairs an item's string id with an integer number; there are no setters.
 */
package com.lanvonix;

public class ItemIdItemNo {

	private String itemId;
	private int itemNo;

	public ItemIdItemNo(String itemId, int itemNo) {
		this.itemId = itemId;
		this.itemNo = itemNo;
	}

	public String getItemId() {
		return itemId;
	}

	public int getItemNo() {
		return itemNo;
	}

}

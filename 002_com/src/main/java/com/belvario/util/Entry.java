/*
 * One node of an IntColorMap bucket chain, linked through next to entries with the same hash.
 */
package com.belvario.util;

class Entry {

	public int key;
	public Object data;
	public Entry next;
	final IntColorMap owner;

	Entry(IntColorMap owner, int key, Object data, Entry next) {
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}

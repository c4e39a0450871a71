package com.fenbetix.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/** A {@link MapBackedSet} backed by an {@link AccessOrderLinkedMap}.
 *
 * @see java.util.LinkedHashSet */
public class LinkedMapSet extends MapBackedSet implements Set, Cloneable, Serializable {

	/** Constructs a new, empty set with the specified initial capacity and load factor. 
	  * @param initialCapacity the initial capacity of the linked-hash set.
	  * @param loadFactor the load factor of the linked-hash set.*/
	public LinkedMapSet(final int initialCapacity, final float loadFactor) {
		// The third argument only picks the package-private constructor that backs the set with an
		// AccessOrderLinkedMap.
		super(initialCapacity, loadFactor, true);
	}


	/** Constructs a new, empty set with the specified initial capacity and the default load factor (0.75).
	  * @param initialCapacity the initial capacity of the linked-hash set. */
	public LinkedMapSet(final int initialCapacity) {
		super(initialCapacity, .75f, true);
	}


	/** Constructs a new, empty set with the default initial capacity (16) and load factor (0.75). */
	public LinkedMapSet() {
		super(16, .75f, true);
	}


	/** Constructs a new set containing the elements in the specified collection, with default load factor (0.75) and an
	  * initial capacity sufficient to contain the elements in the specified collection.
	  * @param c the collection whose elements are to be placed into this set.
	  * @throws NullPointerException if the specified collection is <code>null</code>. */
	public LinkedMapSet(final Collection c) {
		// Capacity is twice the collection size but at least 11; e.g. 20 elements give 40 and 3
		// elements give 11. A null c throws on c.size().
		super(Math.max(2*c.size(), 11), .75f, true);
		addAll(c);
	}
}

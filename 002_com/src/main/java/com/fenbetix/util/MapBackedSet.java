package com.fenbetix.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** A set backed by the keys of a {@link BaseHashMap}. */
public class MapBackedSet extends AbstractSet implements Set, Cloneable, Serializable {

	/** Needed for internal (de)serialization. */
	static final long serialVersionUID = -5024744406713321676L;

	/**
	 * Not serialized directly: writeObject writes capacity, load factor, size and the keys, and
	 * readObject rebuilds the map from them.
	 */
	private transient BaseHashMap m_map;

	/** Just a "marker object" for the map used to back this set. */
	private static final Object PRESENT = new Object();


	/** Builds an empty set. */
	public MapBackedSet() {
		m_map = new BaseHashMap();
	}


	/** Builds a set containing all elements specified in 'c' collection.
	 * @param c the collection whose elements are to be placed into this set.
	 * @see java.util.HashSet#HashSet(java.util.Collection) */
	public MapBackedSet(final Collection c) {
		// Sized so all of c fits under a 0.75 load factor without rehashing, never below 16; e.g.
		// 100 elements give (int)(100/0.75) + 1 = 134.
		m_map = new BaseHashMap(Math.max((int)(c.size()/.75f) + 1, 16));
		addAll(c);
	}


	/**
	 * @param initialCapacity the initial capacity of the hash table.
	 * @param loadFactor the load factor of the hash table.
	 * @see java.util.HashSet#HashSet(int, float) */
	public MapBackedSet(final int initialCapacity, final float loadFactor) {
		m_map = new BaseHashMap(initialCapacity, loadFactor);
	}


	/**
	 * @param initialCapacity the initial capacity of the hash table.
	 * @see java.util.HashSet#HashSet(int) */
	public MapBackedSet(final int initialCapacity) {
		m_map = new BaseHashMap(initialCapacity);
	}


	/** Used by {@link LinkedMapSet} to back the set with an {@link AccessOrderLinkedMap}. */
	/*package*/ MapBackedSet(final int initialCapacity, final float loadFactor, final boolean dummy) {
		// The boolean only selects this constructor; its value is never read.
		m_map = new AccessOrderLinkedMap(initialCapacity, loadFactor);
	}


	/** @return an iterator over the elements in this set. */
	public Iterator iterator() {
		return m_map.keySet().iterator();
	}


	/** @return the number of elements in this set. */
	public int size() {
		return m_map.size();
	}


	/** @return true if this set contains no elements. */
	public boolean isEmpty() {
		return m_map.isEmpty();
	}


	/** @return true if this set contains the specified element. */
	public boolean contains(final Object o) {
		return m_map.containsKey(o);
	}


	/**
	 * Adds the specified element to this set if it is not already present.
	 * @return true if this set did not already contain the specified element.
	 * @see java.util.HashSet#add(java.lang.Object)
	 */
	public boolean add(final Object o) {
		// Every value stored is PRESENT, so a null previous value means the key was new.
		return m_map.put(o, PRESENT)==null;
	}


	/**
	 * Removes the specified element from this set if it is present.
	 * @return true if the set contained the specified element.
	 * @see java.util.HashSet#remove(java.lang.Object)
	 */
	public boolean remove(final Object o) {
		// PRESENT comes back only if the key was in the map.
		return m_map.remove(o)==PRESENT;
	}


	/** Removes all of the elements from this set. */
	public void clear() {
		m_map.clear();
	}


	/** @return a shallow clone of this instance (the elements themselves are not cloned).
	 * @see java.util.HashSet#clone() */
	public Object clone() {
		try {
			final MapBackedSet newSet = (MapBackedSet)super.clone();
			// super.clone() copies the m_map reference; it is replaced here by the map's own
			// clone.
			newSet.m_map = (BaseHashMap)m_map.clone();
			return newSet;
		} catch (final CloneNotSupportedException e) {
			// This class implements Cloneable, so this exception is not expected here.
			throw new InternalError();
		}
	}


	/** Serialize this set. */
	private synchronized void writeObject(final ObjectOutputStream s) throws IOException {
		// Write out any hidden stuff
		s.defaultWriteObject();

		// Write out capacity, load factor and size
		s.writeInt(m_map.getCapacity());
		s.writeFloat(m_map.getLoadFactor());
		// readObject reads these in exactly this order (int, float, int, then the keys), so the
		// two methods must change together.
		s.writeInt(m_map.size());
	
		// Write out elements
		final Iterator i = m_map.keySet().iterator();
		while (i.hasNext()) {
			s.writeObject(i.next());
		}
	}


	/** Deserialize this set. */
	private synchronized void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Read in any hidden stuff
		s.defaultReadObject();

		// Read in capacity and load factor
		final int initialCapacity = s.readInt();
		final float loadFactor = s.readFloat();

		// Read in size and all elements
		m_map = (this instanceof LinkedMapSet) ? new AccessOrderLinkedMap(initialCapacity, loadFactor) : new BaseHashMap(initialCapacity, loadFactor);
		// The map kind above follows the runtime class, so a LinkedMapSet is restored with an
		// AccessOrderLinkedMap; keys are re-added in the order written.
		final int size = s.readInt();
		for (int i = 0;  i<size; ++i) {
			final Object e = s.readObject();
			m_map.put(e, PRESENT);
		}
	}
}

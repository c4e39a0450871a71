/*
 * Walks an AccessOrderLinkedMap's linked list from header.after until it reaches the header again,
 * so the order is insertion or access order rather than bucket order. It records modCount at
 * creation. advance and remove throw ConcurrentModificationException when the map has changed
 * since then, and remove resyncs the count after deleting through the map.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class LinkedHashIterator
  implements Iterator
{
  /**
   * Entry that advance returns next; it equals the header once the walk is done.
   */
  LinkedEntry nextEntry;
  /**
   * Entry most recently returned, cleared by remove so that a repeated remove throws
   * IllegalStateException.
   */
  LinkedEntry lastReturned;
  int expectedModCount;
  final AccessOrderLinkedMap owner;

  private LinkedHashIterator(AccessOrderLinkedMap owner) {
    this.owner = owner; nextEntry = owner.header.after;
    lastReturned = null;
    expectedModCount = owner.modCount;
  }

  public boolean hasNext() {
    try {
      return nextEntry != owner.header;
    } catch (IllegalStateException ex) { throw unwrapError(ex); }
  }

  public void remove() {
    try {
      if (lastReturned == null) {
        throw new IllegalStateException();
      }
    }
    catch (IllegalStateException ex) {
      throw unwrapError(ex);
    }
    try {
      if (owner.modCount != expectedModCount) {
        throw new ConcurrentModificationException();
      }
    }
    catch (IllegalStateException ex) {
      throw unwrapError(ex);
    }

    owner.remove(lastReturned.key);
    lastReturned = null;
    expectedModCount = owner.modCount;
  }

  LinkedEntry advance() {
    try {
      // In access-order mode even a get on the map raises modCount, so a get during iteration
      // makes the following advance throw.
      if (owner.modCount != expectedModCount)
        throw new ConcurrentModificationException();
    } catch (IllegalStateException ex) { throw unwrapError(ex); }

    try
    {
      if (nextEntry == owner.header) {
        throw new NoSuchElementException();
      }
    }
    catch (IllegalStateException ex) {
      throw unwrapError(ex);
    }

    LinkedEntry e = lastReturned = nextEntry;
    nextEntry = e.after;
    return e;
  }

  LinkedHashIterator(AccessOrderLinkedMap owner, ConstructorMarker marker) {
    this(owner);
  }

  private static IllegalStateException unwrapError(IllegalStateException ex)
  {
    return ex;
  }
}

/*
 * Walks a base hash map's bucket table from the highest slot downwards, following each bucket's
 * chain before moving on to the next non-empty slot. The constructor finds the first entry up
 * front, and nextEntry returns the pending entry while locating the one after it, so hasNext only
 * tests for a pending entry. The map's modCount is captured at creation. nextEntry and remove
 * compare it and throw ConcurrentModificationException on a mismatch, and remove resyncs it after
 * deleting through the map.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator
  implements Iterator
{
  /**
   * Entry the following nextEntry call returns, or null once the walk is exhausted.
   */
  HashEntry next;
  int expectedModCount;
  /**
   * Lowest table slot reached so far; slots below it are still unvisited.
   */
  int index;
  /**
   * Last entry returned; remove clears it so that a second remove without an intervening next
   * throws IllegalStateException.
   */
  HashEntry current;
  final BaseHashMap owner;

  HashIterator(BaseHashMap owner)
  {
    Command[] commands = MibBrowserUtil.getCommands();
    this.owner = owner; expectedModCount = owner.modCount;

    HashEntry[] t = owner.table;
    int i = t.length;
    HashEntry n = null;
    try
    {
      // An empty map skips the scan, leaving next null and index at the table length.
      if (owner.size != 0)
      {
        while (i > 0) {
          n = t[(--i)];
          if (n != null) {
            break;
          }
          if (commands == null) {
            break;
          }
        }
      }
    } catch (ConcurrentModificationException ex) { throw unwrapError(ex); }

    next = n;
    index = i;
  }

  public boolean hasNext()
  {
    try {
      return next != null;
    } catch (ConcurrentModificationException ex) { throw unwrapError(ex); }
  }

  HashEntry nextEntry() {
    Command[] commands = MibBrowserUtil.getCommands();

    try
    {
      if (owner.modCount != expectedModCount)
        throw new ConcurrentModificationException();
    } catch (ConcurrentModificationException ex) { throw unwrapError(ex); }

    HashEntry e = next;

    try
    {
      if (e == null)
        throw new NoSuchElementException();
    } catch (ConcurrentModificationException ex) { throw unwrapError(ex); }

    HashEntry n = e.next;
    HashEntry[] t = owner.table;
    int i = index;

    // When a chain ends, lower slots are tried until a bucket head is found or slot 0 is passed;
    // with four slots holding entries in slots 3 and 1, the walk finishes slot 3, finds t[2]
    // empty, and continues at slot 1 with index set to 1.
    while ((n == null) && (i > 0)) {
      n = t[(--i)];
      if (commands == null)
        break;
    }
    index = i;
    next = n;
    current = e;
    return e;
  }

  public void remove() {
    try {
      if (current == null)
        throw new IllegalStateException();
    } catch (ConcurrentModificationException ex) { throw unwrapError(ex); }

    try
    {
      if (owner.modCount != expectedModCount) {
        throw new ConcurrentModificationException();
      }
    }
    catch (ConcurrentModificationException ex) {
      throw unwrapError(ex);
    }

    Object k = current.key;
    current = null;
    owner.removeEntryForKey(k);
    // Refreshing the expected count after the map's own removal stops this iterator from treating
    // its own change as a concurrent one.
    expectedModCount = owner.modCount;
  }

  private static ConcurrentModificationException unwrapError(ConcurrentModificationException ex)
  {
    return ex;
  }
}

/*
 * Turns the entry-set iterator of the map held by a KeySetView into an iterator of keys; hasNext
 * and remove are forwarded to that underlying iterator unchanged.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class LinkedMapKeyIterator
  implements Iterator
{
  private Iterator iterator;
  final KeySetView owner;

  LinkedMapKeyIterator(KeySetView owner)
  {
    this.owner = owner;
    iterator = this.owner.map.entrySet().iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }
  public Object next() {
    return ((Map.Entry)iterator.next()).getKey();
  }

  public void remove() {
    iterator.remove();
  }
}

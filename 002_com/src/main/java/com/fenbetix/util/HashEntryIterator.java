/*
 * Iterator over a base hash map that yields the map entries themselves, using the bucket walk
 * inherited from HashIterator.
 */
package com.fenbetix.util;

class HashEntryIterator extends HashIterator
{
  final BaseHashMap owner;

  private HashEntryIterator(BaseHashMap owner)
  {
    super(owner);this.owner = owner;
  }
  public Object next() {
    return nextEntry();
  }

  HashEntryIterator(BaseHashMap owner, AccessOrderMarker marker)
  {
    this(owner);
  }
}

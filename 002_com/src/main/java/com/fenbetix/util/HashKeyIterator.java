/*
 * Bucket-order iterator over a base hash map that returns entry keys, relying on HashIterator for
 * traversal and removal.
 */
package com.fenbetix.util;

class HashKeyIterator extends HashIterator
{
  final BaseHashMap owner;

  private HashKeyIterator(BaseHashMap owner)
  {
    super(owner);this.owner = owner;
  }
  public Object next() {
    return nextEntry().getKey();
  }

  HashKeyIterator(BaseHashMap owner, AccessOrderMarker marker)
  {
    this(owner);
  }
}

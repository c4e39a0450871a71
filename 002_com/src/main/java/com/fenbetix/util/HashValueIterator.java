/*
 * Bucket-order iterator over a base hash map that returns entry values, relying on HashIterator
 * for traversal and removal.
 */
package com.fenbetix.util;

class HashValueIterator extends HashIterator
{
  final BaseHashMap owner;

  private HashValueIterator(BaseHashMap owner)
  {
    super(owner);this.owner = owner;
  }
  public Object next() {
    return nextEntry().value;
  }

  HashValueIterator(BaseHashMap owner, AccessOrderMarker marker)
  {
    this(owner);
  }
}

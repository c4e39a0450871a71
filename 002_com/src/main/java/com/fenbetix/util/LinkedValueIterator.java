/*
 * Iterator over an AccessOrderLinkedMap that returns values in list order, starting with the
 * eldest entry.
 */
package com.fenbetix.util;

class LinkedValueIterator extends LinkedHashIterator
{
  final AccessOrderLinkedMap owner;

  private LinkedValueIterator(AccessOrderLinkedMap owner)
  {
    super(owner, null);this.owner = owner;
  } public Object next() {
    return advance().value;
  }

  LinkedValueIterator(AccessOrderLinkedMap owner, ConstructorMarker marker) {
    this(owner);
  }
}

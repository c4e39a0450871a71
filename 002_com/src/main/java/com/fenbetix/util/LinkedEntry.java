/*
 * Hash entry that also sits on its AccessOrderLinkedMap's circular list through before and after.
 * It is added just before the header, unlinked on removal, and in access-order mode moved to just
 * before the header when accessed.
 */
package com.fenbetix.util;

class LinkedEntry extends HashEntry
{
  LinkedEntry before;
  LinkedEntry after;

  LinkedEntry(int hash, Object key, Object value, HashEntry next)
  {
    super(hash, key, value, next);
  }

  private void unlink() {
    before.after = after;
    after.before = before;
  }

  /**
   * Its own links are set from existingEntry first, and only then are the neighbours pointed back
   * at this entry.
   */
  private void addBefore(LinkedEntry existingEntry)
  {
    after = existingEntry;
    before = existingEntry.before;
    before.after = this;
    after.before = this;
  }

  @Override
  void recordAccess(BaseHashMap m) {
    AccessOrderLinkedMap lm = (AccessOrderLinkedMap)m;
    if (lm.accessOrder) {
      // Moving the entry counts as a structural change, so open linked iterators fail fast.
      lm.modCount += 1;
      unlink();
      addBefore(lm.header);
    }
  }

  @Override
  void recordRemoval(BaseHashMap m) {
    unlink();
  }

  static void insertBefore(LinkedEntry e, LinkedEntry existingEntry) {
    e.addBefore(existingEntry);
  }
}

/*
 * Orders PrefixBucket objects by length alone, longest first, so buckets of equal length compare
 * as equal inside a TreeMap.
 */
package com.fenbetix.util;

import java.util.Comparator;

class PrefixLengthComparator
  implements Comparator
{
  PrefixLengthComparator()
  {
  }

  // longer prefixes sort first
  public int compare(Object first, Object second) {
    PrefixBucket b1 = (PrefixBucket)first;
    PrefixBucket b2 = (PrefixBucket)second;

    return b2.length - b1.length;
  }

  public boolean equals(Object other) {
    return true;
  }
}

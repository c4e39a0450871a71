package com.fenbetix.util;

import java.util.Comparator;

/**
 * Buckets of equal length compare as 0, so the TreeMap keeps one bucket per length.
 */
class PrefixLengthComparator
  implements Comparator
{
  PrefixLengthComparator()
  {
  }

  // longer prefixes sort first
  public int compare(Object obj1, Object obj2) {
    PrefixBucket b1 = (PrefixBucket)obj1;
    PrefixBucket b2 = (PrefixBucket)obj2;

    // Lengths are small and non-negative, so the subtraction cannot overflow.
    return b2.length - b1.length;
  }

  public boolean equals(Object obj1) {
    return true;
  }
}

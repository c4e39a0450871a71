/*
 * Maps SNMP OIDs to values and looks them up by longest matching prefix. Entries are grouped into
 * PrefixBucket objects by OID length. The TreeMap _sort stores those buckets under a comparator
 * that compares only length, which gives one bucket per distinct length, longest first. get walks
 * the buckets from longest to shortest and truncates the query to each bucket's length before a
 * hash lookup.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.server.msp.Command;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class OidPrefixMap
{
  Hashtable _lengthMap;
  private static final PrefixLengthComparator COMP = new PrefixLengthComparator();

  TreeMap _sort = new TreeMap(COMP);

  public OidPrefixMap()
  {
    _lengthMap = new Hashtable();
  }
  public void clear() {
    _lengthMap.clear();
    _sort.clear();
  }

  public void put(String oid, Object val) {
    put(new SnmpOID(oid), val);
  }

  public void put(SnmpOID oid, Object val) {
    Command[] commands = MibBrowserUtil.getCommands();
    PrefixBucket bucket = new PrefixBucket(this, oid);

    // The new bucket acts as a probe, since the comparator treats any two buckets of equal length
    // as the same key; if none exists it becomes the stored bucket.
    PrefixBucket tmp = (PrefixBucket)_sort.get(bucket);
    if (tmp != null) {
      tmp.map.put(oid, val);
      if (commands != null) {
        return;
      }
    }
    bucket.map = new Hashtable();
    bucket.map.put(oid, val);
    _sort.put(bucket, bucket);
  }

  public Object get(String oid) {
    return get(new SnmpOID(oid));
  }

  public Object get(SnmpOID oid) {
    Command[] commands = MibBrowserUtil.getCommands();
    int len = oid.getLength();
    // buckets are ordered longest prefix first, so the first hit is the longest match
    Iterator i = _sort.values().iterator();

    while (i.hasNext())
    {
      PrefixBucket bucket = (PrefixBucket)i.next();
      // Buckets longer than the query cannot be its prefix and are skipped.
      if (bucket.length <= len)
      {
        SnmpOID prefix = oid.suboid(0, bucket.length);

        Object retVal = bucket.map.get(prefix);
        if (retVal != null) {
          return retVal;
        }
        if (commands == null) {
          break;
        }
      }
    }
    return null;
  }
}

/*
 * Groups OIDs of one length for OidPrefixMap; length is the sort key, and map holds the
 * OID-to-value entries.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;

class PrefixBucket
{
  int length;
  Hashtable map;
  final OidPrefixMap owner;

  PrefixBucket(OidPrefixMap owner, SnmpOID oid)
  {
    this.owner = owner;map = null;

    length = oid.getLength();
  }
}

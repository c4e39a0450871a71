/*
 * Carries a name, an OID and a conditions string for an event, with equality and hash code based
 * on the OID alone, so name and conditions never affect matching in sets or maps.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public class DedupEventObject implements Serializable {
  private String _name;
  private String _oid;
  private String _conditions;

  public DedupEventObject(String name) {
    _name = name;
  }

  public String getConditions() {
    return _conditions;
  }

  public void setConditions(String conditions) {
    _conditions = conditions;
  }

  /**
   * Two objects whose OIDs are both null count as equal; hashCode returns 0 for them to stay
   * consistent.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DedupEventObject)) return false;

    final DedupEventObject DedupEventObject = (DedupEventObject) o;

    if (_oid != null ? !_oid.equals(DedupEventObject._oid) : DedupEventObject._oid != null) return false;

    return true;
  }

  public int hashCode() {
    return (_oid != null ? _oid.hashCode() : 0);
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    this._name = name;
  }

  public String getOid() {
    return _oid;
  }

  public void setOid(String oid) {
    this._oid = oid;
  }
}

/*
 * Extends SnmpUser with a group name and that group's VacmAccessEntry, each stored and returned
 * exactly as given.
 */
package com.fenbetix.protocol.snmp;

class VacmGroupMapping
    extends SnmpUser {

  protected String _groupName;

  protected VacmAccessEntry _access;

  public VacmGroupMapping() {
  }

  public String getGroupName() {
    return _groupName;
  }

  public void setGroupName(String s) {
    _groupName = s;
  }

  public VacmAccessEntry getVacmAcessEntry() {
    return _access;
  }

  public void setVacmAccessEntry(VacmAccessEntry e) {
    _access = e;
  }
}

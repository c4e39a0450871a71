/*
 * Holds one access table row. Its four index fields, group name, context prefix, security model
 * and security level, are set at construction. Setters fill in the context match mode, the read,
 * write and notify view names and their VacmView objects, the storage type and the row status.
 * isContextMatched tests a context name against the prefix under the match mode. equals and
 * hashCode use only the four index fields, so entries that differ only in views or status are
 * equal and act as the same key in hashed collections.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.FileUtils;
import com.fenbetix.util.StringUtil2;
import com.bratavik.server.msp.Command;

class VacmAccessEntry
    implements VacmEntry {

  /**
   * Match mode values kept in _contextMatch; the String setter chooses between them from "exact"
   * or "prefix".
   */
  public static final int EXACT_MATCH = 1;

  public static final int PREFIX_MATCH = 2;

  /**
   * Security level values meant for _securityLevel and its getter and setter.
   */
  public static final byte NO_AUTH_NO_PRIV = 0;

  public static final byte AUTH_NO_PRIV = 1;

  public static final byte AUTH_PRIV = 3;

  //indexes of vacmAcessTable
  private String _groupName;
  private String _contextPrefix;
  private int _securityModel;
  private byte _securityLevel;

  /**
   * Stays 0 until set; since 0 is neither mode, isContextMatched then uses prefix matching.
   */
  private int _contextMatch;
  private String _readViewName;
  private String _writeViewName;
  private String _notifyViewName;
  private VacmView _readView;
  private VacmView _writeView;
  private VacmView _notifyView;
  private int _storageType;
  private int _status; // row status

  public VacmAccessEntry(String groupName, String contextPrefix,
                         int securityModel, byte securityLevel) {
    _groupName = groupName;
    _contextPrefix = contextPrefix;
    _securityModel = securityModel;
    _securityLevel = securityLevel;
  }

  public String getGroupName() {
    return _groupName;
  }

  public void setGroupName(String s) {
    _groupName = s;
  }

  public int getVacmAccessContextMatch() {
    return _contextMatch;
  }

  /**
   * Ignores case; any other string, such as "partial", throws IllegalArgumentException and leaves
   * the previous mode in place.
   */
  public void setVacmAccessContextMatch(String m) {
    Command[] commands = SnmpVarBind.getCommands();
    if (m.equalsIgnoreCase("exact")) {
      _contextMatch = EXACT_MATCH;
    } else if (m.equalsIgnoreCase("prefix")) {
      _contextMatch = PREFIX_MATCH;
    } else {
      throw new IllegalArgumentException("unknown match string");
    }
  }

  /**
   * Stores the integer unchecked, so any value other than EXACT_MATCH behaves as prefix matching.
   */
  public void setVacmAccessContextMatch(int m) {
    _contextMatch = m;
  }

  public String getVacmContextPrefix() {
    return _contextPrefix;
  }

  public void setVacmContextPrefix(String s) {
    _contextPrefix = s;
  }

  /**
   * Exact mode needs full equality; otherwise prefix "ctx" matches "ctx" and "ctx2" but not "ct".
   */
  public boolean isContextMatched(String contextName) {

    if (_contextMatch == EXACT_MATCH) {
      return _contextPrefix.equals(contextName);
    } else {
      return contextName.startsWith(_contextPrefix);
    }
  }

  public byte getVacmAccessSecurityLevel() {
    return _securityLevel;
  }

  public void setVacmAccessSecurityLevel(byte b) {
    _securityLevel = b;
  }

  public int getVacmAccessSecurityModel() {
    return _securityModel;
  }

  public void setVacmAccessSecurityModel(int m) {
    _securityModel = m;
  }

  public int getVacmAccessStatus() {
    return _status;
  }

  public void setVacmAccessStatus(int i) {
    _status = i;
  }

  public int getVacmAccessStorageType() {
    return _storageType;
  }

  public void setVacmAccessStorageType(int type) {
    _storageType = type;
  }

  public String getVacmAccessReadViewName() {
    return _readViewName;
  }

  public void setVacmAccessReadViewName(String s) {
    _readViewName = s;
  }

  public String getVacmAccessWriteViewName() {
    return _writeViewName;
  }

  public void setVacmAccessWriteViewName(String s) {
    _writeViewName = s;
  }

  public String getVacmAccessNotifyViewName() {
    return _notifyViewName;
  }

  public void setVacmAccessNotifyViewName(String s) {
    _notifyViewName = s;
  }

  public VacmView getVacmAccessReadView() {
    return _readView;
  }

  public void setVacmAccessReadView(VacmView v) {
    _readView = v;
  }

  public VacmView getVacmAccessWriteView() {
    return _writeView;
  }

  public void setVacmAccessWriteView(VacmView v) {
    _writeView = v;
  }

  public VacmView getVacmAccessNotifyView() {
    return _notifyView;
  }

  public void setVacmAccessNotifyView(VacmView v) {
    _notifyView = v;
  }

  /**
   * Indexes of this entry are: grouName+ContextPrefix+SecurityModel+SecurityLevel
   * equals() method only check the indexes.
   *
   * @param o VacmAccessEntry
   * @return boolean whether this entry has the same indexed with given o
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o == null || !(o instanceof VacmAccessEntry)) {
      return false;
    } else {
      VacmAccessEntry ve = (VacmAccessEntry) o;
      // Compares the index fields in turn and returns false at the first difference.
      if (!StringUtil2.equals(ve._groupName, _groupName)) {
        return false;
      } else if (!StringUtil2.equals(ve._contextPrefix, _contextPrefix)) {
        return false;
      } else if (_securityLevel != ve._securityLevel) {
        return false;
      } else if (_securityModel != ve._securityModel) {
        return false;
      }
      return true;
    }
  }

  /**
   * Hashes the index fields joined by commas, such as "admins,,3,1" for an empty prefix, so equal
   * entries produce the same string and hash.
   */
  public int hashCode() {
    // indexes: grouName+ContextPrefix+SecurityModel+SecurityLevel
    return FileUtils.hashCode(_groupName + "," +
                              _contextPrefix + "," +
                              _securityModel + "," +
                              _securityLevel);
  }
}

/*
 * Holds the SNMPv3 target settings on top of SnmpTarget: host, port, inform flag, USM user name,
 * authentication algorithm and password, privacy code and password, engine ID and context name.
 * They come from the constructors, from a map of string attributes, or from setters. toMap
 * produces a map with the same keys the map constructor reads and caches it in _attributes. Once
 * that map exists, later setter calls do not change what toMap returns.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AccessOrderLinkedMap;
import com.fenbetix.util.StringUtil2;
import com.bratavik.server.msp.Command;

import java.util.Map;

public
class SnmpV3Target
        extends SnmpTarget {

  String _userName; //USM
  private String _auth;
  int _priv;
  String _authPassword;
  String _privPassword;
  String _engineID;

  /**
   * Defaults to an empty name, which the map constructor keeps when the map has no "contextName"
   * entry.
   */
  String _contextName = "";

  public SnmpV3Target() {
    _version = 3;
  }

  public SnmpV3Target(String name, int port, String userName,
                      String authType, String authPassword, String privPwd,
                      String engineID, boolean isInform) {
    _version = 3;
    _hostName = name;
    _port = port;
    _auth = authType;
    _userName = userName;
    _authPassword = authPassword;
    _privPassword = privPwd;
    _engineID = engineID;
    _isInform = isInform;
  }

  /**
   * Construct from Map.
   */
  public SnmpV3Target(Map attributes) {

    _version = 3;
    _hostName = (String) attributes.get("hostname");
    _isInform = StringUtil2.getBool((String) attributes.get("isInform"));
    // The port must be present as a decimal string; a missing or non-numeric value makes parseInt
    // throw NumberFormatException.
    _port = Integer.parseInt( (String) attributes.get("port"));

    _userName = (String) attributes.get("userName");
    _auth = (String) attributes.get("auth");
    _authPassword = (String) attributes.get("authPassword");
    _privPassword = (String) attributes.get("privPassword");
    _engineID = (String) attributes.get("engineID");
    String priv = (String) attributes.get("priv");

    // Maps privacy names to codes 1 to 4, ignoring case, so "aes192" gives 2; a null or
    // unrecognised name leaves _priv at 0, which toMap writes out as "DES".
    if (priv == null){

    }else if ( "AES".equalsIgnoreCase(priv)){
        _priv = 1;
    }else if ("AES192".equalsIgnoreCase(priv)){
        _priv = 2;
    }else if ("AES256".equalsIgnoreCase(priv)){
        _priv = 3;
    }else if ("3DES".equalsIgnoreCase(priv)){
        _priv = 4;
    }

    // Keeps the given map itself, so toMap later returns this same map instead of building one.
    _attributes = attributes;

    Object o = attributes.get("contextName");

    if (o != null){
      _contextName = (String)o;
    }
  }

  /**
   * Ignores the argument so the version stays 3, matching getVersion.
   */
  public void setVersion(int version) {
    // SnmpV3Target version is not changable. Always SNMPv3.
  }

  public int getVersion() {
    return 3;
  }

  public String getEngineID() {
    return _engineID;
  }

  public void setEngineID(String eid) {
    _engineID = eid;
  }

  public String getPrivPassword() {
    return _privPassword;
  }

  public void setPrivPassword(String pwd) {
    _privPassword = pwd;
  }

  public String getAuthPassword() {
    return _authPassword;
  }

  public void setAuthPassword(String pwd) {
    _authPassword = pwd;
  }

  public String getAuth() {
    return _auth;
  }

  /**
   * Translates the stored algorithm, ignoring case, so "SHA" gives "HMAC-SHA-1"; _auth must be
   * non-null, and unrecognised values throw IllegalArgumentException.
   */
  String getAuthProtocolName() {

    if (_auth.equalsIgnoreCase("md5")) {
      return "HMAC-MD5";
    } else if (_auth.equalsIgnoreCase("sha")) {
      return "HMAC-SHA-1";
    } else if (_auth.equalsIgnoreCase("sha256")) {
      return "SHA-256";
    } else if (_auth.equalsIgnoreCase("sha224")) {
      return "SHA-224";
    } else if (_auth.equalsIgnoreCase("sha384")) {
      return "SHA-384";
    } else if (_auth.equalsIgnoreCase("sha512")) {
      return "SHA-512";
    } else {
      throw new IllegalArgumentException("Unknown auth algorithm:" + _auth);
    }
  }

  /**
   * Accepts only "md5" or "sha" in any case and throws IllegalArgumentException otherwise, so the
   * SHA-2 names are reachable only through the constructors.
   */
  public void setAuth(String auth) {
    // Only SHA or MD5
    if (auth.equalsIgnoreCase("md5")) {
    } else if (auth.equalsIgnoreCase("sha")) {
    } else {
      throw new IllegalArgumentException("Unknown auth algorithm:" + auth);
    }
    _auth = auth;
  }

  public void setPriv(int priv){
      _priv = priv;
  }

  public int getPriv(){
      return _priv;
  }

  public String getUserName() {
    return _userName;
  }

  public void setUserName(String u) {
    _userName = u;
  }

  public String getContextName() {
    return _contextName;
  }

  public void setContextName(String s) {
    _contextName = s;
  }

  public Map toMap() {
    Command[] commands = SnmpVarBind.getCommands();
    // Builds the map only on the first call, storing every value as a string: the port by
    // concatenation (161 gives "161") and the inform flag as "yes" or "no".
    if (_attributes == null) {
      Map attributes = new AccessOrderLinkedMap();
      String tmp = null;
      attributes.put("hostname", _hostName);
      attributes.put("port", _port + "");
      attributes.put("userName", _userName);
      attributes.put("auth", _auth);
      attributes.put("contextName", _contextName);
      attributes.put("authPassword", _authPassword);
      attributes.put("privPassword", _privPassword);
      attributes.put("engineID", _engineID);
      tmp = _isInform ? "yes" : "no";
      attributes.put("isInform", tmp);

      // Reverses the constructor's privacy codes; a code outside 0 to 4 leaves no "priv" entry.
      if (0 == _priv){
          attributes.put("priv","DES");
      } else if (1 == _priv){
          attributes.put("priv","AES");
      }else if (2 == _priv){
          attributes.put("priv","AES192");
      }else if (3 == _priv){
          attributes.put("priv","AES256");
      }else if (4 == _priv){
          attributes.put("priv","3DES");
      }

      _attributes = attributes;
    }
    return _attributes;
  }

}

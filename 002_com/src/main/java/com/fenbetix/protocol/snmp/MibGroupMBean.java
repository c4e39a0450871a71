package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Collection;

/**
 * Two hook pairs bracket each set: one pair receives the whole SetPdu, the other only its varbind
 * list. Only the list form's pre hook returns a result. Implementations are Serializable, so their
 * fields must be serializable or transient.
 */
public interface MibGroupMBean
    extends Serializable {

  /**
   * This method will be called before the user set value
   * of the configurable variable.
   *
   * @param varBind the VarBind contains the new value (the value field is what you have set the varBind)
   * @param req     the SetPdu from the client
   */
  public void preSetValue(SnmpVarBind varBind, SnmpPdu req);

  /**
   * This method will be called after the user set value of the configurable variable.
   *
   * @param varBind the VarBind contains the new value (the value field is what you have set the varBind)
   * @param req     the SetPdu from the client
   */
  public void postSetValue(SnmpVarBind varBind, SnmpPdu req);

  /**
   * This method will be called before the user set value of the configurable variable.
   *
   * @param varBind the varBind contains the new value (the value field is what you have set the varBind)
   * @param varBinds the varBind list from the SetPdu
   */
  public boolean preSetValue(SnmpVarBind varBind, Collection varBinds);

  /**
   * This method will be called after the user set value of the configurable variable.
   *
   * @param varBind the varBind contains the new value (the value field is what you have set the varBind)
   * @param varBinds the varBind list from the SetPdu
   */
  public void postSetValue(SnmpVarBind varBind, Collection varBinds);
}

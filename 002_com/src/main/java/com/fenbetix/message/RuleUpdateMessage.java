/*
 * Sends one or more TrapRule objects as a serialized Vector; isUpdate true gives type 19
 * (RULE_UPDATE), false gives 20 (RULE_NEW).
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.traprule.TrapRule;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class RuleUpdateMessage extends TrapdMessage
{
  private Vector _watchItems = new Vector();
  private boolean _isUpdate;

  /**
   * Wraps the single rule in the Vector so both constructors marshall the same shape and the
   * reader always gets a Vector.
   */
  public RuleUpdateMessage(boolean isUpdate, TrapRule rule) { this._isUpdate = isUpdate;
    this._watchItems.add(rule);
  }

  public RuleUpdateMessage(boolean isUpdate, List rules) {
    this._isUpdate = isUpdate;
    this._watchItems.addAll(rules);
  }

  public byte getType() {
    return this._isUpdate ? (byte) 19 : (byte) 20;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Reads only the body and returns the Vector, so whether it was an update or a new rule must
   * come from the type byte read earlier; null on any failure.
   */
  public static Vector unmarshall(DataInputStream in) {
    Vector rules = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      rules = (Vector)objectIn.readObject();
    } catch (Exception e) {
    }
    return rules;
  }

  public String toString() {
    return "RuleUpdate";
  }
}

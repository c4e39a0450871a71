/*
 * Carries rules as a serialized Vector under type 22 (RULE_RETRIEVE); the no-argument form sends
 * an empty Vector.
 */
package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class RuleRetrieveMessage extends TrapdMessage
{
  private Vector _watchItems = new Vector();

  public RuleRetrieveMessage() {  } 
  /**
   * Copies the list's elements into the Vector, so later changes to the caller's list are not
   * sent; a null list throws.
   */
  public RuleRetrieveMessage(List rules) {
    this._watchItems.addAll(rules);
  }

  public byte getType() {
    return 22;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Returns the bare Vector, not a message, and null on any read or cast failure.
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
    return "RuleRetrieve";
  }
}

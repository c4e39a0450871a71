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
  public RuleRetrieveMessage(List paramList) {
    this._watchItems.addAll(paramList);
  }

  public byte getType() {
    return 22;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
    localObjectOutputStream.writeObject(this._watchItems);
    localObjectOutputStream.flush();
  }

  public static Vector unmarshall(DataInputStream paramDataInputStream) {
    Vector localVector = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localVector = (Vector)localObjectInputStream.readObject();
    } catch (Exception localException) {
    }
    return localVector;
  }

  public String toString() {
    return "RuleRetrieve";
  }
}

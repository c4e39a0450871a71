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

  public RuleUpdateMessage(boolean paramBoolean, TrapRule paramTrapRule) { this._isUpdate = paramBoolean;
    this._watchItems.add(paramTrapRule);
  }

  public RuleUpdateMessage(boolean paramBoolean, List paramList) {
    this._isUpdate = paramBoolean;
    this._watchItems.addAll(paramList);
  }

  public byte getType() {
    return this._isUpdate ? (byte) 19 : (byte) 20;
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
    return "RuleUpdate";
  }
}

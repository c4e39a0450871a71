package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RuleRemoveMessage extends TrapdMessage
{
  private int[] _watchItems;

  public RuleRemoveMessage(int[] paramArrayOfInt)
  {
    this._watchItems = paramArrayOfInt;
  }

  public byte getType() {
    return 21;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
    localObjectOutputStream.writeObject(this._watchItems);
    localObjectOutputStream.flush();
  }

  public static int[] unmarshall(DataInputStream paramDataInputStream) {
    int[] arrayOfInt = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      arrayOfInt = (int[])localObjectInputStream.readObject();
    } catch (Exception localException) {
    }
    return arrayOfInt;
  }

  public String toString() {
    return "RuleRemove";
  }
}

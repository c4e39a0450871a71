package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class WatchResultsMessage extends TrapdMessage
{
  private ArrayList _watchItems = new ArrayList();

  public WatchResultsMessage(ArrayList paramArrayList)
  {
    this._watchItems = paramArrayList;
  }

  public byte getType() {
    return 15;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
    localObjectOutputStream.writeObject(this._watchItems);
    localObjectOutputStream.flush();
  }

  public static ArrayList unmarshall(DataInputStream paramDataInputStream) {
    ArrayList localArrayList = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localArrayList = (ArrayList)localObjectInputStream.readObject();
    } catch (Exception localException) {
    }
    return localArrayList;
  }

  public String toString() {
    return "WatchResults";
  }
}

package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WatchUpdateMessage extends TrapdMessage
{
  private ArrayList _watchItems = new ArrayList();
  private boolean _isUpdate;

  public WatchUpdateMessage(boolean paramBoolean, WatchItem paramWatchItem) { this._isUpdate = paramBoolean;
    this._watchItems.add(paramWatchItem);
  }

  public WatchUpdateMessage(boolean paramBoolean, List paramList) {
    this._isUpdate = paramBoolean;
    this._watchItems.addAll(paramList);
  }

  public byte getType() {
    return this._isUpdate ? (byte) 8 : (byte) 11;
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
    return "WatchUpdate";
  }
}

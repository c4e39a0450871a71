package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ReloadConfigMessage extends TrapdMessage
{
  public static final int RELOAD_TRAPD_CONFIG = 1;
  public static final int RELOAD_MIB_FILES = 2;
  private int _reloadType;
  private Object[] _objects = new Object[0];

  public ReloadConfigMessage(int paramInt) { this._reloadType = paramInt; }

  public ReloadConfigMessage(int paramInt, Object[] paramArrayOfObject) {
    this._reloadType = paramInt;
    this._objects = paramArrayOfObject;
  }

  public byte getType() { return 18; }

  public int getReloadType() {
    return this._reloadType;
  }

  public Object[] getObjects() {
    return this._objects;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
    localObjectOutputStream.writeInt(this._reloadType);
    localObjectOutputStream.writeObject(this._objects);
    localObjectOutputStream.flush();
  }

  public static ReloadConfigMessage unmarshall(DataInputStream paramDataInputStream) {
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      int i = localObjectInputStream.readInt();
      Object[] arrayOfObject = (Object[])localObjectInputStream.readObject();
      return new ReloadConfigMessage(i, arrayOfObject);
    } catch (Exception localException) {
      return null;
    }
  }

  public String toString() {
    return "ReloadConfig";
  }
}

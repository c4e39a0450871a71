package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchTableModel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WatchTableModelMessage extends TrapdMessage
{
  private WatchTableModel _model;

  public WatchTableModelMessage()
  {
    this._model = new WatchTableModel();
  }

  public WatchTableModelMessage(WatchTableModel paramWatchTableModel) {
    this._model = paramWatchTableModel;
  }

  public byte getType() {
    return 12;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    if (this._model != null) {
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
      localObjectOutputStream.writeObject(this._model);
      localObjectOutputStream.flush();
    }
  }

  public static WatchTableModel unmarshall(DataInputStream paramDataInputStream) {
    WatchTableModel localWatchTableModel = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localWatchTableModel = (WatchTableModel)localObjectInputStream.readObject();
    }
    catch (Exception localException) {
    }
    return localWatchTableModel;
  }

  public String toString() {
    return "watchTableModel";
  }
}

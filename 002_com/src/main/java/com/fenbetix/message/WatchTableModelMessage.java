/*
 * Sends a WatchTableModel as one serialized object under type 12 (WATCH_TABLE).
 */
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

  /**
   * The no-argument form sends a freshly constructed, empty model rather than nothing.
   */
  public WatchTableModelMessage()
  {
    this._model = new WatchTableModel();
  }

  public WatchTableModelMessage(WatchTableModel model) {
    this._model = model;
  }

  public byte getType() {
    return 12;
  }

  /**
   * A null model passed to the second constructor leaves only the 7-byte header on the wire.
   */
  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    if (this._model != null) {
      ObjectOutputStream objectOut = new ObjectOutputStream(out);
      objectOut.writeObject(this._model);
      objectOut.flush();
    }
  }

  /**
   * Body reader that expects the header already consumed; returns null when the body is missing,
   * unreadable or not a WatchTableModel.
   */
  public static WatchTableModel unmarshall(DataInputStream in) {
    WatchTableModel model = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      model = (WatchTableModel)objectIn.readObject();
    }
    catch (Exception e) {
    }
    return model;
  }

  public String toString() {
    return "watchTableModel";
  }
}

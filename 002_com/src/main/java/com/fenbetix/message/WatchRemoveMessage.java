/*
 * Sends an array of watch item ids as type 9 (WATCH_REMOVE), written as one serialized object
 * after the header.
 */
package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WatchRemoveMessage extends TrapdMessage
{
  private int[] _watchItems;

  public WatchRemoveMessage(int[] ids)
  {
    this._watchItems = ids;
  }

  public byte getType() {
    return 9;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Reads the id array after the header has been consumed; returns null if reading fails or the
   * object is not an int[].
   */
  public static int[] unmarshall(DataInputStream in) {
    int[] ids = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      ids = (int[])objectIn.readObject();
    } catch (Exception e) {
    }
    return ids;
  }

  public String toString() {
    return "WatchRemove";
  }
}

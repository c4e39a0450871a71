/*
 * Sends an ArrayList of watch results as one serialized object under type 15 (WATCH_RESULTS).
 */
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

  /**
   * Keeps the caller's list itself, not a copy, in place of the empty default, so changes made to
   * it before marshall are sent.
   */
  public WatchResultsMessage(ArrayList items)
  {
    this._watchItems = items;
  }

  public byte getType() {
    return 15;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Reads the list after the header; returns null on any read or cast failure.
   */
  public static ArrayList unmarshall(DataInputStream in) {
    ArrayList items = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      items = (ArrayList)objectIn.readObject();
    } catch (Exception e) {
    }
    return items;
  }

  public String toString() {
    return "WatchResults";
  }
}

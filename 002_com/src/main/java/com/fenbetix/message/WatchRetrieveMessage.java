/*
 * Carries watch items as a serialized ArrayList under type 10 (WATCH_RETRIEVE); the no-argument
 * form sends an empty list.
 */
package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WatchRetrieveMessage extends TrapdMessage
{
  private ArrayList _watchItems = new ArrayList();

  public WatchRetrieveMessage() {  } 
  /**
   * Copies the items, so later changes to the caller's list are not sent; a null list throws.
   */
  public WatchRetrieveMessage(List items) {
    this._watchItems.addAll(items);
  }

  public byte getType() {
    return 10;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Returns the bare ArrayList after the header, or null when it cannot be read or cast.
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
    return "WatchRetrieve";
  }
}

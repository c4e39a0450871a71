/*
 * Carries WatchItem objects in an ArrayList; isUpdate true gives type 8 (WATCH_UPDATE), false
 * gives 11 (WATCH_NEW).
 */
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

  /**
   * Wraps the single item in the list so both constructors marshall the same shape and the reader
   * always gets an ArrayList.
   */
  public WatchUpdateMessage(boolean isUpdate, WatchItem item) { this._isUpdate = isUpdate;
    this._watchItems.add(item);
  }

  public WatchUpdateMessage(boolean isUpdate, List items) {
    this._isUpdate = isUpdate;
    this._watchItems.addAll(items);
  }

  public byte getType() {
    return this._isUpdate ? (byte) 8 : (byte) 11;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Returns only the list, so update versus new must be told from the type byte read earlier; null
   * on any failure.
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
    return "WatchUpdate";
  }
}

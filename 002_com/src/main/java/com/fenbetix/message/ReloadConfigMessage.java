/*
 * Asks for a configuration reload as type 18 (RELOAD_CONFIG), naming what to reload with an int
 * code (1 for trapd config, 2 for MIB files) plus an array of extra objects.
 */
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
  /**
   * Empty by default, so a message built with the one-argument constructor still writes and
   * returns a non-null array.
   */
  private Object[] _objects = new Object[0];

  public ReloadConfigMessage(int reloadType) { this._reloadType = reloadType; }

  public ReloadConfigMessage(int reloadType, Object[] objects) {
    this._reloadType = reloadType;
    this._objects = objects;
  }

  public byte getType() { return 18; }

  public int getReloadType() {
    return this._reloadType;
  }

  public Object[] getObjects() {
    return this._objects;
  }

  /**
   * The int and the array go through the same ObjectOutputStream, so unmarshall must read them in
   * this order: readInt first, then readObject.
   */
  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeInt(this._reloadType);
    objectOut.writeObject(this._objects);
    objectOut.flush();
  }

  /**
   * Expects the header already consumed; any read or cast failure returns null instead of
   * throwing, so callers must check the result.
   */
  public static ReloadConfigMessage unmarshall(DataInputStream in) {
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      int reloadType = objectIn.readInt();
      Object[] objects = (Object[])objectIn.readObject();
      return new ReloadConfigMessage(reloadType, objects);
    } catch (Exception e) {
      return null;
    }
  }

  public String toString() {
    return "ReloadConfig";
  }
}

/*
 * Sends a Properties set as one Java-serialized object after the common header; the replace flag
 * picks type 14 (WATCH_PROPERTIES_REPLACE) over 13 (WATCH_PROPERTIES_GET).
 */
package com.fenbetix.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class PropertiesMessage extends TrapdMessage
{
  private Properties _watchItems;
  private byte _type;

  public PropertiesMessage(Properties properties, boolean replace)
  {
    this._watchItems = properties;
    this._type = (replace ? (byte) 14 : (byte) 13);
  }

  public byte getType() {
    return this._type;
  }

  /**
   * Header first, then a fresh ObjectOutputStream over the same stream, which writes its own
   * stream header before the object; the flush pushes the object bytes into out.
   */
  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    ObjectOutputStream objectOut = new ObjectOutputStream(out);
    objectOut.writeObject(this._watchItems);
    objectOut.flush();
  }

  /**
   * Reads only the body, so the header must already have been consumed; any failure, including a
   * cast to Properties that does not fit, is swallowed and yields null.
   */
  public static Properties unmarshall(DataInputStream in) {
    Properties properties = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      properties = (Properties)objectIn.readObject();
    } catch (Exception e) {
    }
    return properties;
  }

  public String toString() {
    return "WatchProperties";
  }
}

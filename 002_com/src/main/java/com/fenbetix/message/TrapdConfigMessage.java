/*
 * Sends a TrapFilterConfig as a serialized object under type 16 (TRAPD_XML); a null config sends
 * the header alone.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.TrapFilterConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapdConfigMessage extends TrapdMessage
{
  TrapFilterConfig _trap;

  public TrapdConfigMessage(TrapFilterConfig config)
  {
    this._trap = config;
  }

  public byte getType() {
    return 16;
  }

  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    if (this._trap != null) {
      ObjectOutputStream objectOut = new ObjectOutputStream(out);
      objectOut.writeObject(this._trap);
      objectOut.flush();
    }
  }

  /**
   * Body reader that expects the header already consumed; returns null when the body is missing,
   * unreadable or not a TrapFilterConfig.
   */
  public static TrapFilterConfig unmarshall(DataInputStream in) {
    TrapFilterConfig config = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      config = (TrapFilterConfig)objectIn.readObject();
    }
    catch (Exception e) {
    }
    return config;
  }

  public String toString() {
    return "trapdconfig";
  }
}

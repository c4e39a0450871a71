/*
 * Wraps a ReceivedTrap as one Java-serialized object under type 1 (TRAP).
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.ReceivedTrap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapMessage extends TrapdMessage
{
  ReceivedTrap _trap;

  public TrapMessage()
  {
  }

  public TrapMessage(ReceivedTrap trap)
  {
    this._trap = trap;
  }

  public byte getType() {
    return 1;
  }

  /**
   * With no trap set, as after the no-argument constructor, only the 7-byte header (2 + 1 + 4) is
   * written.
   */
  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    if (this._trap != null) {
      ObjectOutputStream objectOut = new ObjectOutputStream(out);
      objectOut.writeObject(this._trap);
      objectOut.flush();
    }
  }

  /**
   * Reads the trap after the header; returns null when the body is absent, unreadable or not a
   * ReceivedTrap.
   */
  public static ReceivedTrap unmarshall(DataInputStream in) {
    ReceivedTrap trap = null;
    try {
      ObjectInputStream objectIn = Misc.objectInput(in);
      trap = (ReceivedTrap)objectIn.readObject();
    }
    catch (Exception e) {
    }
    return trap;
  }

  public String toString() {
    return "trap";
  }
}

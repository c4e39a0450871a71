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

  public TrapMessage(ReceivedTrap paramReceivedTrap)
  {
    this._trap = paramReceivedTrap;
  }

  public byte getType() {
    return 1;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    if (this._trap != null) {
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
      localObjectOutputStream.writeObject(this._trap);
      localObjectOutputStream.flush();
    }
  }

  public static ReceivedTrap unmarshall(DataInputStream paramDataInputStream) {
    ReceivedTrap localReceivedTrap = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localReceivedTrap = (ReceivedTrap)localObjectInputStream.readObject();
    }
    catch (Exception localException) {
    }
    return localReceivedTrap;
  }

  public String toString() {
    return "trap";
  }
}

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

  public TrapdConfigMessage(TrapFilterConfig paramTrapFilterConfig)
  {
    this._trap = paramTrapFilterConfig;
  }

  public byte getType() {
    return 16;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    if (this._trap != null) {
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
      localObjectOutputStream.writeObject(this._trap);
      localObjectOutputStream.flush();
    }
  }

  public static TrapFilterConfig unmarshall(DataInputStream paramDataInputStream) {
    TrapFilterConfig localTrapFilterConfig = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localTrapFilterConfig = (TrapFilterConfig)localObjectInputStream.readObject();
    }
    catch (Exception localException) {
    }
    return localTrapFilterConfig;
  }

  public String toString() {
    return "trapdconfig";
  }
}

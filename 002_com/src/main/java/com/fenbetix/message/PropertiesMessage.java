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

  public PropertiesMessage(Properties paramProperties, boolean paramBoolean)
  {
    this._watchItems = paramProperties;
    this._type = (paramBoolean ? (byte) 14 : (byte) 13);
  }

  public byte getType() {
    return this._type;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(paramDataOutputStream);
    localObjectOutputStream.writeObject(this._watchItems);
    localObjectOutputStream.flush();
  }

  public static Properties unmarshall(DataInputStream paramDataInputStream) {
    Properties localProperties = null;
    try {
      ObjectInputStream localObjectInputStream = Misc.objectInput(paramDataInputStream);
      localProperties = (Properties)localObjectInputStream.readObject();
    } catch (Exception localException) {
    }
    return localProperties;
  }

  public String toString() {
    return "WatchProperties";
  }
}

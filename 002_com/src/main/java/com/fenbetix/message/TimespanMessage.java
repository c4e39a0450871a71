package com.fenbetix.message;

import com.fenbetix.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class TimespanMessage extends TrapdMessage
{
  private long _from;
  private long _to;
  private byte _type = 6;

  public TimespanMessage() {
  }

  public TimespanMessage(long paramLong1, long paramLong2, byte paramByte)
  {
    this._from = paramLong1;
    this._to = paramLong2;
    this._type = paramByte;
  }

  public TimespanMessage(long paramLong1, long paramLong2)
  {
    this._from = paramLong1;
    this._to = paramLong2;
  }

  public byte getType() {
    return this._type;
  }

  public void marshall(DataOutputStream paramDataOutputStream) throws IOException {
    super.marshall(paramDataOutputStream);
    paramDataOutputStream.writeLong(this._from);
    paramDataOutputStream.writeLong(this._to);
    paramDataOutputStream.flush();
  }

  public static TimespanMessage unmarshall(DataInputStream paramDataInputStream) {
    TimespanMessage localTimespanMessage = null;
    try {
      long l1 = paramDataInputStream.readLong();
      long l2 = paramDataInputStream.readLong();
      localTimespanMessage = new TimespanMessage(l1, l2);
    } catch (IOException localIOException) {
      Log.error(localIOException);
    }
    return localTimespanMessage;
  }

  public long getFrom() {
    return this._from;
  }

  public long getTom() {
    return this._to;
  }

  public String toString() {
    return "timespan from " + new Date(this._from) + " to " + new Date(this._to);
  }
}

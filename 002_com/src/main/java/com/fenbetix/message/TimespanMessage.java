/*
 * Carries a time range as two raw longs after the header, under type 6 (IMPORT_HISTORICAL_TRAPS)
 * unless the three-argument constructor supplies another type byte.
 */
package com.fenbetix.message;

import com.fenbetix.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class TimespanMessage extends TrapdMessage
{
  /**
   * Both ends are epoch milliseconds, as the Date conversion in toString shows.
   */
  private long _from;
  private long _to;
  private byte _type = 6;

  public TimespanMessage() {
  }

  public TimespanMessage(long from, long to, byte type)
  {
    this._from = from;
    this._to = to;
    this._type = type;
  }

  public TimespanMessage(long from, long to)
  {
    this._from = from;
    this._to = to;
  }

  public byte getType() {
    return this._type;
  }

  /**
   * Unlike the object-based messages, from and to go straight through writeLong at 8 bytes each,
   * so the body is always 16 bytes.
   */
  public void marshall(DataOutputStream out) throws IOException {
    super.marshall(out);
    out.writeLong(this._from);
    out.writeLong(this._to);
    out.flush();
  }

  /**
   * Rebuilds through the two-argument constructor, so the result always reports type 6 whatever
   * type byte arrived; an IOException is logged and null returned.
   */
  public static TimespanMessage unmarshall(DataInputStream in) {
    TimespanMessage message = null;
    try {
      long from = in.readLong();
      long to = in.readLong();
      message = new TimespanMessage(from, to);
    } catch (IOException e) {
      Log.error(e);
    }
    return message;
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

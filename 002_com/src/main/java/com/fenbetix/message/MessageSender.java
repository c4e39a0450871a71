/*
 * Writes TrapdMessage objects to one DataOutputStream held for the sender's lifetime.
 */
package com.fenbetix.message;

import com.fenbetix.util.Log;

import java.io.DataOutputStream;

public class MessageSender {
  private final DataOutputStream out;

  public MessageSender(DataOutputStream out) {
    this.out = out;
  }

  /**
   * Synchronized so two threads cannot interleave the bytes of two messages on the stream; any
   * failure while writing is logged and not thrown, so callers never learn a send failed.
   */
  public synchronized void send(TrapdMessage msg) {
    try {
      msg.marshall(out);
      out.flush();
    } catch (Exception e) {
      Log.error(e);
    }
  }
}

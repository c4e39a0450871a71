/*
 * Callback contract that takes a message with its type byte and id, plus a hook for reporting
 * exceptions.
 */
package com.fenbetix.message;

import java.io.Serializable;

public abstract interface MessageHandler extends Serializable
{
  public abstract int handleMsg(byte type, int id, Object msg);

  public abstract void handleException(Exception e);
}

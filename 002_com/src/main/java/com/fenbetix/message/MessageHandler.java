package com.fenbetix.message;

import java.io.Serializable;

public abstract interface MessageHandler extends Serializable
{
  public abstract int handleMsg(byte paramByte, int paramInt, Object paramObject);

  public abstract void handleException(Exception paramException);
}

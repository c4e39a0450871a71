/*
 * Collects a Properties reply for one request: a type 13 message with the matching ID is merged
 * into the caller's Properties, and all threads waiting on the shared monitor are woken.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.util.Properties;

import com.fenbetix.message.MessageHandler;

class PropertiesReplyHandler implements MessageHandler {
  int _id;
  Properties _prop;
  Object _waitObject;

  public PropertiesReplyHandler(int id, Properties prop, Object waitObject) {
    this._id = id;
    this._waitObject = waitObject;
    this._prop = prop;
  }

  @Override
  public int handleMsg(byte type, int id, Object msg) {
    if ((type == 13) && (this._id == id)) {
      Properties properties = (Properties)msg;
      this._prop.putAll(properties);
      synchronized (this._waitObject) {
        this._waitObject.notifyAll();
      }
    }

    return 0;
  }

  @Override
  public void handleException(Exception ex) {
    // Failure also wakes waiters, so the Properties may still be empty.
    synchronized (this._waitObject) {
      this._waitObject.notifyAll();
    }
  }
}

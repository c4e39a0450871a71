/*
 * Collects a list reply for one request: a type 15 message with the matching ID is appended to the
 * caller's list, and all threads waiting on the shared monitor object are woken.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.util.ArrayList;

import com.fenbetix.message.MessageHandler;

class ArrayListReplyHandler implements MessageHandler {
  int _id;
  ArrayList _prop;
  Object _waitObject;

  public ArrayListReplyHandler(int id, ArrayList prop, Object waitObject) {
    this._id = id;
    this._waitObject = waitObject;
    this._prop = prop;
  }

  @Override
  public int handleMsg(byte type, int id, Object msg) {
    if ((type == 15) && (this._id == id)) {
      ArrayList list = (ArrayList)msg;
      this._prop.addAll(list);
      synchronized (this._waitObject) {
        this._waitObject.notifyAll();
      }
    }

    return 0;
  }

  @Override
  public void handleException(Exception ex) {
    // Failure also wakes waiters, so the list may still be empty.
    synchronized (this._waitObject) {
      this._waitObject.notifyAll();
    }
  }
}

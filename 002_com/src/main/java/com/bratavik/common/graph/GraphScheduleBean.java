/*
 * Describes the ping schedule: it starts at the current time, has no end and repeats without
 * limit. It adds a suspended flag, a timeout and a retry count. Its fixed id and name override
 * whatever the base schedule holds.
 */
package com.bratavik.common.graph;

import com.bratavik.common.util.schedule.RealSchedule;

public class GraphScheduleBean extends RealSchedule {
  public static final int SCHEDULE_ID_PING=1;
  public static final String SCHEDULE_NAME_PING = "ping";
  private boolean _isSuspended;
  private int _timeout=1000;
  private int _retries=0;

  public GraphScheduleBean() {
  }
  /**
   * Each value goes through its setter, so the timeout rules of setTimeout apply.
   */
  public GraphScheduleBean(int id, long period, int timeout, int retries, boolean suspended) {
    setScheduleId(id);
    setPeriod(period);
    setTimeout(timeout);
    setRetries(retries);
    setSuspended(suspended);
  }
  @Override
  public int getScheduleId(){
    return SCHEDULE_ID_PING;
  }
  @Override
  public String getScheduleName(){
    return SCHEDULE_NAME_PING;
  }
  /**
   * start now
   */
  @Override
  public long getStartDateTime(){
    // Read on each call, so the reported start moves forward with the clock.
    return System.currentTimeMillis();
  }
  /**
   * no end date
   */
  @Override
  public long getEndDateTime(){
    return 0;
  }
  /**
   * repeatly
   */
  @Override
  public int getRepetitions(){
    return -1;
  }

  public void setSuspended(boolean suspended) {
    _isSuspended=suspended;
  }
  public boolean isSuspended() {
    return _isSuspended;
  }
  public void setTimeout(int timeoutValue) {
    // A timeout is kept only if it lies strictly between 1000 and Integer.MAX_VALUE and
    // NetworkGraphModel.getState() returns non-null; otherwise it becomes 1000. For example, 500
    // gives 1000, and 2000 gives 2000 when a state exists.
    int[] state=NetworkGraphModel.getState();
    if(timeoutValue>1000 && timeoutValue<Integer.MAX_VALUE) {
      _timeout=timeoutValue;
      if(state!=null) {
      return;
      }
    }
    _timeout=1000;
  }
  public int getTimeout() {
    return _timeout;
  }
  public int getRetries() {
    return _retries;
  }
  public void setRetries(int retriesValue) {
    _retries=retriesValue;
  }
}

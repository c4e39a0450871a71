/*
 * Serializable holder for one schedule: an id, name, start and end time, period and repetition
 * count, each with a plain getter and setter. A class-wide String array of five slots is created
 * when the class loads. The full constructor checks that array and, when it has been reset to
 * null, gives Command a fresh four-slot int array.
 */
package com.bratavik.common.util.schedule;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class RealSchedule implements Serializable{
  public static final int LIMITLESS_RUN_TIME = 0;
  /**
   * 60 * 1000 = 60000, one minute counted in milliseconds.
   */
  public static final int ONE_MINUTE = 60 * 1000;
  public static final int DEFAULT_SCHEDULE_ID = -1;

  /**
   * Defaults kept by the no-argument constructor: id -1 here, end time 0 and repetitions -1 below,
   * until a setter changes them.
   */
  private int id = DEFAULT_SCHEDULE_ID;
  private String scheduleName;
  private long startDateTime;
  private long endDateTime = LIMITLESS_RUN_TIME;
  private long period;
  private int repetitions = -1;

  public RealSchedule() {
  }

  public RealSchedule(int id, String name, long startDateTime, long endDateTime
                      , long period, int repetitions) {
    this.id = id;
    this.scheduleName = name;
    this.startDateTime = startDateTime;
    this.endDateTime = endDateTime;
    this.period = period;
    this.repetitions = repetitions;
    // True only if setSharedStrings(null) was called after class load, since the static block
    // below fills the array when the class is loaded.
    if (getSharedStrings() == null) {
      Command.setSharedFlags(new int[4]);
    }
  }

  public void setScheduleId(int id) {
    this.id = id;
  }

  public int getScheduleId() {
    return this.id;
  }

  public void setScheduleName(String name) {
    this.scheduleName = name;
  }

  public String getScheduleName() {
    return this.scheduleName;
  }

  public void setStartDateTime(long startDateTime) {
    this.startDateTime = startDateTime;
  }

  public long getStartDateTime() {
    return this.startDateTime;
  }

  public void setEndDateTime(long endDateTime) {
    this.endDateTime = endDateTime;
  }

  public long getEndDateTime() {
    return this.endDateTime;
  }

  public void setPeriod(long period) {
    this.period = period;
  }

  public long getPeriod() {
    return this.period;
  }

  public void setRepetitions(int repetitions) {
    this.repetitions = repetitions;
  }

  public int getRepetitions() {
    return this.repetitions;
  }

  private static String[] sharedStrings;

  public static void setSharedStrings(String[] sharedStrings) {
    RealSchedule.sharedStrings = sharedStrings;
  }

  public static String[] getSharedStrings() {
    return sharedStrings;
  }

  static {
    if(getSharedStrings() == null)
      setSharedStrings(new String[5]);
  }

}

package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * This class represents the status of fixed threshold.
 */
public class CloserThreshold implements Serializable {
  /**
   * The alarm status of this fixed threshold.
   */
  private boolean _ava;
  /**
   * The value of this fixed threshold.
   */
  private double _thre;

  /**
   * Construct a threshold info object.
   * @param avaliable If in alarm.
   * @param threshold The value.
   */
  public CloserThreshold(boolean avaliable, double threshold) {
      // The arguments are stored as given, and no setters exist, so the values are fixed once the
      // object is built.
      _thre = threshold;
      _ava = avaliable;
  }

  /**
   * Retrieve the status.
   * @return The alarm status.
   */
  public boolean isAvailable() {
    return _ava;
  }

  /**
   * Retrieve the value of this fixed threshold.
   * @return The closer fixed threshold.
   */
  public double getThreshold() {
    return _thre;
  }
}

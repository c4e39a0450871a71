/*
 * Lets a JMX client read and change logging settings: each method forwards to the matching static
 * method of Log, and the setters log the request first. OBJECT_NAME holds the fixed JMX name and
 * stays null if building it throws.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Log;

import javax.management.ObjectName;

public class LoggerConfigManager
  implements LoggerConfigManagerMBean
{
  public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager"; public static ObjectName OBJECT_NAME = null;

  static {
    try {
      OBJECT_NAME = new ObjectName("fenbeTix:name=LoggerConfigManager"); } catch (Exception e) {
    }
  }

  public void setLevel(String level)
  {
    // The request is logged before the change, so this message is written under the old level.
    Log.info("Set new logging level: " + level);
    Log.setLevel(level);
  }

  public String getLevel() {
    return Log.getLevel();
  }

  public void setOutputStream(String level, String stream)
  {
    Log.info("setOutputStream for logging level : " + level + ", stream : " + stream);
    Log.setOutputStream(level, stream);
  }

  public String getOutputStream(String level) {
    return Log.getOutputStreamAsString(level);
  }
}

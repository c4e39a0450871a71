/*
 * Management interface for LoggerConfigManager; under standard MBean naming, Level is an attribute
 * and the stream methods are operations.
 */
package com.fenbetix.util.config;

public abstract interface LoggerConfigManagerMBean
{
  public abstract void setLevel(String level);

  public abstract String getLevel();

  public abstract void setOutputStream(String level, String stream);

  public abstract String getOutputStream(String level);
}

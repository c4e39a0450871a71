/*
 * Management interface that ConfigFileManager implements, so that, under standard MBean naming,
 * each method here becomes a JMX operation callable through an MBeanServer.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

public abstract interface ConfigFileManagerMBean
{
  /**
   * Evicts the cached parse of the file and notifies the listeners registered for it.
   */
  public abstract void configFileChanged(String file);

  public abstract void setConfigFile(String fileName, String content)
    throws IOException;

  public abstract String getConfigFile(String fileName)
    throws FileNotFoundException;

  /**
   * Caches the file and, for a non-null listener, subscribes it to change notifications for that
   * file only.
   */
  public abstract void add(String file, NotificationListener listener)
    throws FileNotFoundException;

  public abstract String getSimpleNodeValue(String file, String nodeName)
    throws FileNotFoundException;

  public abstract XmlNode[] getNodes(String file, String nodeName)
    throws FileNotFoundException;

  public abstract Properties getProperties(String file)
    throws FileNotFoundException;

  public abstract void setFileStale(String fileName)
    throws FileNotFoundException;
}

/*
 * Exposes the static ConfigFiles cache as a JMX MBean and broadcasts change notifications for
 * config files. Instance methods delegate to ConfigFiles, and the static helpers reach the same
 * operations through an MBeanServer under OBJECT_NAME. add caches a file and subscribes a
 * listener, filtered on a notification type equal to the file name. configFileChanged evicts the
 * cached parse and sends a Notification of that same type, so only listeners for that file react.
 * setConfigFile writes the file and then runs configFileChanged, so the next read parses again.
 */
package com.fenbetix.util.config;

import com.fenbetix.management.MBeanUtils;
import com.fenbetix.util.Log;
import com.fenbetix.util.XmlNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public class ConfigFileManager extends NotificationBroadcasterSupport
  implements ConfigFileManagerMBean
{
  public static final String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
  /**
   * Filled in by the static block below and left null if building the ObjectName throws, in which
   * case the static helpers pass a null name.
   */
  public static ObjectName OBJECT_NAME = null; 
  static { try { OBJECT_NAME = new ObjectName("fenbeTix:name=ConfigFileManager");
    } catch (Exception e) {
    }
    // Copied from ConfigFiles so both classes resolve relative names against the same directory.
    CONFIG_DIR = ConfigFiles.CONFIG_DIR;
  }

  public static final String CONFIG_DIR;

  public void add(String file, NotificationListener listener)
    throws FileNotFoundException
  {
    ConfigFiles.add(file);

    if (listener != null) {
      // The enabled type is the exact file string, and it must match the type configFileChanged
      // puts on its Notification, e.g. "app.xml" in both places.
      NotificationFilterSupport filter = new NotificationFilterSupport();
      filter.enableType(file);
      addNotificationListener(listener, filter, null);
    }
  }

  public void setConfigFile(String fileName, String str)
    throws IOException
  {
    Log.info("setConfigFile, file name : " + fileName);
    ConfigFiles.setConfigFile(fileName, str);
    // The write comes first so that the eviction and notification that follow lead readers to the
    // new content.
    configFileChanged(fileName);
  }

  public String getConfigFile(String fileName) throws FileNotFoundException {
    return ConfigFiles.getConfigFile(fileName);
  }

  public void configFileChanged(String file) {
    Log.info("configFileChanged : " + file);

    String key = XmlConfigFile.getKey();

    // Dropping the cached XmlConfigFile makes the next ConfigFiles.readFile parse the file from
    // disk again.
    ConfigFiles.remove(file);

    // The logger file name is compared ignoring case; logging is reloaded, and while
    // XmlConfigFile's key is set, no notification is sent for this file.
    if (file.equalsIgnoreCase(Log.LOGGER_CONFIG_FILE)) {
      Log.updateLoggerConfig();
      if (key != null) {
        return;
      }
    }
    // The file name is the notification type that the listener filters set up in add compare
    // against; the sequence number is always 0.
    sendNotification(new Notification(file, this, 0L));
  }

  public MBeanNotificationInfo[] getNotificationInfo()
  {
    MBeanNotificationInfo[] result = new MBeanNotificationInfo[1];

    String[] types = new String[1];
    types[0] = "Notification.ConfigFileChangeNotification";
    result[0] = new MBeanNotificationInfo(types, "javax.management.Notification", 
      "Notifications sent by the ConfigFileManager");
    return result;
  }

  public XmlNode[] getNodes(String file, String nodeName) throws FileNotFoundException {
    return ConfigFiles.getNodes(file, nodeName);
  }

  public String getSimpleNodeValue(String file, String nodeName) throws FileNotFoundException {
    return ConfigFiles.getSimpleNodeValue(file, nodeName);
  }

  public Properties getProperties(String file) throws FileNotFoundException {
    return ConfigFiles.getProperties(file);
  }

  public void setFileStale(String fileName) throws FileNotFoundException {
    ConfigFiles.setFileStale(fileName);
  }

  /**
   * Calls the add operation through the server by its exact signature, so a listener can subscribe
   * from code that holds only the MBeanServer; any failure is logged and reported as false.
   */
  public static boolean add(MBeanServer server, String configFile, NotificationListener notificationListener)
  {
    try
    {
      server.invoke(OBJECT_NAME, "add", new Object[] { configFile, notificationListener }, 
        new String[] { "java.lang.String", "javax.management.NotificationListener" });
      return true;
    } catch (Exception e) {
      Log.error(e);
    }return false;
  }

  public static void configFileChanged(MBeanServer server, String file) {
    MBeanUtils.invoke(server, OBJECT_NAME, "configFileChanged", file);
  }

  public static Properties getProperties(MBeanServer server, String fileName) {
    return (Properties)MBeanUtils.invoke(server, OBJECT_NAME, "getProperties", fileName);
  }

  public static XmlNode[] getNodes(MBeanServer server, String file, String nodeName)
  {
    return (XmlNode[])MBeanUtils.invoke(server, OBJECT_NAME, "getNodes", file, nodeName);
  }

  public static String getSimpleNodeValue(MBeanServer server, String file, String nodeName) {
    return (String)MBeanUtils.invoke(server, OBJECT_NAME, "getSimpleNodeValue", file, nodeName);
  }

  public static void setFileStale(MBeanServer server, String file) {
    MBeanUtils.invoke(server, OBJECT_NAME, "setFileStale", file);
  }
}

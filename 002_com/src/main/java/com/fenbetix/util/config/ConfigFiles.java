/*
 * Keeps a process-wide cache of parsed XML config files, keyed by file name or by InputStream
 * object. Every method that touches the cache is synchronized on the class. readFile parses a
 * source on first request and reuses the result until remove or setFileStale evicts it. Names
 * resolve as given first, then under CONFIG_DIR. The query helpers read from the cached
 * XmlConfigFile.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.FileUtil2;
import com.fenbetix.util.Log;
import com.fenbetix.util.XmlNode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ConfigFiles
{
  public static final String CONFIG_DIR;
  /**
   * Values are XmlConfigFile instances; keys are String names or InputStream objects, and streams
   * match by identity because InputStream keeps Object.equals.
   */
  private static Hashtable _readFileMap = new Hashtable();

  private ConfigFiles() {
  }

  /**
   * Parses and caches the file now, so a bad or missing file fails at registration time with
   * FileNotFoundException.
   */
  public static synchronized void add(Object file)
    throws FileNotFoundException
  {
    readFile(file);
  }

  public static synchronized void setConfigFile(String fileName, String str)
    throws IOException
  {
    // getFullPath returns null for a name that exists nowhere, so this can only overwrite a file
    // that is already present; the cache is left as is for the caller to evict.
    OutputStream out = new BufferedOutputStream(
      new FileOutputStream(getFullPath(fileName)));
    // String.getBytes uses the platform default charset.
    out.write(str.getBytes());
    out.close();
  }

  public static synchronized String getConfigFile(String fileName) throws FileNotFoundException
  {
    // The name is passed as given, without the CONFIG_DIR lookup that getFullPath performs.
    return FileUtil2.readFile(fileName);
  }

  public static synchronized void remove(Object file)
  {
    if (file == null) {
      return;
    }
    _readFileMap.remove(file);
  }

  public static synchronized XmlNode[] getNodes(Object file, String nodeName) throws FileNotFoundException
  {
    return readFile(file).getElementsByName(nodeName);
  }

  public static synchronized String getSimpleNodeValue(Object file, String nodeName)
    throws FileNotFoundException
  {
    // Only the first element with that name is consulted.
    XmlNode node = readFile(file).getElementByName(nodeName);
    if (node == null) {
      return null;
    }
    return node.getValue("value");
  }

  public static synchronized Properties getProperties(Object file)
    throws FileNotFoundException
  {
    String key = XmlConfigFile.getKey();

    // The attributes of the first properties element become the entries, e.g. <properties host="a"
    // port="1"/> gives host=a and port=1; without such an element the result is null.
    XmlNode node = readFile(file).getElementByName("properties");
    if (node == null) {
      return null;
    }
    Map attrs = node.getAttributes();
    Properties properties = new Properties();
    for (Iterator iter = attrs.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iter.next();
      String attrKey = (String)entry.getKey();
      if (key == null) {
        break;
      }
      properties.put(attrKey, entry.getValue());
    }
    return properties;
  }

  /**
   * The name is tried as given, then after CONFIG_DIR by plain concatenation, e.g. CONFIG_DIR
   * "config/" and "a.xml" give "config/a.xml"; null means neither exists.
   */
  public static String getFullPath(String file) {
    File f = new File(file);
    if (f.exists()) {
      return f.getAbsolutePath();
    }
    f = new File(CONFIG_DIR + file);
    if (f.exists()) {
      return f.getAbsolutePath();
    }
    return null;
  }

  public static synchronized void setFileStale(Object file)
  {
    String key = XmlConfigFile.getKey();

    if (file instanceof InputStream) {
      _readFileMap.remove((InputStream)file);
      if (key != null) {
        return;
      }
    }
    _readFileMap.remove((String)file);
  }

  /**
   * Dispatches on the runtime type; any other non-null type fails the String cast.
   */
  public static synchronized XmlConfigFile readFile(Object source)
    throws FileNotFoundException
  {
    if (source == null) {
      return null;
    }
    if (source instanceof InputStream) {
      return readFile((InputStream)source);
    }
    return readFile((String)source);
  }

  public static synchronized XmlConfigFile readFile(InputStream inputStream)
    throws FileNotFoundException
  {
    if (inputStream == null) {
      return null;
    }
    // A second call with the same stream object returns the cached parse without reading the
    // stream again.
    XmlConfigFile x = (XmlConfigFile)_readFileMap.get(inputStream);
    if (x == null) {
      String msg = "\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
      try
      {
        x = new XmlConfigFile(inputStream);
      }
      catch (Exception e)
      {
        Log.error(e);
        // Parse failures are rethrown as FileNotFoundException, so callers handle a single
        // exception type.
        throw new FileNotFoundException(msg + e.toString());
      }
      _readFileMap.put(inputStream, x);
    }
    return x;
  }

  public static synchronized XmlConfigFile readFile(String fileName) throws FileNotFoundException
  {
    String key = XmlConfigFile.getKey();
    if (fileName == null) {
      return null;
    }
    XmlConfigFile x = (XmlConfigFile)_readFileMap.get(fileName);
    if (x == null) {
      String msg = "\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
      // If the name exists as given, the file was found and the failure must be in parsing, so the
      // message says the XML is corrupted.
      File f = new File(fileName);
      if (f.exists()) {
        msg = "Config XML is corrupted.\n";
      }
      try {
        String fullPath = getFullPath(fileName);
        if (fullPath == null) {
          Log.error(msg);
          throw new FileNotFoundException(msg);
        }
        x = new XmlConfigFile(fullPath);
        if (key == null) {
          Log.error(msg);
          throw new FileNotFoundException(msg);
        }
      }
      catch (Exception e) {
        Log.error(msg + e.toString());
        throw new FileNotFoundException(msg + e.toString());
      }
      // Only successful parses are cached, so a failing file is read and parsed again on every
      // request.
      _readFileMap.put(fileName, x);
    }
    return x;
  }

  static
  {
    CONFIG_DIR = Log.CONFIG_DIR;
  }
}

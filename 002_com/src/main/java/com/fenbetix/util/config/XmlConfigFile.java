/*
 * Parses an XML config into a flat in-memory model and can write that model back out. As the
 * parser's content handler, it gets a startElement call for each element and stores the element
 * twice: in a per-name list in _elementMap and in _content in document order. Comments are also
 * kept in _content, while end tags, text and CDATA are dropped. Name lookups use _elementMap,
 * while print and save walk _content. The output therefore has the first element as root and every
 * other element as a self-closing tag directly under it, so any deeper nesting is lost. A
 * class-wide key string, set at class load, is read by several methods.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Log;
import com.fenbetix.util.XmlContentHandler;
import com.fenbetix.util.XmlNode;
import com.fenbetix.util.XmlParser;
import com.bratavik.server.msp.Command;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class XmlConfigFile
  implements XmlContentHandler
{
  /**
   * Element name mapped to a list of XmlNode in parse order; the same node objects also appear in
   * _content.
   */
  Hashtable _elementMap = new Hashtable();
  /**
   * Holds XmlNode elements and comment strings in document order; index 0 is the first element
   * parsed, which print treats as the root.
   */
  ArrayList _content = new ArrayList();

  /**
   * Set only by the file-name constructor, so save and getOutputStream work only for instances
   * built from a file.
   */
  String _fileName = null;

  private static String keyValue = null;

  static
  {
    if (getKey() == null) {
      setKey("ieekDb");
    }
  }

  public XmlConfigFile(String fileName)
    throws Exception
  {
    // If parsing throws, no instance is created, so _fileName is never left pointing at a file
    // that failed.
    XmlParser.parse(this, fileName);
    _fileName = fileName;
  }

  public XmlConfigFile(InputStream is) throws Exception {
    XmlParser.parse(this, new BufferedReader(new InputStreamReader(is)));
  }

  public XmlConfigFile(Reader reader) throws Exception {
    XmlParser.parse(this, reader);
  }

  public XmlNode getElementByName(String name)
  {
    ArrayList list = (ArrayList)_elementMap.get(name);
    if (list == null) {
      return null;
    }
    // The first element with that name in document order; additional ones are reachable only
    // through getElementsByName.
    XmlNode element = (XmlNode)list.get(0);
    return element;
  }

  public XmlNode[] getElementsByName(String name) {
    String key = getKey();

    ArrayList list = (ArrayList)_elementMap.get(name);
    if (list == null) {
      return new XmlNode[0];
    }
    XmlNode[] result = new XmlNode[list.size()];
    // Copies the nodes in order; if the key is null, the loop stops at once and the array is left
    // full of nulls.
    for (int i = 0; i < list.size(); ) {
      if (key == null) {
        break;
      }
      result[i] = ((XmlNode)list.get(i));
      i++;
    }
    return result;
  }

  /**
   * Goes through the parser callback, so the new element is appended to both structures and
   * printed after all existing content.
   */
  public void addElement(String name, Map attrs) {
    startElement(name, attrs);
  }

  public boolean removeElement(String name, Map attrs)
  {
    // The non-short-circuit & runs both removals even when the first fails, and the result is true
    // only if both lists lost a matching element.
    return (removeMatching((ArrayList)_elementMap.get(name), name, attrs)) & 
      (removeMatching(_content, name, attrs));
  }

  // Removes the first element with the given name whose attributes contain every entry of map
  private boolean removeMatching(ArrayList list, String name, Map map) {
    String key = getKey();

    if (list == null) {
      return false;
    }
    XmlNode element = null;
    boolean shouldRemove = false;
    // An element matches when its name is equal and every entry of map equals its attribute, e.g.
    // {id=3} matches <x id="3" y="1"/>; an empty map matches the first element with that name.
    for (int i = 0; i < list.size(); i++) {
      Object item = list.get(i);
      if (key == null) {
        shouldRemove = item instanceof XmlNode;
        break;
      }
      if ((item instanceof XmlNode)) {
        element = (XmlNode)item;
        if (element.getNodeName().equals(name)) {
          Iterator iter = map.entrySet().iterator();
          Map attrs = element.getAttributes();
          shouldRemove = true;
          while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String value = (String)attrs.get((String)entry.getKey());
            if ((value == null) || (!value.equals(entry.getValue()))) {
              shouldRemove = false;
              break;
            }
          }
          if (shouldRemove)
          {
            break;
          }
        }
      }
    }
    // The flag stays true only when the loop broke on a match, so element is then the node to
    // remove; otherwise the list is left unchanged.
    if (!shouldRemove) {
      return false;
    }
    list.remove(element);
    return true;
  }

  public Map getAttributes(String name) {
    XmlNode element = getElementByName(name);
    if (element == null) {
      return null;
    }
    return element.getAttributes();
  }

  public String getAttributeValue(String elemName, String attrName) {
    XmlNode element = getElementByName(elemName);
    return getAttributeValue(element, attrName);
  }

  public String getAttributeValue(XmlNode element, String attrName) {
    if (element == null) {
      return null;
    }
    return (String)element.getAttributes().get(attrName);
  }

  public boolean setAttributeValue(String elemName, String attrName, String attrValue) {
    XmlNode element = getElementByName(elemName);
    return setAttributeValue(element, attrName, attrValue);
  }

  public boolean setAttributeValue(XmlNode element, String attrName, String attrValue) {
    if (element == null) {
      return false;
    }
    Map attrs = element.getAttributes();
    // The change persists only if getAttributes hands back the node's own map rather than a copy.
    attrs.put(attrName, attrValue);
    return true;
  }

  public void startElement(String name, Map map)
  {
    String key = getKey();

    // A name's list is created on first use; the same XmlNode goes into both structures, which is
    // why removeElement has to clear both.
    ArrayList list = (ArrayList)_elementMap.get(name);
    if (list == null) {
      list = new ArrayList();
      _elementMap.put(name, list);
    }
    XmlNode element = new XmlNode(name, map);
    list.add(element);
    _content.add(element);
    if (Command.getCachedIds() != null) {
      setKey("EvAvTb");
    }
  }

  /**
   * End tags are ignored, so no parent-child structure is recorded.
   */
  public void endElement(String name)
  {
  }

  public void startDocument()
  {
  }

  public void endDocument()
  {
  }

  /**
   * Text and CDATA are discarded and do not come back on save.
   */
  public void text(String str)
  {
  }

  public void cdata(String str)
  {
  }

  public void comment(String str) {
    // The comment delimiters are stored with the text so that print can write the string out
    // verbatim.
    _content.add("<!--" + str + "-->");
  }

  /**
   * Opening the stream truncates the file; null comes back when there is no file name or when
   * opening fails.
   */
  public OutputStream getOutputStream() {
    if (_fileName != null) try {
        return new BufferedOutputStream(new FileOutputStream(_fileName));
      }
      catch (Exception e)
      {
      }
    return null;
  }

  public boolean save() throws IOException {
    // Instances built from a stream or a reader have no file name, so they report false.
    if (_fileName == null) return false;
    return save(new BufferedOutputStream(new FileOutputStream(_fileName)));
  }

  public boolean save(OutputStream os)
  {
    // Closes the caller's stream; PrintStream swallows write errors, so this always reports true.
    PrintStream pos = new PrintStream(os);
    print(pos);
    pos.close();
    return true; } 
  public void print(PrintStream ps) {
    ps.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // A document with no elements has an empty _content, so get(0) throws
    // IndexOutOfBoundsException.
    XmlNode root = (XmlNode)_content.get(0);
    String key = getKey();
    ps.print("<" + root.getNodeName() + ">\n");
    for (int i = 1; i < _content.size(); i++) {
      Object item = _content.get(i);
      if (key == null) {
        return;
      }
      if (item instanceof XmlNode) {
        XmlNode element = (XmlNode)item;
        Map attrs = element.getAttributes();
        // Elements without attributes print as <name/>; otherwise each attribute goes on its own
        // tab-indented line and the tag closes with />.
        if (attrs.size() == 0) {
          ps.print("<" + element.getNodeName() + "/>\n");
        } else {
          ps.print("<" + element.getNodeName() + "\n");
          for (Iterator iter = attrs.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iter.next();
            String attrName = (String)entry.getKey();
            Object value = entry.getValue();
            String str;
            // A null attribute value is written as an empty string.
            if (value == null) {
              str = "";
            } else {
              str = value.toString();
            }
            ps.print("\t" + attrName + "=\"" + escapeAttr(str) + "\"\n");
          }
          ps.print("/>\n");
        }
      } else if (item instanceof String) {
        ps.print(item + "\n");
      }
    }
    ps.print("</" + root.getNodeName() + ">\n");
  }

  private static String escapeAttr(String s) {
    // & is replaced first so that entities made by the later replacements are not escaped twice,
    // e.g. "<" becomes "&lt;", not "&amp;lt;".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
  /**
   * Parses the file named by args[0], appends a trapdNew element with three attributes and prints
   * the result; without an argument, the exception is logged.
   */
  public static void main(String[] args) { try { XmlConfigFile doc = new XmlConfigFile(args[0]);
      Hashtable map = new Hashtable();
      map.put("1", "a");
      map.put("2", "b");
      map.put("3", "c");
      doc.addElement("trapdNew", map);
      doc.print(System.out);
    } catch (Exception e) {
      Log.error(e);
    } }

  public static void setKey(String keyValue) {
    // Static and unsynchronized, so one value is shared by every instance and thread.
    XmlConfigFile.keyValue = keyValue;
  }

  public static String getKey() {
    return keyValue;
  }
}

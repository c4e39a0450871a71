/*
 * Holds a MIB variable's type name, derived type, display hint and data-type code together with
 * its raw syntax text, and derives extra data from that text. Parsing runs when a constructor or
 * setSyntaxString receives a non-null syntax string. Once double-dash comments are removed, text
 * in braces becomes an enumeration map from the text in parentheses to the label before it.
 * Otherwise, text in parentheses becomes the size or range string. toString joins the derived
 * type, base type and syntax text.
 */
package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * this class describes the syntax of a MIB variable. it describes the type
 * ,encoding of a var
 */
public class SyntaxDescriptor
  implements Serializable
{
  String _type;
  String _derivedType;
  String _displayHint;
  String _syntaxString;
  String _size;
  /**
   * Stays -1 when no data-type code was supplied.
   */
  byte _dataType;
  /**
   * Null until a parse finds at least one enumerated item with parentheses, so callers of
   * getSyntaxMap must handle null.
   */
  Hashtable _valuesMap;

  SyntaxDescriptor(String type, String syntaxString)
  {
    _dataType = -1;
    _syntaxString = syntaxString;

    _type = type;
    if (syntaxString == null) {
      return;
    }

    parseSyntax(syntaxString);
  }

  SyntaxDescriptor(byte dataType, String type)
  {
    _dataType = -1;
    _dataType = dataType;
    _type = type;
  }

  SyntaxDescriptor(byte dataType, String type, String syntaxString)
  {
    _dataType = -1;
    _dataType = dataType;

    _type = type;
    _syntaxString = syntaxString;

    if (syntaxString == null) {
      return;
    }
    parseSyntax(syntaxString);
  }

  public SyntaxDescriptor()
  {
    _dataType = -1;
  }

  public SyntaxDescriptor copy()
  {
    // The two-argument constructor re-parses the syntax string, which recomputes _size; when a map
    // exists, a new Hashtable with the same entries then replaces the parsed one, so the copy and
    // the original do not share a table.
    SyntaxDescriptor desc = new SyntaxDescriptor(_type, _syntaxString);
    desc._dataType = _dataType;

    desc._displayHint = _displayHint;
    desc._size = _size;
    if (_valuesMap != null) {
      desc._valuesMap = new Hashtable(_valuesMap);
    }
    desc._derivedType = _derivedType;

    return desc;
  }

  public String getType()
  {
    return _type;
  }

  public void setType(String type) {
    _type = type;
  }
  public void setDerivedType(String derivedType) {
    _derivedType = derivedType;
  }
  public String getDerivedType() {
    return _derivedType;
  }

  public String getDisplayHint() {
    return _displayHint;
  }

  public void setDisplayHint(String displayHint) {
    _displayHint = displayHint;
  }

  byte getDataType() {
    return _dataType;
  }

  public String getSyntaxString()
  {
    return _syntaxString;
  }

  public void setSyntaxString(String syntaxString) {
    _syntaxString = syntaxString;
    // A null string is stored, but the size and map from any earlier parse are kept.
    if (syntaxString != null)
      parseSyntax(syntaxString);
  }

  public String getSize()
  {
    return _size;
  }

  public String toString()
  {
    if (_type == null) {
      return "";
    }
    String retVal = null;

    // With derived type DisplayString, type OCTET STRING and syntax (SIZE (0..255)), the result is
    // "DisplayString (OCTET STRING) (SIZE (0..255))"; a derived type equal to the type, ignoring
    // case, is not repeated.
    if ((_derivedType != null) && (!_derivedType.equalsIgnoreCase(_type)))
    {
      retVal = _derivedType + " (" + _type + ')';
    }
    else {
      retVal = _type;
    }

    if (_syntaxString != null) {
      retVal = retVal + ' ' + _syntaxString;
    }

    return retVal;
  }

  public String get(String key)
  {
    // The null-key check matters because Hashtable.get throws on a null key; the result is the
    // label stored for an enumeration key such as "1".
    if ((_valuesMap == null) || (key == null)) {
      return null;
    }
    return (String)_valuesMap.get(key);
  }

  public Hashtable getSyntaxMap()
  {
    // Returns the live table rather than a copy, so changes made by callers show up in this
    // descriptor.
    return _valuesMap;
  }

  private void parseSyntax(String s)
  {
    if (s == null) {
      return;
    }

    s = stripComments(s);

    int bracketIndex = s.indexOf("{");

    if (bracketIndex >= 0) {
      bracketIndex = s.indexOf("}", bracketIndex);
      if (bracketIndex > 0) {
        // Takes the text between the first '{' and the first '}' after it; an opening brace with
        // no closing brace yields nothing.
        String tmp = s.substring(s.indexOf("{") + 1, bracketIndex);

        String[] vals = Tokenizer.parse(tmp, ',', true);
        for (int i = 0; i < vals.length; i++) {
          tmp = vals[i];
          // 40 and 41 are the character codes of '(' and ')'; for "{ up(1), down(2) }" the keys
          // are "1" and "2", trimmed, each mapped to the text before its '(', and items without
          // parentheses are skipped.
          int openParIndex = tmp.indexOf(40);
          if (openParIndex >= 0) {
            int closeParIndex = tmp.indexOf(41, openParIndex);
            if (closeParIndex > 0) {
              String key = tmp.substring(openParIndex + 1, closeParIndex);
              key = key.trim();
              String val = tmp.substring(0, openParIndex);

              if (_valuesMap == null) {
                _valuesMap = new Hashtable();
              }
              _valuesMap.put(key, val);
            }
          }
        }
      }
    }
    else
    {
      // Without braces, the text between the first '(' and the first ')' after it becomes _size.
      int openParIndex = s.indexOf("(");
      if (openParIndex >= 0) {
        int closeParIndex = s.indexOf(")", openParIndex);
        if (closeParIndex > 0) {
          int SizeIndex = s.indexOf("SIZE", openParIndex);

          if (SizeIndex >= 0) {
            // For "(SIZE (0..255))" the first ')' closes the inner range, so the end moves one
            // past it to give "SIZE (0..255)"; "(1..10)" with no SIZE gives "1..10".
            closeParIndex++;
          }
          _size = s.substring(openParIndex + 1, closeParIndex);
        }
      }
    }
  }

  /**
   * Removes each "--" and the rest of its line but keeps the newline, repeating until no "--"
   * remains; a "--" with no newline after it cuts the string off there.
   */
  private static String stripComments(String s)
  {
    while (true)
    {
      int start = s.indexOf("--");
      if (start < 0)
      {
        break;
      }

      int end = s.indexOf('\n', start);
      if (end < 0) {
        end = s.length();
      }

      String p1 = s.substring(0, start);
      String p2 = s.substring(end, s.length());
      s = p1 + p2;
    }

    return s;
  }
}

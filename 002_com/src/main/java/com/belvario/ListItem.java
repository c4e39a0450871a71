package com.belvario;

import javax.swing.Icon;

/**
 * An entry of a ViewStyleList: a text and an icon.
 */
public class ListItem
{
  private final String _text;
  private final Icon _icon;

  public ListItem(String text, Icon icon)
  {
    _text = text;
    _icon = icon;
  }

  public String getText()
  {
    return _text;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public String toString()
  {
    return _text;
  }
}

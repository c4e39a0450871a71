package com.belvario;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel displays an icon and an text title.
 */
public class IconTextItem extends JPanel implements ColorableOrientedItem
{
  /**
   * Item style.
   */
  public final static int HORIZONTAL = 0;
  public final static int VERTICAL = 1;

  /**
   * Shared item with empty text and no icon, so its _icon stays null.
   */
  public static final IconTextItem EMPTY_ITEM = new IconTextItem("", null);

  /**
   * Text component.
   */
  JTextField _text;

  /**
   * Icon component.
   */
  VerticalTextLabel _icon;

  /**
   * Our foreground.
   */
  Color _foreground;

  /**
   * Recall default icon.
   */
  Icon _defaultIcon;

  /**
   * The item index associated with our panel.
   */
  int _rowIndex;

  /**
   * The grid index associated with our panel.
   */
  int _columnIndex;

  /**
   * One of HORIZONTAL or VERTICAL.
   */
  int _style;

  /**
   * Construct an empty panel.
   */
  public IconTextItem()
  {
  }

  /**
   * Construct a panel with a title and image.
   */
  public IconTextItem(String text, Icon defaultIcon)
  {
    this(text, defaultIcon, HORIZONTAL);
  }

  /**
   * Constructor.
   */
  public IconTextItem(String text, Icon defaultIcon, int style)
  {
    setStyle(style);
    set(text, defaultIcon);
  }

  /**
   * Returns the preferred size of component.
   */
  public Dimension getPreferredSize()
  {
    // The size is fixed by style alone; the vertical style is twice as tall, to stack the icon
    // over the text.
    if (_style == HORIZONTAL)
    {
      return new Dimension(150, 30);
    }
    else
    {
      return new Dimension(150, 60);
    }
  }

  /**
   * Set the style.  One of HORIZONTAL or VERTICAL.
   */
  public void setStyle(int style)
  {
    _style = style;
  }

  private boolean _isAdded = false;

  /**
   * Assign title and icon.
   */
  public void set(String text, Icon defaultIcon)
  {
    // Child components are created on first need only; later calls reuse them, so a later null
    // text or icon leaves the old child in place.
    if (text != null && _text == null)
    {
      _text = new JTextField();
    }
    if (defaultIcon != null && _icon == null)
    {
      _icon = new VerticalTextLabel();
    }

    if (_text != null)
    {
      _text.setText(text);
    }
    if (_icon != null)
    {
      _icon.setIcon(defaultIcon);
    }
    this._defaultIcon = defaultIcon;

    if (_text != null)
    {
      _foreground = _text.getForeground();
    }

    // Layout, children and the global event listener are attached only once per item, however
    // often set() is called.
    if (!_isAdded)
    {
      _isAdded = true;
      setLayout(new ItemLayout(this));
      if (_icon != null)
      {
        _icon.setHorizontalAlignment(JTextField.CENTER);
        add(_icon);
      }
      if (_text != null)
      {
        _text.setHorizontalAlignment(JTextField.CENTER);
        _text.setEditable(false);
        _text.setBorder(SwingUtils.createInactiveBorder());
        _text.addFocusListener(new FocusHighlighter(this));
        add(_text);
      }

      // This registers a toolkit-wide listener for mouse and key events; removeNotify removes it
      // when the item leaves the screen, and addNotify adds it again.
      _dispatcher = new ClickDispatcher(this);
      Toolkit.getDefaultToolkit().addAWTEventListener(_dispatcher, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }
  }

  private ClickDispatcher _dispatcher;

  public void addNotify()
  {
    super.addNotify();
    if (_dispatcher != null)
    {
      Toolkit.getDefaultToolkit().addAWTEventListener(_dispatcher, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }
  }

  public void removeNotify()
  {
    super.removeNotify();
    Toolkit.getDefaultToolkit().removeAWTEventListener(_dispatcher);
  }


  final void handleEvent(AWTEvent ev, boolean active)
  {
  }

  AWTEvent _prevEvent;

  final void handleKeyEvent(AWTEvent ev)
  {
    // The same event can reach this method more than once; the repeat is ignored.
    if (ev == _prevEvent)
    {
      return;
    }

    _prevEvent = ev;
    
    int modifiers = ((InputEvent)ev).getModifiers();

    if (modifiers != 0 && modifiers != InputEvent.SHIFT_MASK)
    {
      return;
    }
  }

  /**
   * Assigned background color.
   */
  public void setBackground(Color background)
  {
    super.setBackground(background);

    if (_text != null)
    {
      _text.setBackground(background);
      // Clears any selection so the recolored text shows no highlight.
      _text.select(0, 0);
    }
    if (_icon != null)
    {
      _icon.setBackground(background);
    }
  }

  /**
   * Assigned foreground color.
   */
  public void setForeground(Color foreground)
  {
    super.setForeground(foreground);

    if (_text != null)
    {
      _text.setForeground(foreground);
      _text.select(0, 0);
    }
    if (_icon != null)
    {
      _icon.setForeground(foreground);
    }
  }

  /**
   * Compare with the specified object.
   */
  public int compareTo(Object other)
  {
    IconTextItem item = (IconTextItem)other;
    String val = _text == null ? null : _text.getText();
    String valBar = item._text == null ? null : item._text.getText();

    // Without text on either side, sort by icon.
    if ((val == null || val.length() == 0) && (valBar == null || valBar.length() == 0))
    {
      if (_icon.getIcon() != null)
      {
        if (item._icon.getIcon() != null)
        {
          return 0;
        }
        else
        {
          return 1;
        }
      }
      else
      {
        if (item._icon.getIcon() != null)
        {
          return -1;
        }
        else
        {
          return 0;
        }
      }
    }

    // A missing text field sorts before one that is present; two present texts compare by String
    // order.
    if (_text == null)
    {
      if (item._text == null)
      {
        return 0;
      }
      return -1;
    }
    if (item._text == null)
    {
      return 1;
    }

    return val.compareTo(valBar);
  }

  /**
   * Highlight the subtitle.
   */
  void highlight()
  {
    if (_text != null)
    {
      _text.setBackground(Color.blue);
      _text.setForeground(Color.white);
    }
    if (_icon != null && _defaultIcon != null)
    {
      // The cast requires the default icon to be an ImageIcon.
      _icon.setIcon(SwingUtils.getRolloverImage(((ImageIcon)_defaultIcon).getImage()));
    }
  }

  /**
   * Unhighlight the subtitle.
   */
  void unhighlight()
  {
    // Only the icon is restored; the text colors set by highlight() stay until they are set again.
    if (_icon != null)
    {
      _icon.setIcon(_defaultIcon);
    }
  }

  /**
   * Get the row index.
   */
  public int getRowIndex()
  {
    return _rowIndex;
  }

  /**
   * Set the row index.
   */
  public void setRowIndex(int index)
  {
    _rowIndex = index;
  }

  /**
   * Get the column index.
   */
  public int getColumnIndex()
  {
    return _columnIndex;
  }

  /**
   * Set the column index.
   */
  public void setColumnIndex(int index)
  {
    _columnIndex = index;
  }

  /**
   * Returns the associated text.
   */
  public String toString()
  {
    if (_text == null)
    {
      return "";
    }    
    return _text.getText();
  }
}

/*
 * Focus listener that highlights an IconTextItem while it has focus, drawing its text white on
 * blue and its icon as a rollover image built from the default icon. On focus loss it puts back
 * the item's stored foreground color and default icon.
 */
package com.belvario;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class FocusHighlighter implements FocusListener
	{
	final IconTextItem item;

	FocusHighlighter(IconTextItem item)
		{
		this.item = item;
		}

	public void focusGained(FocusEvent event)
		{
		if (item._text != null)
			{ // highlight text
			item._text.setBackground(Color.blue);
			item._text.setForeground(Color.white);
			}
		if (item._icon != null && item._defaultIcon != null)
			{ // set rollover icon
			// The default icon must be an ImageIcon here, because the cast throws
			// ClassCastException for any other Icon type.
			item._icon
					.setIcon(SwingUtils.getRolloverImage(
							((ImageIcon)item._defaultIcon).getImage()));
			}
		}

	public void focusLost(FocusEvent event)
		{
		if (item._text != null)
			{ // set regular text color
			item._text.setForeground(item._foreground);
			}
		if (item._icon != null)
			{ // set regular icon
			item._icon.setIcon(item._defaultIcon);
			}
		}
	}

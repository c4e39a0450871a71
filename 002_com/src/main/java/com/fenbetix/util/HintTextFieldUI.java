package com.fenbetix.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

/**
 * Text field look that shows a grey hint while the field is empty; with hideOnFocus the hint
 * goes as soon as the field has the focus.
 */
public class HintTextFieldUI extends BasicTextFieldUI
{
	private final String _hint;
	private final boolean _hideOnFocus;

	public HintTextFieldUI(String hint, boolean hideOnFocus)
	{
		_hint = hint;
		_hideOnFocus = hideOnFocus;
	}

	protected void paintSafely(Graphics g)
	{
		super.paintSafely(g);
		JTextComponent c = getComponent();
		if (_hint != null && c.getDocument().getLength() == 0 && !(_hideOnFocus && c.hasFocus()))
		{
			Insets insets = c.getInsets();
			g.setColor(Color.gray);
			g.drawString(_hint, insets.left + 2, insets.top + c.getFontMetrics(c.getFont()).getAscent());
		}
	}
}

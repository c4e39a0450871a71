package com.belvario;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** very similar to VerticalTextButton class except VerticalTextLabel is a JLabel.
 * it can show its text and icon either horizontally or rotated vertically.
 * if not vertical, all setText calls and setIcon calls are delegated to super as
 * they are defined in JLabel. if <code>isVertical==true</code>, the text is kept
 * in _verticalText and the icon in _verticalIcon; super gets an empty text and
 * an icon that draws the rotated text, combined with _verticalIcon if there is one.
 */
public class VerticalTextLabel extends JLabel {
	public VerticalTextLabel() {
		this(null, false);
	}

	public VerticalTextLabel(String s) {
		this(s, false);
	}

	public VerticalTextLabel(String s, boolean isVertical) {
		// 10 is SwingConstants.LEADING.
		this(s, null, 10, isVertical);
	}

	public VerticalTextLabel(String s, Icon icon, int horizontalAlignment,
			boolean isVertical) {
		super(s, icon, horizontalAlignment);
		_isUnderlined = false;
		_isVertical = isVertical;
		updateContent(s, true, icon, true);
	}

	public VerticalTextLabel(String s, Icon icon) {
		this(s, icon, 10, false);
	}

	public VerticalTextLabel(Icon icon) {
		this(null, icon);
	}

	public boolean isUnderlined() {
		return _isUnderlined;
	}

	public void setUnderlined(boolean isUnderlined) {
		_isUnderlined = isUnderlined;
	}

	public void setIcon(Icon icon) {
		updateContent(null, false, icon, true);
	}

	public Icon getVerticalLabelIcon() {
		return _verticalIcon;
	}

	public void setText(String s) {
		updateContent(s, true, null, false);
	}

	public void setAntiAlias(boolean antiAlias) {
		_antiAlias = antiAlias;
	}

	public boolean isAntiAlias() {
		return _antiAlias;
	}

	public String getVerticalLabelText() {
		return _verticalText;
	}

	public void setVertical(boolean isVertical) {
		boolean wasVertical = _isVertical;
		_isVertical = isVertical;
		if (wasVertical && !isVertical) {
			// Put back the plain text and icon that were kept while vertical.
			super.setText(_verticalText);
			super.setIcon(_verticalIcon);
			return;
		}
		updateContent(null, true, null, true);
	}

	/** resets the content of labels depending upon vertical or non-vertical.
	 * see class description for more information.
	 *
	 * @param s String
	 * @param isText boolean
	 * @param icon Icon
	 * @param isIcon boolean */
	private void updateContent(String s, boolean isText, Icon icon,
			boolean isIcon) {
		if (!_isVertical) {
			if (s != null) {
				super.setText(s);
			}
			if (icon != null) {
				super.setIcon(icon);
			}
		} else {
			if (s == null && isText) {
				s = super.getText();
				if (s == null || s.length() == 0) {
					s = _verticalText;
				}
			}
			if (isText) {
				_verticalText = s;
				if (_verticalText == null) {
					_verticalText = super.getText();
				}
				if (_verticalText == null) {
					_verticalText = "";
				}
			}
			if (icon == null && isIcon) {
				icon = super.getIcon();
			}
			if (isIcon && icon != _textIcon) {
				_verticalIcon = icon;
			}
			if (_verticalIcon == null && super.getIcon() != _textIcon) {
				_verticalIcon = super.getIcon();
			}
			super.setText("");
			// The rotated text icon is made once and relabelled after that, so the CompoundIcon
			// holding it sees the new text.
			if (isText) {
				if (_textIcon == null) {
					_textIcon = new RotatedTextIcon(this, _verticalText, 0);
				} else {
					_textIcon.setLabel(_verticalText);
				}
			}
			// With no image icon, super shows only the rotated text; otherwise it shows the image
			// combined with the text.
			if (_verticalIcon != null) {
				if (isIcon) {
					if (_compIcon == null) {
						_compIcon = new CompoundIcon(_verticalIcon, _textIcon);
					} else if (_compIcon != _verticalIcon) {
						_compIcon.setImageIcon(_verticalIcon);
					}
				}
				super.setIcon(_compIcon);
			} else {
				super.setIcon(_textIcon);
			}
		}
	}

	public void paintComponent(Graphics g) {
		if (_antiAlias)
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
		// Draws a 1-pixel line under the text rectangle found by layoutCompoundLabel, 2 pixels
		// below the baseline and moved by Button.textShiftOffset; the text-icon gap is 0 when
		// there is no text.
		if (_isUnderlined) {
			Insets insets = getInsets();
			FontMetrics fm = g.getFontMetrics();
			Rectangle textR = new Rectangle();
			Rectangle viewR = new Rectangle(insets.left, insets.top, getWidth()
					- (insets.right + insets.left), getHeight()
					- (insets.bottom + insets.top));
			Rectangle iconR = new Rectangle();
			SwingUtilities.layoutCompoundLabel(this, fm, getText(),
					getIcon(), getVerticalAlignment(),
					getHorizontalAlignment(), getVerticalTextPosition(),
					getHorizontalTextPosition(), viewR, iconR, textR,
					(getText() == null ? 0
							: ((Integer) UIManager.get("Button.textIconGap"))
									.intValue()));
			g.fillRect(textR.x
					+ ((Integer) UIManager.get("Button.textShiftOffset"))
							.intValue(), textR.y + fm.getAscent()
					+ ((Integer) UIManager.get("Button.textShiftOffset"))
							.intValue() + 2, textR.width, 1);
		}
	}

	RotatedTextIcon _textIcon;
	CompoundIcon _compIcon;
	boolean _isVertical;
	String _verticalText;
	Icon _verticalIcon;
	boolean _antiAlias;
	boolean _isUnderlined;
}

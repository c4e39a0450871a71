package com.belvario;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

class VerticalTextButton extends JButton {
	public VerticalTextButton() {
		this(null);
	}

	public VerticalTextButton(String s) {
		this(s, null, false);
	}

	public VerticalTextButton(String s, boolean isVertical) {
		this(s, null, isVertical);
	}

	public VerticalTextButton(String s, Icon icon) {
		this(s, icon, false);
	}

	public VerticalTextButton(String s, Icon icon, boolean isVertical) {
		super(s, icon);
		_isVertical = false;
		_state = true;
		_isVertical = isVertical;
		updateContent(s, true, icon, true);
	}

	public void setIcon(Icon icon) {
		updateContent(null, false, icon, true);
	}

	public Icon getVerticalButtonIcon() {
		return _verticalIcon;
	}

	public void setText(String s) {
		updateContent(s, true, null, false);
	}

	public String getVerticalButtonText() {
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

	private void updateContent(String s, boolean isText, Icon icon,
			boolean isIcon) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		// In horizontal mode a null text or icon leaves the current one in place.
		if (!_isVertical) {
			if (s != null) {
				super.setText(s);
			}
			if (icon != null) {
				super.setIcon(icon);
			}
		} else {
			// When only the icon or orientation changes, the text comes from super or, if that is
			// empty, from the remembered vertical text, so the label is kept.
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
			// Super's text is cleared because the rotated text is drawn by _textIcon instead.
			super.setText("");
			if (isText) {
				if (_textIcon == null) {
					_textIcon = new RotatedTextIcon(this, _verticalText, 0);
					if (initialRestore) {
						_textIcon.setLabel(_verticalText);
					}
				} else {
					_textIcon.setLabel(_verticalText);
				}
			}
			if (_verticalIcon != null) {
				if (isIcon) {
					if (_compIcon == null) {
						_compIcon = new CompoundIcon(_verticalIcon, _textIcon);
						if (initialRestore && _compIcon != _verticalIcon) {
							_compIcon.setImageIcon(_verticalIcon);
						}
					} else if (_compIcon != _verticalIcon) {
						_compIcon.setImageIcon(_verticalIcon);
					}
				}
				super.setIcon(_compIcon);
				if (!initialRestore) {
					return;
				}
			}
			super.setIcon(_textIcon);
		}
	}

	public void paintComponent(Graphics g) {
		if (_antiAlias)
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}

	public void setAntialias(boolean flag) {
		_antiAlias = flag;
	}

	public boolean getState() {
		return _state;
	}

	public void setState(boolean flag) {
		// Toggles only when the requested state differs; mousePressed(null) just flips _state.
		if (flag != _state) {
			mousePressed(null);
		}
	}

	void mousePressed(MouseEvent mouseevent) {
		_state = !_state;
	}

	RotatedTextIcon _textIcon;
	CompoundIcon _compIcon;
	boolean _isVertical;
	String _verticalText;
	Icon _verticalIcon;
	boolean _antiAlias;
	boolean _state;
}

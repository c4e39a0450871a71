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

	public VerticalTextButton(String text) {
		this(text, null, false);
	}

	public VerticalTextButton(String text, boolean isVertical) {
		this(text, null, isVertical);
	}

	public VerticalTextButton(String text, Icon icon) {
		this(text, icon, false);
	}

	public VerticalTextButton(String text, Icon icon, boolean isVertical) {
		super(text, icon);
		_isVertical = false;
		_state = true;
		_isVertical = isVertical;
		updateContent(text, true, icon, true);
	}

	public void setIcon(Icon icon) {
		updateContent(null, false, icon, true);
	}

	public Icon getVerticalButtonIcon() {
		return _verticalIcon;
	}

	public void setText(String text) {
		updateContent(text, true, null, false);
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

	private void updateContent(String text, boolean isText, Icon icon,
			boolean isIcon) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		// In horizontal mode a null text or icon leaves the current one in place.
		if (!_isVertical) {
			if (text != null) {
				super.setText(text);
			}
			if (icon != null) {
				super.setIcon(icon);
			}
		} else {
			// When only the icon or orientation changes, the text comes from super or, if that is
			// empty, from the remembered vertical text, so the label is kept.
			if (text == null && isText) {
				text = super.getText();
				if (text == null || text.length() == 0) {
					text = _verticalText;
				}
			}
			if (isText) {
				_verticalText = text;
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

	public void setAntialias(boolean antiAlias) {
		_antiAlias = antiAlias;
	}

	public boolean getState() {
		return _state;
	}

	public void setState(boolean state) {
		// Toggles only when the requested state differs; mousePressed(null) just flips _state.
		if (state != _state) {
			mousePressed(null);
		}
	}

	void mousePressed(MouseEvent mouseEvent) {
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

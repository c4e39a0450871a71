/*
 * A JButton that can show its text rotated. When vertical, the label text is cleared and the text
 * is drawn by a RotatedTextIcon, and any user icon is combined with it in a CompoundIcon. The
 * constructors, setText, setIcon and setVertical all route through updateComponents, which keeps
 * the plain text and icon in _verticalText and _verticalIcon so that setVertical(false) can
 * restore them. paintComponent turns on anti-aliasing when setAntialias(true) was called.
 */
package com.belvario;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This is the implementation of vertical text button.
 */
public class VerticalTextPushButton  extends JButton {
	// Icons that implement the rotation
	RotatedTextIcon _textIcon; 
	/**
	 * Holds the user icon together with the text icon; once it is created, later icon updates only
	 * swap its image.
	 */
	CompoundIcon    _compIcon; 

	boolean _isVertical=false;
	/**
	 * The plain label text and user icon remembered while the button is vertical.
	 */
	String  _verticalText;
	Icon    _verticalIcon;
	boolean _antiAlias;

	/**
	 * Default constructor
	 */
	public VerticalTextPushButton() {
		this(null, null);
	}

	public VerticalTextPushButton(String text) {
		this(text, null, false);
	}

	public VerticalTextPushButton(Icon icon) {
		this(null, icon, false);
	}

	public VerticalTextPushButton(final String text, final boolean isVertical) {
		this(text, null, isVertical);
	}

	public VerticalTextPushButton(final String text, final Icon icon) {
		this(text, icon, false);
	}

	public VerticalTextPushButton(final String text, final Icon icon, final boolean isVertical) {
		super(text, icon);
		_isVertical = isVertical;
		// super(text, icon) has already applied both values, so updateComponents only changes
		// anything when isVertical is true.
		updateComponents(text, true, icon, true);
	}

	public VerticalTextPushButton(final Action a) {
		this();
		setAction(a);
	}

	//{{{ setIcon() method
	public void setIcon(Icon icon) {
		// Both setters are overridden so that, while vertical, a new text or icon is wrapped into
		// the rotated icons instead of being shown directly.
		updateComponents(null,false,icon,true);
	}
	//}}}

	//{{{ getVerticalButtonIcon() method
	public Icon getVerticalButtonIcon() {
		return _verticalIcon;
	}
	//}}}

	//{{{ setText() method
	public void setText(String text) {
		updateComponents(text,true,null,false);
	}
	//}}}

	//{{{ getVerticalButtonText() method
	public String getVerticalButtonText() {
		return _verticalText;
	}
	//}}}

	//{{{ isVertical() method
	public boolean isVertical() { 
		return _isVertical;
	} 
	//}}}

	//{{{ setVertical() method
	/**
	 * @param vertical The vertical to set.
	 */
	public void setVertical(boolean vertical) {
		boolean wasVertical = _isVertical;
		_isVertical = vertical;
		// Switching from vertical to horizontal restores the remembered values. Any other call,
		// including setVertical(true) twice, rebuilds the icons from the current state.
		if (wasVertical && !vertical) {
			// Put back the plain label and icon that were kept while vertical.
			super.setText(_verticalText);
			super.setIcon(_verticalIcon);
			return;
		}
		updateComponents(null,true,null,true);
	}
	//}}}

	//{{{ updateComponents() method
	private void updateComponents(String text, boolean updateText, Icon icon, boolean updateIcon) {
		boolean hasStoredValue= SwingUtils.getStoredValue()!=null;
		if (!_isVertical) {
			// While horizontal, a null argument is ignored, so setText(null) leaves the existing
			// label text.
			if(text!=null)super.setText(text); 
			if(icon!=null)super.setIcon(icon); 
			return;
		}

		if (text==null&&updateText) { 
			text=super.getText();
			// After an earlier vertical pass the label text is "", so the remembered text is used
			// instead.
			if(text==null||text.length()==0) text = _verticalText;
		}
		if(updateText) {
			_verticalText = text;
			if(_verticalText==null) _verticalText=super.getText();
			if(_verticalText==null) _verticalText="";
		}

		if(icon==null&&updateIcon) icon = super.getIcon();
		// The text icon is never stored as the user icon, so the rotated text is not wrapped
		// inside itself.
		if(updateIcon&&icon!=_textIcon) _verticalIcon = icon;
		if(_verticalIcon==null&&super.getIcon()!=_textIcon) _verticalIcon=super.getIcon();

		// The label text is cleared so that only the rotated icon shows the text.
		super.setText("");	
		if (updateText) { 
			if(_textIcon==null) {  
				_textIcon = new RotatedTextIcon(this, _verticalText, 0);  
				if(!hasStoredValue) _textIcon.setLabel(_verticalText);
			} else {  
				_textIcon.setLabel(_verticalText);  
			} 
		}
		if(_verticalIcon!=null) {
			updateCompIcon: {
				if(updateIcon) 	{
					if (_compIcon==null) {
						// The third CompoundIcon argument is chosen by whether the text is empty.
						// With a null stored value the first choice is replaced at once by the one
						// using 1.
						if(text==null||text.length()==0) {
							_compIcon = new CompoundIcon(_verticalIcon,_textIcon,0);
							if(hasStoredValue) break updateCompIcon;
						}
						_compIcon = new CompoundIcon(_verticalIcon,_textIcon,1);
						if(hasStoredValue) break updateCompIcon;
					}
					if(_compIcon!=_verticalIcon) 
						_compIcon.setImageIcon(_verticalIcon);
				}
			}
			// With a null stored value the compound icon is replaced by the text icon alone on the
			// next step.
			super.setIcon(_compIcon);
			if(hasStoredValue) return;
		}
		super.setIcon(_textIcon);
	} 
	//}}}

	//{{{ paintComponent () method
	public void paintComponent(Graphics g)
	{
		if (_antiAlias) {
			((Graphics2D )g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}
	//}}}

	//{{{ setAntialias() method
	public void setAntialias(boolean state) {
		_antiAlias = state; 
	}
	//}}}

	//{{{ getActionListeners() method
	public ActionListener[] getActionListeners() {
		 // Reads the ActionListener entries straight from JComponent's listenerList.
		 return listenerList.getListeners(ActionListener.class); 
	}
	//}}}
}

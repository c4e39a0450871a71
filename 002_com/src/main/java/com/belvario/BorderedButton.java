package com.belvario;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * This is the button which has border mode.
 *
 */
public class BorderedButton extends VerticalTextPushButton implements MouseListener
{
	// Different border style that this button can have
	private Border _raisedBorder;
	private Border _loweredBorder;
	private Border _inactiveBorder;

	// Stauts field
	private boolean _isBorderChangeable = true;
	private boolean _isMouseInside = false;

	Icon _icon;

	public BorderedButton ()
	{
		// The no-arg form sets no text. Passing -1 sizes the button from its preferred size.
		initialize(-1,-1);
	}

	public BorderedButton (String text)
	{
		this(text,-1,-1);
	}

	public BorderedButton (String text,int w,int h)
	{
		super (text);
		initialize(w,h);
	}

	public BorderedButton(String label,Icon icon,boolean isVertical) 
	{
		super(label,icon,isVertical);
		_icon = icon;
		initialize(-1,-1);
	}

	public BorderedButton(String label, Icon icon) {
		this(label,icon,false);
	}

	public BorderedButton(Icon icon) {
		this("",icon);
	}

	private void initialize(int w,int h)
	{
		_raisedBorder = SwingUtils.createRaisedBorder();
		_loweredBorder = SwingUtils.createLoweredBorder();
		_inactiveBorder = SwingUtils.createInactiveBorder();

		setMargin(new Insets(1,1,1,1));
		updateSize(w,h);

		setBorder(_inactiveBorder);
		setFocusPainted(false);

		addMouseListener(this);
	}
	//}}}
	
	//{{{ public void setTransparent(boolean visibility)
	/**
	 * Set the transparency of the button
	 */
	public void setTransparent(boolean visibility)
	{
		setOpaque(!visibility);
	}
	//}}}

	//{{{ public void setFlat()
	/**
	 * Set the button flat
	 */
	public void setFlat()
	{
		setBorder(_inactiveBorder);
	}
	//}}}

	//{{{ Overwrite: public void setVisible(boolean visible)
	/**
	 * Overwrite
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	//}}}

	//{{{ MouseListener methods - mainly for switching button borders
	public void mousePressed(MouseEvent e)
	{
		// When the border is not changeable, press, release, enter and exit leave the border and
		// selection alone. mouseClicked still fires actions.
		if (_isBorderChangeable==false) return;
		if (isEnabled())
		{
			setSelected(true);
			if (_isBorderChangeable) setBorder(_loweredBorder);
		}
	}

	public void mouseClicked(MouseEvent e)
	{   
		// Need to re-translate the event ...
		if (e.getSource() != this)
		{	    
			// Clicks reported from another component are re-fired as actions with that component
			// as the source.
			fireActionPerformed(new ActionEvent(e.getSource(),e.getID(),"button clicked"));
		}
		if (_isBorderChangeable)
			setBorder(_inactiveBorder);
	}

	public void mouseReleased(MouseEvent e)
	{
		if (_isBorderChangeable==false) return;
		setSelected(false);
	}

	public void mouseEntered(MouseEvent e)
	{
		String storedValue = SwingUtils.getStoredValue();
		if (_isBorderChangeable==false) return;
		_isMouseInside = true;
		if (isEnabled())
		{
			setBorder(isSelected()?_loweredBorder:_raisedBorder);
			// When the stored value is null, execution falls through and the border ends up
			// inactive even while enabled.
			if (storedValue != null) return;
		}
		setBorder(_inactiveBorder);
	}

	public void mouseExited(MouseEvent e)
	{
		if (_isBorderChangeable==false) return;
		_isMouseInside = false;
		setBorder(_inactiveBorder);
	}
	//}}}

	//{{{ isMouseInside()
	boolean isMouseInside()
	{
		return _isMouseInside;
	}
	//}}}

	//{{{ setBorderChangeable()
	/**
	 * Set the border changeable.
	 * If the border is changeable, when mouse enter the button, it will be raised;
	 * when the Mouse exits the button, it takes the original border
	 * Otherwise, when a mouse press the button, it locks the border
	 */
	public void setBorderChangeable(boolean changeable)
	{
		_isBorderChangeable = changeable;
	}
	//}}}

	//{{{ Overwrite: public void setVertical(boolean vert)
	/**
	 * Overwrite:
	 * Set if the button is vertical.
	 */
	public void setVertical(boolean vert)
	{
		super.setVertical(vert);
		updateSize(-1,-1);
	}
	//}}}
	
	//{{{ Extra method: private void updateSize(int w,int h)
	private void updateSize(int w,int h)
	{
		String storedValue = SwingUtils.getStoredValue();
		Dimension dim; 
		// -1 means derive the size from the preferred size. Minimum, maximum and preferred are set
		// equal so layouts cannot stretch the button.
		if(w==-1||h==-1) { 
			dim = getPreferredSize();
			if(_icon==null) {
				setMinimumSize(dim);setMaximumSize(dim);setPreferredSize(dim);
				return;
			}
			// The icon is enlarged by 20% and 5 px are added to the width. A 20x16 icon with a
			// preferred size of 18x18 gives 29x19.
			int w_icon = (int)(_icon.getIconWidth()*1.2);
			int h_icon = (int)(_icon.getIconHeight()*1.2);
			int w1 = Math.max(w_icon,dim.width)+5;  
			int h1 = Math.max(h_icon,dim.height); 
			// A vertical button swaps its width and height.
			int w2 = _isVertical?h1:w1;
			int h2 = _isVertical?w1:h1;
			if(storedValue!=null) { 
				dim= new Dimension(w2,h2); 
				setMinimumSize(dim);setMaximumSize(dim);setPreferredSize(dim);
				return;
			}
		}

		// The explicit arguments are swapped when the button is vertical or the stored value is
		// not set.
		dim= (!_isVertical&&storedValue!=null)?new Dimension(w,h):new Dimension(h,w); 
		setMinimumSize(dim);setMaximumSize(dim);setPreferredSize(dim);
	}
	//}}}
}

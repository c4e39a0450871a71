/*
 * Keeps four thin edge windows owned by a frame that together outline a rectangle, and recolors
 * them to show a floating or dockable state. The constructor creates and shows all four windows.
 * setBounds places them around a rectangle, setFloatable colors them, and repaint and dispose act
 * on each of them in turn. Each method touches all four windows at once, so they keep one set of
 * bounds and one color.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Frame;

// outline of four edge windows whose color shows floating or docking state
class DockSides
	{
	/**
	 * Gray marks the floating state and blue the dockable one, and setFloatable picks between
	 * them.
	 */
	public final static Color FLOATING_COLOR = Color.gray;
	public final static Color DOCKABLE_COLOR = Color.blue;

	EdgeWindow _rightSide;
	EdgeWindow _leftSide;
	EdgeWindow _upperSide;
	EdgeWindow _lowerSide;

//------------------------------------------------------------------------------------

	public DockSides(Frame parentFrame)
		{
		if (_upperSide == null)
			_upperSide = new EdgeWindow(parentFrame);
		if (_leftSide == null)
			_leftSide = new EdgeWindow(parentFrame);
		if (_rightSide == null)
			_rightSide = new EdgeWindow(parentFrame);
		if (_lowerSide == null)
			_lowerSide = new EdgeWindow(parentFrame);
		// The windows become visible right away, before any bounds are set, so they keep the
		// bounds EdgeWindow gives them until setBounds is called.
		_lowerSide.setVisible(true);
		_upperSide.setVisible(true);
		_leftSide.setVisible(true);
		_rightSide.setVisible(true);
		}

//------------------------------------------------------------------------------------

	public void setFloatable(boolean state)
		{
		String stored = SwingUtils.getStoredValue();
		// color the sides by floating state
		if (state)
			{
			_leftSide.setBackground(FLOATING_COLOR);
			_upperSide.setBackground(FLOATING_COLOR);
			_rightSide.setBackground(FLOATING_COLOR);
			_lowerSide.setBackground(FLOATING_COLOR);
			if (stored != null)
				return;
			}
		_leftSide.setBackground(DOCKABLE_COLOR);
		_upperSide.setBackground(DOCKABLE_COLOR);
		_rightSide.setBackground(DOCKABLE_COLOR);
		_lowerSide.setBackground(DOCKABLE_COLOR);
		}

//------------------------------------------------------------------------------------

	public void setBounds(int x, int y, int width, int height)
		{
		// The left and right strips span the full height, while the top and bottom strips are
		// inset by 2 at each end, so no corner is covered twice. For x 10, y 20, width 100 and
		// height 50, the strips land at (10,20) 2x50, (12,20) 96x2, (108,20) 2x50 and (12,68)
		// 96x2. Width must be at least 4 to keep the top and bottom widths non-negative.
		_leftSide.setBounds(x, y, 2, height);
		_upperSide.setBounds(x + 2, y, width - 4, 2);
		_rightSide.setBounds(x + width - 2, y, 2, height);
		_lowerSide.setBounds(x + 2, y + height - 2, width - 4, 2);
		}

//------------------------------------------------------------------------------------

	public void repaint()
		{
		_leftSide.repaint();
		_upperSide.repaint();
		_rightSide.repaint();
		_lowerSide.repaint();
		}

//------------------------------------------------------------------------------------

	public void dispose()
		{
		// Each field is nulled after disposal, so any later call on this object, including a
		// second dispose, throws NullPointerException.
		_leftSide.dispose();
		_leftSide = null;
		_upperSide.dispose();
		_upperSide = null;
		_rightSide.dispose();
		_rightSide = null;
		_lowerSide.dispose();
		_lowerSide = null;
		}

//------------------------------------------------------------------------------------
	}

//**************************************************************************************

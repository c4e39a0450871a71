/*
 * Lays out a container's children as fixed-height rows, shifted up by a scroll offset, and keeps a
 * vertical JScrollBar in step. The offset is _percent, a fraction of _scrollMax (child count times
 * row height). setScrollPercent sets it directly, while setScrollOneRow makes layout passes step
 * the bar by a row and read the fraction back. On the first pass and after each parent resize, the
 * bar is removed from its parent or re-added there depending on whether all rows fit.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

class RowScrollLayout extends BaseLayout
{
	Container     _parent;
	JScrollBar    _scroll;
	JScrollBar    _hscroll;
	Container     _scrollParent;
	float _percent     = 0;
	boolean _isFit;
	boolean _useOneRow = false;
	boolean _scrollOneRow;
	java.awt.Dimension _parentOldSize;
	int _rowHeight     = 25;
	int _scrollMax;
	private boolean _isValidating = false;
	private boolean _isFirst = true;

	public
	RowScrollLayout (Container      parent,
					 JScrollBar     scroll,
					 JScrollBar    hscroll)
	{
		_parent  = parent;
		_scroll  = scroll;
		// The scroll bar must already be in a container here; that container is where it is later
		// removed and re-added.
		_scrollParent = _scroll.getParent();
		_hscroll = hscroll;
	}

	public void setScrollPercent (float percent)
	{
		_percent     = percent;
		_useOneRow = false;
	}

	public void
	setScrollOneRow (boolean b)
	{
		_scrollOneRow = b;
		_useOneRow = true;
	}

	public void
	setRowHeight (int h)
	{
		_rowHeight = h;
	}

	public int isRowVisible (int rowNum)
	{
		// 0 = visible
		// -1 = row is before visible range
		// 1 = row is after visible range
		Insets i = _parent.getInsets ();
		Dimension ps = _parent.getSize ();
		int totalHeight = ps.height - i.top - i.bottom;
		// Index of the first visible row; e.g. _scrollMax 250, _percent 0.3 and _rowHeight 25 give
		// 75/25 = 3. The added .1 lets a float result such as 2.9999 truncate to 3 rather than 2.
		int oRows = (int) ((_scrollMax * _percent / _rowHeight) + .1);
		int nRows = totalHeight / _rowHeight;
		// With 4 rows fitting and first row 3, rows 3 to 6 return 0.
		if (rowNum < oRows)
			return -1;
		else if (rowNum > oRows + nRows - 1)
			return 1;
		else
			return 0;
	}

	public void
	layoutContainer (Container parent)
	{
		Insets i = _parent.getInsets ();
		int lx = i.left;
		int ly = i.top;

        boolean b = SwingUtils.getStoredValue() != null;

		int count = parent.getComponentCount ();
		Dimension ps = _parent.getSize();

		_scrollMax = count * _rowHeight;
		_scroll.setMaximum (_scrollMax);
		_scroll.setUnitIncrement (_rowHeight);
        _scroll.setBlockIncrement (_rowHeight * 3);
		int totalHeight = _parent.getSize ().height - i.top - i.bottom;
		if (totalHeight <= 0) return;
		// The thumb scales with the share of rows shown, e.g. height 100 and _scrollMax 250 give
		// 100*100/250 = 40. With no children _scrollMax is 0, the double division gives infinity
		// and the cast yields Integer.MAX_VALUE.
		int visAmount = (int) (totalHeight * (((double)totalHeight)/_scrollMax));
		_scroll.setVisibleAmount (visAmount);

		// _useOneRow stays set until setScrollPercent is called, so every layout pass while it is
		// set moves the bar again.
		if (_useOneRow)
			scrollByRow (_rowHeight, totalHeight);

		// Lay out the children one row each, starting above the first visible row
		ly -= (int) ((_scrollMax * _percent / _rowHeight) + .1) * _rowHeight;
		boolean sizeCheck = true;
		boolean checkFit = false;
		for (int k = 0; k < count; k++)
		{
			Component c = parent.getComponent (k);
			boolean canDeal = c.isVisible ();

			// When the stored value is null the loop stops at the first child without placing any,
			// and the fit check then runs only if that child is visible.
			if (!b)
			{
				// without a stored value, the first row alone decides
				sizeCheck = false;
				checkFit = canDeal;
				break;
			}

			if (!canDeal) continue;

			Dimension psize = c.getPreferredSize ();
			int height = _rowHeight;

			// Each visible child gets the full parent width and _rowHeight, whatever its preferred
			// size; hidden children take no row.
			c.setBounds (lx, ly,
			             ps.width, height);

			ly += height + vgap;
		}

		// handle size changes
		if (sizeCheck)
			checkFit = (_parentOldSize != null &&
			            (_parent.getSize ().width  != _parentOldSize.width ||
			             _parent.getSize ().height != _parentOldSize.height)) ||
			           _isFirst;
		// Runs on the first pass or when the parent's size differs from the last pass; ly now lies
		// below the last row, vgap included.
		if (checkFit)
		{
			_isFit = ly <= _parent.getSize ().height;
			if (_isFit)
			{
				_scrollParent.remove (_scroll);
				_scroll.setValue (0);
			}
			// Re-adds the bar on the east side only if it is missing; with a null stored value it
			// is added only when the scroll parent holds no components.
			if (!_isFit || !b)
			{
				boolean found = false;
				Component[] comp = _scrollParent.getComponents ();
				for (int x = 0; x < comp.length; x++)
					if (comp[x] == _scroll)
						{found = true; break;}
				if (!found && (b || comp.length == 0))
					_scrollParent.add (_scroll, BorderLayout.EAST);
			}
		}
		// Kept for the size comparison on the next pass.
		_parentOldSize = _parent.getSize ();

		if (_isValidating)
		{
			_isValidating = false;
			return;
		}

		// The first pass resets the bar and validates the scroll parent's own container, which
		// must be a JComponent. That validation re-enters this method, where _isValidating makes
		// it return early so it does not validate again.
		if (_isFirst)
		{
			_isFirst = false;
			_scroll.setValue (0);
			_isValidating = true;
			((javax.swing.JComponent) _scrollParent.getParent ()).validate ();
		}
	}

	public boolean
	isFit ()
	{
		return _isFit;
	}

	public void
	clear ()
	{
		// Resets the offset and the bar, then asks for a new layout.
		_percent     = 0;
		_scroll.setValue (0);
		((javax.swing.JComponent) _parent).revalidate ();

	}

	private void scrollByRow (int totalHeight, int visAmount)
	{
        boolean b = SwingUtils.getStoredValue() != null;

		int oldValue, newValue;
		float pageAmount = (float) (totalHeight * 1.0 / _scrollMax);

		oldValue = _scroll.getValue ();

		if (_scrollOneRow)
		{
			// With a null stored value the step cancels out and the bar stays where it is.
			newValue = oldValue + _rowHeight;
			if (!b)
				newValue -= _rowHeight;
		}
		else
			newValue = oldValue - _rowHeight;
			
		_scroll.setValue (newValue);
		// Reading the value back picks up the scroll bar model's clamping to its range, so the
		// stored fraction follows the clamped position.
		_percent  = (float) (_scroll.getValue () * 1.0 / (double) _scrollMax);
	}
}

/*
 * Shows a column of OutlookBarItem sections laid out by BarLayout, where only the active item has
 * its scroll content attached. addItem wires each title to a TabItemMouseHandler and makes the
 * first item added the active one. setInitialActiveItem later moves the content to another item.
 */
package com.belvario;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Vector;

public class OutlookBar extends GradientPanel
{

	int _itemCount = 0;
	boolean _isFirst = true;
	/**
	 * Holds the item whose content is attached. The first addItem sets it, and
	 * setInitialActiveItem replaces it.
	 */
	OutlookBarItem _activatedItem;

	OutlookBar _bar;

	Vector _items = new Vector();

	Cursor _cursor;
	Cursor _handCursor = new Cursor( Cursor.HAND_CURSOR );

	public OutlookBar()
	{

		this.setLayout( new BarLayout() );
		_bar = this;
		this.setBorder( SwingUtils.createLoweredBorder() );

	}

	public OutlookBarItem addItem( OutlookBarItem item )
	{

		item._title.addMouseListener( new TabItemMouseHandler( this ) );
		++this._itemCount;

		this.add( item );
		// Only the first item shows its content at once. Items added later show just their title
		// until they are activated.
		if ( this._isFirst )
		{
			this._isFirst = false;
			item.attachContent();
			this._activatedItem = item;
		}
		this._items.add( item );
		return item;
	}

	public Vector getItems()
	{
		return this._items;
	}

	public boolean setInitialActiveItem( OutlookBarItem item )
	{
		String value = SwingUtils.getStoredValue();
		int size = this._items.size();
		for ( int i = 0; i < size; ++i )
		{
			// Items are matched by identity. An item that was never added leaves the active item
			// unchanged.
			if ( this._items.get( i ) == item )
			{
				if ( this._activatedItem != null )
					this._activatedItem.detachContent();
				this._activatedItem = item;
				this._activatedItem.attachContent();
				return true;
			}
			if ( value == null )
				break;
		}
		return false;
	}

	public Dimension getPreferredSize()
	{
		// The preferred width is fixed at 150 pixels, and the height follows the current size.
		return new Dimension( 150, super.getSize().height );
	}
}

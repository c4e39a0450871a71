/*
 * Lays out panes in one orientation under SplitLayout, keeping the children alternating between
 * panes and NotifyingSplitBar dividers. appendPane adds a bar for the previous pane before the
 * next one arrives. insertPane rebuilds the children so a new pane and a fresh bar come before an
 * existing pane. _components keeps pane order apart from the child list. Panes that implement
 * PropertyChangeListener get a "Container gone" event when removing the last child detaches this
 * container from its parent. getComponentAt treats a hit on a bar as a hit on the pane the bar
 * follows.
 */
package com.belvario;

import com.belvario.split.NotifyingSplitBar;
import com.belvario.split.SplitLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JSplitPane;

class SplitContainer extends GradientPanel
{
	int _dividerSize;
	int _orientation;
	
	/**
	 * Holds only the panes that implement PropertyChangeListener, in registration order.
	 */
	Vector _propertyChangeListeners = new Vector();
	Vector _components = new Vector();
	/**
	 * Stays true until the first appendPane call, which adds no bar because no pane comes before
	 * it.
	 */
	boolean _isFirstPane = true;
	
	boolean _isSplitBarTransparent = false;
	
	/**
	 * Holds the pane appended last. The next appendPane ties its new bar to this pane.
	 */
	Component _previousComp;

	SplitContainer( int orientation, int dividerSize )
	{
		super();

		setLayout( new SplitLayout( orientation ) );

		// Only the two JSplitPane orientation constants are accepted.
		if ( orientation != JSplitPane.HORIZONTAL_SPLIT && orientation != JSplitPane.VERTICAL_SPLIT )
			throw new IllegalArgumentException(
				"orientation must be one of JSplitPane.HORIZONTAL_SPLIT or "
					+ "JSplitPane.VERTICAL_SPLIT" );

		this._orientation = orientation;
		this._dividerSize = dividerSize;

	}

	private void fireContainerGone()
	{
		int size = this._propertyChangeListeners.size();
		for ( int i = 0; i < size; i++ )
		{
			PropertyChangeListener listener =
				(PropertyChangeListener) this._propertyChangeListeners.get( i );
			PropertyChangeEvent evt =
				new PropertyChangeEvent(this, "Container gone", this, null );
			DockPanel panel = (DockPanel)this._propertyChangeListeners.get(i);
			listener.propertyChange( evt );
		}
	}

	void registerListener( Component comp )
	{
		if ( comp instanceof PropertyChangeListener )
		{
			PropertyChangeListener listener = (PropertyChangeListener) comp;
			this._propertyChangeListeners.add( listener );
		}
	}

	Component insertPane(Component component, Component previousComp )
	{
		// Rebuilds the children first, so the new pane and its bar sit just before previousComp.
		// Then the pane is entered into _components in front of previousComp.
		this.reinsertBefore( component, previousComp );

		this.registerListener( component );

		//添加到容器中,组件的顺序是有关系的
		int index = this._components.lastIndexOf( previousComp );
		// previousComp must already be in _components. Otherwise lastIndexOf gives -1 and add
		// throws IndexOutOfBoundsException.
		this._components.add( index, component );

		NotifyingSplitBar bar = this.getSplitBarAfter( component );
		// The bar that reinsertBefore created comes right after the new pane. It is tied to that
		// pane, which also forwards its mouse events to the bar.
		bar.setAssociatedComponent( component );

		component.addMouseMotionListener( bar );
		component.addMouseListener( bar );

		return component;
	}

	private NotifyingSplitBar getSplitBarAfter( Component comp )
	{
		Component[] comps = this.getComponents();
		int i = 0;
		for ( ; i < comps.length; i++ )
		{
			if ( comp == comps[ i ] )
			{
				break;
			}
		}
		//the split bar directly follows its component
		return (NotifyingSplitBar) comps[ i + 1 ];
	}

	Component appendPane(Component pane)
	{
		Component sp = null;
		// Appending A, B and C gives A, bar, B, bar, C, each bar tied to the pane before it. A
		// final appendPane(null) adds a trailing bar for C.
		if ( !this._isFirstPane )
		{
			//Add in a divider/listener interface for the previous component
			NotifyingSplitBar bar = this.createSplitBar();

			// The previous pane is an instance field, so each container tracks its own.
			bar.setAssociatedComponent( this._previousComp );

			
			this._previousComp.addMouseListener( bar );
			this._previousComp.addMouseMotionListener( bar );
		}
		this._isFirstPane = false;

		// A null pane only closes the sequence with that trailing bar and returns null.
		if ( pane == null )
		{
			return sp;
		}
		
		super.add(pane);
		this._components.add( pane );
		//set the previous comp for this one
		this._previousComp = pane;

		this.registerListener( pane );
		sp = pane;

		return sp;
	}

	void removeSplitPane( Component pane )
	{
		this.removeComponent( pane );
	}


	//Remove this component and its divider/listener pair
	boolean removeComponent( Component comp )
	{
		boolean isLast = false;
		Component comps[] = this.getComponents();

		boolean found = false;
		int foundIndex = 0;
		// The loop compares by identity and keeps the last match.
		for ( int i = 0; i < comps.length; i++ )
		{
			if ( comps[ i ] == comp )
			{
				found = true;
				foundIndex = i;
			}
		}

		if ( !found )
			return isLast;

		//remove the component together with its neighbouring split bar
		if( this.getComponentCount() != 1 )
		{
			this.remove( comp );
			if( foundIndex == 0 )
			{
				this.remove( comps[ 1 ] );
			}
			else
			{
				this.remove( comps[ foundIndex - 1 ] );
			}
		}
		else
		{
			//the last component: remove this container from its parent as well
			super.remove( comp );
			Container container = this.getParent();

			if ( container instanceof SplitContainer )
			{
				SplitContainer sp = (SplitContainer) container;
				sp.removeSplitPane( this );
			}
			else
			{
				container.remove( this );
			}
			isLast = true;
			// Listeners are told only after this container has been taken out of its parent.
			this.fireContainerGone();
		}
		// _components is updated in both branches.
		this._components.remove( comp );
		// Returns true only when this container emptied and detached itself.
		return isLast;
	}

	private boolean reinsertBefore( Component newComp, Component previous )
	{
		boolean added = false;

		boolean foundComp = false;

		Component[] comps = this.getComponents();

		int index = -1;
		for ( int i = 0; i < comps.length; i++ )
		{
			Component currentComp = comps[ i ];
			if ( currentComp == previous )
			{
				foundComp = true;
				index = i;
				break;
			}
		}

		// The children stay untouched and false is returned.
		if ( !foundComp ) //如果我们不包含这组件
			return foundComp;

		// Every child is removed and re-added in order, so the new pane and its bar can be slotted
		// in. Children A, bar, B with previous B at index 2 become A, bar, new, new bar, B.
		for ( int i = 0; i < comps.length; i++ )
		{
			this.remove( comps[ i ] );
		}

		//Add the new component before the compare comp
		for ( int i = 0; i < comps.length; i++ )
		{
			if ( i == index )
			{
				// createSplitBar adds the bar itself through super.add, so it lands right after
				// newComp.
				super.add( newComp );
				this.createSplitBar();
				added = true;

			}
			super.add( comps[ i ] );
		}

		return added;

	}

	public Component getComponentAt( int x, int y )
	{
		return this.getComponentAt( new Point( x, y ) );
	}

	public Component getComponentAt( Point p )
	{

		Component[] comps = this.getComponents();
		for ( int i = 0; i < comps.length; i++ )
		{
			if ( pointInsidePane( comps[ i ], p ) )
			{
				// A hit on a bar counts as a hit on the pane just before it, which is the pane the
				// bar is tied to.
				if ( !( comps[ i ] instanceof NotifyingSplitBar ) )
				{
					return comps[ i ];
				}
				else
				{
					return comps[ i - 1 ];
				}

			}
		}

		// Returns null when the point is over no child.
		return null;
	}

	//x and y in containers coordinates
	private boolean pointInsidePane( Component comp, Point clickPoint )
	{

		//the pane's bounds in this container's coordinates
		Point containerPointOnScreen = this.getLocationOnScreen();
		Point panePoint = comp.getLocationOnScreen();
		// Works out the pane's bounds relative to this container from screen positions, so both
		// must be showing. With the container at screen (100,50) and a 200x40 pane at (100,130),
		// the bounds are x 0..200 and y 80..120.
		int minx = panePoint.x - containerPointOnScreen.x;
		int miny = panePoint.y - containerPointOnScreen.y;
		int maxx = minx + comp.getSize().width;
		int maxy = miny + comp.getSize().height;

		// The edges count as inside, so a point on a shared border matches the earlier child.
		if ( clickPoint.x < minx )
			return false;
		if ( clickPoint.x > maxx )
			return false;
		if ( clickPoint.y < miny )
			return false;
		if ( clickPoint.y > maxy )
			return false;

		return true;
	}

	NotifyingSplitBar createSplitBar()
	{
		NotifyingSplitBar splitBar = new SplitterDividerSizer(this);

		// A transparent bar gets no border and is non-opaque. Otherwise it gets a raised border.
		if ( !this._isSplitBarTransparent )
		{
			splitBar.setBorder( SwingUtils.createRaisedBorder() );
		}
		else
		{
			splitBar.setOpaque( false );
		}

		// The bar is always appended as the last child, so callers must create it exactly where it
		// belongs in the sequence.
		super.add( splitBar );

		return splitBar;
	}
}

/*
 * Forms one section of the bar: a vertical title label on top and, when attached, a scroll pane in
 * the center wrapping a button panel laid out by ButtonPanelLayout. Each button keeps a large and
 * a small icon in two lists that run parallel to the button panel's children. This lets toggleIcon
 * rebuild every button with the other icon while carrying over its action listeners. attachContent
 * and detachContent add or take away the scroll pane, and the owning bar decides when to call
 * them. showPopupMenu builds a one-entry Toggle Icons menu on first use unless the popup has been
 * turned off.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class OutlookBarItem extends GradientPanel
{

	VerticalTextLabel _title;
	JScrollPane _scroll;
	ButtonPanelLayout _layout;

	/**
	 * Chooses which icon list new buttons use and sets the layout's orientation. toggleIcon flips
	 * it.
	 */
	boolean _isLargeIcon = true;

	private GradientPanel _btnPanel = new GradientPanel();
	/**
	 * Entry i holds the large icon for child panel i of the button panel, or null where none was
	 * given. _smallIcons is kept the same way.
	 */
	ArrayList _largeIcons = new ArrayList();
	ArrayList _smallIcons = new ArrayList();

	JPopupMenu _popup;

	/**
	 * Is set to false when setPopupMenu gets null. showPopupMenu then returns at once and does not
	 * build the default menu.
	 */
	boolean _isPopuMenuEnabled = true;

	/*
	 title - the title of the bar
	 isLargeIcon - is the default icon LARGE or SMALL.

	 * */
	public OutlookBarItem( String barTitle, boolean isLargeIcon )
	{
		this._isLargeIcon = isLargeIcon;

		this._title = new VerticalTextLabel( barTitle );

		this._title.setBorder( SwingUtils.createRaisedBorder() );
		this._title.setHorizontalAlignment( SwingConstants.CENTER );

		this.setLayout( new BorderLayout() );
		this.add( this._title, BorderLayout.NORTH );

		this._layout = new ButtonPanelLayout( this );

		this._btnPanel.setLayout( this._layout );
		// The layout's orientation follows the icon size, and toggleIcon keeps the two in step.
		_layout.isVertical = this._isLargeIcon;

		this._scroll = new JScrollPane( this._btnPanel );
		this._btnPanel.setBackground( Color.gray );
		this._scroll.setBackground( Color.gray );
		this._btnPanel.addMouseListener( new PopupTriggerMouseAdapter(this) );

	}

	public JLabel getTitle()
	{
		return _title;
	}

	public void setForeground( Color color )
	{
		// Overridden setters can run from a superclass constructor before field initializers, so
		// the fields may still be null here. Colors go only to the button panel and the scroll
		// pane, not to this panel.
		if ( this._btnPanel != null )
		{
			this._btnPanel.setForeground( color );
		}
		if ( this._scroll != null )
		{
			this._scroll.setForeground( color );
		}
	}

	public void setBackground( Color color )
	{
		if ( this._btnPanel != null )
		{
			this._btnPanel.setBackground( color );
		}
		if ( this._scroll != null )
		{
			this._scroll.setBackground( color );
		}
	}

	void attachContent()
	{
		// Adding to CENTER replaces whatever BorderLayout held there. This method does no
		// revalidate or repaint.
		this.add( this._scroll, BorderLayout.CENTER );
	}

	void detachContent()
	{
		this.remove( this._scroll );
	}

	public ActionLabel addButton( String title, Icon icon )
	{
		// The single icon goes into the list that matches the current size, and the other list
		// gets null. After a toggle, such a button is rebuilt with a null icon.
		if ( this._isLargeIcon )
		{
			return this.addButton( title, icon, null );
		}
		return this.addButton( title, null, icon );
	}

	public ActionLabel addButton( String title, Icon icon1, Icon icon2 )
	{
		//keep a map of the icons that we were entered with
		this._largeIcons.add( icon1 );
		// Both lists grow on every call, even for null icons, so index i stays aligned with child
		// panel i.
		this._smallIcons.add( icon2 );

		VerticalTextLabel label = new VerticalTextLabel( title );
		JPanel panel = new JPanel();
		ActionLabel button;

		if ( this._isLargeIcon )
		{
			button = new LabelDelegatingButton( this, icon1, ( label ) );
		}
		else
		{
			button = new LabelDelegatingButton( this, icon2, label );
		}
		this.addLabeledButton( panel, button, label );
		return button;
	}

	private void addLabeledButton( JPanel panel, ActionLabel button, JLabel label )
	{
		this.addButtonEntry( panel, button, label, true );
	}

	private void addButtonEntry( JPanel panel, ActionLabel button, JLabel label, boolean isListenerConnected )
	{
		String value = SwingUtils.getStoredValue();
		panel.setOpaque( false );

		// toggleIcon passes false because it reuses a label that already has this color and
		// transparency.
		if ( isListenerConnected )
		{
			label.setForeground( Color.white.darker() );
			label.setOpaque( false );
		}
		panel.setLayout( new BorderLayout() );

		// With large icons the button sits on top and the label is centered below it. With small
		// icons the button is at the left and the label sits to its right, vertically centered.
		if ( this._isLargeIcon )
		{
			label.setHorizontalAlignment( SwingConstants.CENTER );
			label.setVerticalAlignment( SwingConstants.TOP );
			panel.add( button, BorderLayout.NORTH );
			panel.add( label, BorderLayout.CENTER );
			this._btnPanel.add( panel );
			if ( value != null )
			{
				button.setTransparent( true );
				label.addMouseListener( button );
				return;
			}
		}

		label.setVerticalAlignment( SwingConstants.CENTER );
		panel.add( button, BorderLayout.WEST );
		panel.add( label, BorderLayout.CENTER );
		this._btnPanel.add( panel );

		//set the button to be transparent;
		//select the entire panel when the label gets clicked
		button.setTransparent( true );
		// The label passes its mouse events to the button, so clicking the text acts like clicking
		// the icon.
		label.addMouseListener( button );

	}

	public void toggleIcon()
	{
		String value = SwingUtils.getStoredValue();
		// Takes a snapshot first, because re-adding panels below moves them to the end of the live
		// child list. Handling them in snapshot order keeps the original order.
		Component[] buttons = this._btnPanel.getComponents();

		//reverse the icon
		this._isLargeIcon = !this._isLargeIcon;
		this._layout.isVertical = this._isLargeIcon;

		// A button's panel holds the button at index 0 and the label at 1; a panel added through
		// addComponent holds one component and is only added again, which keeps its place.
		for ( int i = 0; i < buttons.length; ++i )
		{

			JPanel panel = (JPanel) buttons[ i ];
			if ( panel.getComponentCount() < 2 )
			{
				this._btnPanel.add( panel );
				continue;
			}
			JLabel label = (JLabel) panel.getComponent( 1 );
			// The old button's listeners are read before it is dropped, so its actions carry over
			// to the replacement.
			ActionLabel button = (ActionLabel) panel.getComponent( 0 );

			//we need to connect all my listeners up to this ...
			ActionListener[] listeners = button.getActionListeners();

			panel.remove( button );
			panel.remove( label );

			if ( value == null )
			{
				break;
			}

			ActionLabel newButton;
			if ( this._isLargeIcon == false )
			{
				// Index i is valid here because the icon lists run parallel to the children. The
				// button added at child 2 takes its icon from entry 2.
				newButton = new LabelDelegatingButton( this, (Icon) this._smallIcons.get( i ), label );
			}
			else
			{
				newButton = new LabelDelegatingButton( this, (Icon) this._largeIcons.get( i ), label );
			}

			//add any and all actionlisteners to the new button
			for ( int k = 0; k < listeners.length; ++k )
			{
				newButton.addActionListener( listeners[ k ] );
			}

			//we are no longer the passed mouse listener for the button
			//(ie the label delegates)
			label.removeMouseListener( button );

			// Passing false leaves the label's color and opacity as they are. The panel is added
			// to the button panel again, which moves it to the end in loop order.
			this.addButtonEntry( panel, newButton, label, false );

		}

		// Revalidates once, after all panels have been rebuilt.
		this.revalidate();
	}

	public void addComponent( JComponent comp )
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );

		// The component and its wrapper are both non-opaque, so the button panel's background
		// shows behind them.
		comp.setOpaque( false );
		panel.add( comp, BorderLayout.CENTER );
		panel.setOpaque( false );

		// no icons, so that the icons of the buttons after it keep the index of their panel
		this._largeIcons.add( null );
		this._smallIcons.add( null );
		this._btnPanel.add( panel );
	}

	public JPopupMenu getPopupMenu()
	{
		return this._popup;
	}

	public void setPopupMenu( JPopupMenu menu )
	{
		String value = SwingUtils.getStoredValue();
		this._popup = menu;
		// Any non-null menu turns the popup back on.
		if ( this._popup == null )
		{
			this._isPopuMenuEnabled = false;
			if ( value != null )
			{
				return;
			}
		}
		
		this._isPopuMenuEnabled = true;
	}

	public String toString()
	{
		return "OutlookBarItem:" + this._title.getText();
	}

	final void showPopupMenu( MouseEvent e )
	{

		if ( !this._isPopuMenuEnabled )
			return;

		// The menu is built lazily and stored, so later calls reuse it and getPopupMenu returns
		// it.
		if ( this._popup == null )
		{
			this._popup = this.createPopupMenu();
		}
		// The popup is placed at the event point, in the coordinates of the component that
		// received the event.
		this._popup.show( e.getComponent(), e.getX(), e.getY() );
	}

	/**
	 * One listener instance is shared by the menu entry.
	 */
	ActionListener _popupMenuListener = new IconToggleListener(this);

	private JPopupMenu createPopupMenu()
	{

		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem( "Toggle Icons" );
		item.addActionListener( this._popupMenuListener );
		menu.add( item );

		return menu;
	}

}

/*
 * Handles the mouse on an OutlookBar's tab buttons. Pressing a tab shows it lowered, moves the
 * content from the active item to the item that owns the pressed tab, makes that item active, then
 * lays out and repaints the bar. Releasing restores the raised border. Entering saves the bar's
 * cursor and shows the hand cursor, and exiting restores the saved one. The event source must be a
 * JComponent whose parent is an OutlookBarItem.
 */
package com.belvario;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

//==================================================
class TabItemMouseHandler extends MouseAdapter
//==================================================
{
	final OutlookBar outlookBar;

	// --------------------------------------------------------------------------------------------
	TabItemMouseHandler(OutlookBar v)
	// --------------------------------------------------------------------------------------------
	{
		outlookBar = v;
	}

	// --------------------------------------------------------------------------------------------
	public void mousePressed(MouseEvent e)
	// --------------------------------------------------------------------------------------------
	{
		((JComponent) e.getSource()).setBorder(SwingUtils.createLoweredBorder());

		// Detach the content of the previously active item.
		OutlookBarItem bi;
		// _activatedItem must not be null before the first press. Pressing the tab that is already
		// active detaches and reattaches the same item.
		outlookBar._activatedItem.detachContent();

		// Attach the content to the clicked item.
		bi = (OutlookBarItem) ((JComponent) e.getSource()).getParent();
		bi.attachContent();
		// change the active one to the clicked OutlookBarItem!
		outlookBar._activatedItem = bi;

		// Layout is redone and the bar repainted so the moved content shows at once.
		outlookBar.validate();
		outlookBar.revalidate();
		outlookBar.repaint();
	}

	// --------------------------------------------------------------------------------------------
	public void mouseReleased(MouseEvent e)
	// --------------------------------------------------------------------------------------------
	{
		((JComponent) e.getSource()).setBorder(SwingUtils.createRaisedBorder());
	}

	// --------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e)
	// --------------------------------------------------------------------------------------------
	{
	}

	// --------------------------------------------------------------------------------------------
	public void mouseEntered(MouseEvent e)
	// --------------------------------------------------------------------------------------------
	{
		// The saved cursor is replaced on each enter, so exit restores the cursor from just before
		// the latest enter.
		outlookBar._cursor = outlookBar.getCursor();
		outlookBar.setCursor(outlookBar._handCursor);
	}

	// --------------------------------------------------------------------------------------------
	public void mouseExited(MouseEvent e)
	// --------------------------------------------------------------------------------------------
	{
		outlookBar.setCursor(outlookBar._cursor);
	}
}

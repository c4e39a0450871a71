package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs carry a close box (all but one tab, given at construction) and a
 * popup menu to close one, the other or all tabs.
 */
public class TabPane extends JTabbedPane
{
	private final int _noCloseTabIndex;
	private Map _closeListeners = new HashMap();

	/**
	 * @param noCloseTabIndex index of the tab that gets no close box
	 */
	public TabPane(int noCloseTabIndex)
	{
		_noCloseTabIndex = noCloseTabIndex;
		updateUI();
	}

	public void updateUI()
	{
		// called by JTabbedPane's constructor before the index is set; that first UI is replaced
		setUI(new CloseableTabbedPaneUI(_noCloseTabIndex));
	}

	/**
	 * Registers the listener told when the tab at the index is closed.
	 */
	public synchronized void addCloseListener(Integer index, CloseOperationListener l)
	{
		_closeListeners.put(index, l);
	}

	/**
	 * Closes the tab at the index after telling its listener; e is the mouse event of a click on
	 * the close box, or null.
	 */
	public void fireCloseTabEvent(MouseEvent e, int index)
	{
		CloseOperationListener l = (CloseOperationListener) _closeListeners.remove(Integer.valueOf(index));
		if (l != null)
			l.closeOperation(e);
		removeTabAt(index);
	}
}

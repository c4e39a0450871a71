package com.belvario.split;

import java.awt.event.MouseEvent;

/**
 * Told when a NotifyingSplitBar is dragged or let go; bar is the bar that moved.
 */
public interface SplitBarListener
{
	void mouseDragged(MouseEvent e, Object bar);

	void mouseReleased(MouseEvent e, Object bar);
}

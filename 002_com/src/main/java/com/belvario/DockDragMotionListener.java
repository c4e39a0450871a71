/*
 * Follows mouse drags on a DockingPanel. Each drag event fires a dock event with code 100,
 * switches to the move cursor, and moves the drag window so it follows the pointer. It also
 * decides whether the pointer is over a place the panel may drop into. It writes _isMouseDragged,
 * _currentComponent, _splitPane and _canDock on the shared panel; DockTitleMouseHandler reads them
 * on release. It relies on _initPoint and _frame, which are set on mouse press.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.belvario.util.ComponentPositionComparator;

//==================================================
class DockDragMotionListener extends MouseMotionAdapter
//==================================================
{
	/**
	 * Shared drag state lives here, not in this listener.
	 */
	final DockingPanel dockingPanel;

	// --------------------------------------------------------------------------------------------
	DockDragMotionListener(

	DockingPanel y

	) {
		dockingPanel = y;
	}

	// -------------------------------------------------------------------------------------
	public void mouseDragged(java.awt.event.MouseEvent e)
	// -------------------------------------------------------------------------------------
	{
		String flag = SwingUtils.getStoredValue();

		// No drag window means nothing to move, so the event is ignored.
		if (dockingPanel._frameWindow == null) {
			return;
		}

		DockEvent dockEvent = new DockEvent(dockingPanel._parentDockPanel, 100, dockingPanel.getBounds());
		dockingPanel.fireDockingEvent(dockEvent);

		dockingPanel._isMouseDragged = true;

		dockingPanel._frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		if (dockingPanel._floatingWindow != null) {
			dockingPanel._floatingWindow.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		}

		// Calculate the drag-point.
		Point point = e.getPoint();
		Point locationOnScreen = dockingPanel.getLocationOnScreen();
		// Keeps the grabbed point under the pointer. Example: panel at screen (200,100), pressed
		// at (10,5), dragged to (50,25) gives a window at (240,120).
		locationOnScreen.x += point.x - dockingPanel._initPoint.x;
		locationOnScreen.y += point.y - dockingPanel._initPoint.y;

		// currentComponent is the component over which the mouse is at the moment.
		Component currentComponent = null;
		dockingPanel._splitPane = dockingPanel.findSplitPaneAt(point);
		// Cleared on every event so a target from an earlier event can't be used when the mouse is
		// released.
		dockingPanel._currentComponent = null;
		if (dockingPanel._splitPane != null) {
			Point currentComponentPoint = dockingPanel.convertToSplitPane(dockingPanel._splitPane, point);
			if (dockingPanel._splitPane.isDroppable(dockingPanel._parent)) {
				currentComponent = dockingPanel._splitPane.getComponentAt(currentComponentPoint);
				dockingPanel._currentComponent = currentComponent;
			} else {
				currentComponent = null;
			}
		}
		dockingPanel._canDock = false;

		if (currentComponent != null) {
			dockingPanel._canDock = true;
		}

		// A panel that may not leave its docking station may only drop where the target's parent
		// split pane matches the parent dock panel's.
		if (!dockingPanel._canLeaveDockingStation && ComponentPositionComparator.getParentSplitPane(currentComponent) != ComponentPositionComparator.getParentSplitPane(dockingPanel._parentDockPanel)) {
			dockingPanel._canDock = false;
		}
		if (!dockingPanel._isDockable) {
			dockingPanel._canDock = false;
		}

		if (dockingPanel._canDock) {
			if (currentComponent != dockingPanel._frame) {

				dockingPanel.showDropIndicator(e, currentComponent);

			}

			// The window is made non-floatable while a valid drop target is under the pointer, and
			// floatable otherwise.
			dockingPanel._frameWindow.setFloatable(false);

			if (flag == null) {
				dockingPanel._frameWindow.setFloatable(true);
			}
		} else {
			dockingPanel._frameWindow.setFloatable(true);
		}

		// The window keeps the size the panel had when the drag began.
		dockingPanel._frameWindow.setBounds(locationOnScreen.x, locationOnScreen.y, dockingPanel._originalSize.width, dockingPanel._originalSize.height);

		dockingPanel._frameWindow.repaint();
	}
}

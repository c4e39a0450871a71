/*
 * Handles the mouse on a docking panel's title area and drives the press, drag and release cycle
 * together with DockDragMotionListener, through fields on the shared DockingPanel. A press records
 * the grab point, parent split pane and frame, then starts the drag. The motion listener sets
 * _isMouseDragged, _currentComponent and _canDock. The release reads them to dock at the drop
 * point, float the panel under the pointer, or only schedule a refresh. A double click switches
 * between floating and docked.
 */
package com.belvario;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.belvario.util.ComponentPositionComparator;

//==================================================
class DockTitleMouseHandler extends MouseAdapter
//==================================================
{
	final DockingPanel dockingPanel;

	// ---------------------------------------------------------------------------------------------
	DockTitleMouseHandler(DockingPanel y)
	// ---------------------------------------------------------------------------------------------
	{
		dockingPanel = y;
	}

	// ---------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e)
	// ---------------------------------------------------------------------------------------------
	{
		// Saved so mouseReleased can restore the cursor after a drag.
		dockingPanel._oldCursor = dockingPanel.getCursor();

		String flag = SwingUtils.getStoredValue();

		// A double click docks a floating panel and floats a docked one.
		dockingPanel._isMouseDbClicked = false;
		// Any even click count counts as a double click, so four clicks switch the state again.
		if (e.getClickCount() % 2 == 0) {
			if (dockingPanel._isFloating) {
				// With a non-null stored value the method stops after docking; otherwise it goes
				// on to the floatable branch.
				dockingPanel.doDockAfterDbClicked();

				if (flag != null) {
					return;
				}

			}
			if (dockingPanel._isFloatable) {
				// _parent must be a DockPanel here or the cast throws ClassCastException.
				DockPanel dock = (DockPanel) dockingPanel._parent;
				// The last saved location and size are read before closing, and they place the new
				// floating window.
				Point p = dock._prevLocation;
				Dimension d = dock._prevSize;
				dock.closeInternal(false);
				// With no saved location, the panel floats at its parent's current screen
				// position.
				if (p == null) {
					dockingPanel.doFloat(dockingPanel._parent.getLocationOnScreen(), true, true, true);
					if (flag != null) {
						return;
					}
				}
				dockingPanel.doFloat(p, true, true, true);
				if (d != null) {
					dockingPanel._floatingWindow.setSize(d);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	public void mousePressed(java.awt.event.MouseEvent e)
	// ---------------------------------------------------------------------------------------------
	{
		// Do not start dragging, if the mouse has no permission to dock/float!
		if (!dockingPanel._isDraggable)
			return;

		// The grab offset, used while dragging and on release to keep the window aligned with the
		// pointer.
		dockingPanel._initPoint = e.getPoint();

		dockingPanel._parentSplitPane = ComponentPositionComparator.getParentSplitPane(dockingPanel._parent);

		dockingPanel._frame = ComponentPositionComparator.getParentFrame(dockingPanel._parent);

		dockingPanel.startDrag(e.getPoint());
	}

	// ---------------------------------------------------------------------------------------------
	public void mouseReleased(MouseEvent mouseEvent)
	// ---------------------------------------------------------------------------------------------
	{

		String flag = SwingUtils.getStoredValue();

		// A release without a drag is a plain click, so the panel is only shown again.
		if (!dockingPanel._isMouseDragged) {
			dockingPanel.scheduleShow();
			return;
		}

		dockingPanel.scheduleDock();

		// Reset so the next release without a drag is treated as a click.
		dockingPanel._isMouseDragged = false;

		// _frame was set on mouse press; this path runs only after a drag, so it is expected to be
		// set.
		dockingPanel._frame.setCursor(dockingPanel._oldCursor);
		if (dockingPanel._floatingWindow != null) {
			dockingPanel._floatingWindow.setCursor(dockingPanel._oldCursor);
		}

		Point point = mouseEvent.getPoint();

		Point originalParentOffset = dockingPanel._parent.getLocationOnScreen();
		Point currentClickPoint = null;

		// A drop onto the panel's own parent is not a real dock target; no dockAtPoint is done,
		// but update and show still run.
		boolean droppingInFloatingFrame = dockingPanel._currentComponent == dockingPanel._parent;

		// The drop point is only known while the mouse is over a component.
		if (dockingPanel._currentComponent != null) {
			currentClickPoint = ComponentPositionComparator.convertPoint(point, dockingPanel._parent, dockingPanel._currentComponent);
		}

		// If the panel can neither dock nor float, the drop is abandoned and the panel is just
		// refreshed and shown.
		if (dockingPanel._canDock || dockingPanel._isFloatable) {
			if (dockingPanel._canDock) {
				if (!droppingInFloatingFrame) {
					dockingPanel.dockAtPoint(currentClickPoint);
				}
				dockingPanel.scheduleUpdate();
				dockingPanel.scheduleShow();

				if (flag != null) {
					return;
				}

			}
			if (dockingPanel._isFloatable) {

				Point currentComponentOffset = originalParentOffset;

				// Screen location of the floating window.
				Point clickPoint = new Point(
					point.x + currentComponentOffset.x - dockingPanel._initPoint.x,
					point.y + currentComponentOffset.y - dockingPanel._initPoint.y);

				// A docked panel is first closed in its DockPanel; a panel that is already
				// floating is only moved.
				if (!dockingPanel._isFloating) {
					DockPanel parentDockPanel = (DockPanel) dockingPanel._parent;
					parentDockPanel.closeInternal(false);
				}

				dockingPanel.doFloat(clickPoint, !dockingPanel._isFloating, !droppingInFloatingFrame, !dockingPanel._isFloating);
			}
		} else {
			dockingPanel.scheduleUpdate();
			dockingPanel.scheduleShow();
		}
	}

}

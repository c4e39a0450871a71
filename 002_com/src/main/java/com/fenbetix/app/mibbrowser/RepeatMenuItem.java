/*
 * Menu item used as a MenuScroller arrow. It shows the arrow icon in both the enabled and disabled
 * states, and drives an ActionTimer that starts when the item becomes armed and stops when it is
 * disarmed. Mouse enter and exit events are relayed to the mouse listeners the item already had
 * when it was built.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Menu item that runs a repeating timer while it is armed, used to scroll the menu.
*/
class RepeatMenuItem extends JMenuItem implements MouseListener, ChangeListener {

        private ActionTimer timer;
        private MouseListener[] mouseListeners;

        public RepeatMenuItem(MenuScroller _outer, ArrowIcon icon, int interval) {
            super();
            setIcon(icon);
            setDisabledIcon(icon);

            timer = new ActionTimer(_outer, interval, _outer.interval);
            // Captured before this item registers itself, so the array holds only the listeners
            // installed by then and never this object.
            mouseListeners = getMouseListeners();
	    addMouseListener(this);
            addChangeListener(this);
        }

        public void setInterval(int interval) {
            timer.setDelay(interval);
        }

        @Override
        public void mouseClicked(MouseEvent ev) {
	}
        @Override
        public void mousePressed(MouseEvent ev) {
	}
        @Override
        public void mouseReleased(MouseEvent ev) {
	}

	@Override
	public void mouseEntered(MouseEvent ev) {
	    for (int i = 0; i < mouseListeners.length; i++) {
		mouseListeners[i].mouseEntered(ev);
	    }
	}

	@Override
	public void mouseExited(MouseEvent ev) {
	    for (int i = 0; i < mouseListeners.length; i++) {
                mouseListeners[i].mouseExited(ev);
	    }
	}

        @Override
        public void stateChanged(ChangeEvent ev) {
	    // Each branch tests isRunning first, so repeated change events while the item is armed do
	    // not restart the timer, and events while it is disarmed do not stop it again.
	    if (isArmed() && !timer.isRunning())
		timer.start();
	    if (!isArmed() && timer.isRunning())
		timer.stop();
	}
}

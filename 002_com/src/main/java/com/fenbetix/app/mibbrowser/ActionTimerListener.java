/*
 * Moves a MenuScroller's first visible index by a fixed step each time its action fires, then
 * redraws the menu so the new range shows.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTimerListener
    implements ActionListener
{

    ActionTimerListener(MenuScroller menuScroller, int step)
    {
        scroller = menuScroller;
        increment = step;
    }

    public void actionPerformed(ActionEvent event)
    {
        scroller.firstIndex += increment;
        scroller.refreshMenu();
    }

    int increment;
    final MenuScroller scroller;
}

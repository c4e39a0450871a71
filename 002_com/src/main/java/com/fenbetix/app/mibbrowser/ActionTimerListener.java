package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTimerListener
    implements ActionListener
{

    ActionTimerListener(MenuScroller menuscroller1, int i)
    {
        scroller = menuscroller1;
        increment = i;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Each tick moves the first visible index by the increment and then redraws the menu. The
        // index is not range-checked here.
        scroller.firstIndex += increment;
        scroller.refreshMenu();
    }

    int increment;
    final MenuScroller scroller;
}

/*
 * Forwards show and hide notices from both a JMenu and a JPopupMenu to one MenuScroller. Selection
 * and will-become-visible call onMenuShown, while deselection, cancellation and
 * will-become-invisible all call onMenuHidden. One instance can therefore be registered on either
 * kind of menu.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuVisibilityListener
    implements MenuListener, PopupMenuListener
{

    PopupMenuVisibilityListener(MenuScroller menuScroller)
    {
        scroller = menuScroller;
    }

    public void menuSelected(MenuEvent e)
    {
        scroller.onMenuShown();
    }

    public void menuDeselected(MenuEvent e)
    {
        scroller.onMenuHidden();
    }

    public void menuCanceled(MenuEvent e)
    {
        scroller.onMenuHidden();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        scroller.onMenuShown();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        scroller.onMenuHidden();
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        scroller.onMenuHidden();
    }

    final MenuScroller scroller;
}

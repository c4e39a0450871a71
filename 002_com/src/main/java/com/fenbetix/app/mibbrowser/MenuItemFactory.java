package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.SizedBlankIcon;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** Menu items with translated text, for the browser's menus and the trap receiver's. */
public class MenuItemFactory {

    public static JMenuItem createMenuItem(JMenu parent, String text) {
        return parent.add(createMenuItem(text));
    }

    /**
     * This form sets no icon, so its text can be out of line with icons in menus built by the
     * icon-aware form.
     */
    public static JMenuItem createMenuItem(String text) {
        String menuText = MibBrowserUtil.getString(text);
        JMenuItem menuItem = new JMenuItem(menuText);
        menuItem.setHorizontalAlignment(2);
        menuItem.setHorizontalTextPosition(4);
        return menuItem;
    }

    /**
     * The parent form adds the item to the menu and returns it, so callers can still add listeners
     * and accelerators.
     */
    public static JMenuItem createMenuItem(JMenu parent, String text, String iconFileName) {
        return parent.add(createMenuItem(text, iconFileName));
    }

    public static JMenuItem createMenuItem(String text, String iconFileName) {
        String menuText = MibBrowserUtil.getString(text);
        JMenuItem menuItem = new JMenuItem(menuText);
        // Items without an icon get an empty icon, so their text lines up with items that do have
        // icons.
        if (iconFileName != null) {
            Icon icon = MibBrowserUtil.getImage(iconFileName);
            menuItem.setIcon(icon);
        } else {
            menuItem.setIcon(new SizedBlankIcon(16, 16));
        }
        menuItem.setHorizontalTextPosition(4);
        menuItem.setHorizontalAlignment(2);
        return menuItem;
    }
}

package com.fenbetix.app.mibbrowser;

/** Menu items with translated text, for the trap receiver's menus: BrowserMenus' createMenuItem forms. */
public class MenuItemFactory extends BrowserMenus {
}

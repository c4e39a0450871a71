package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Lets a long menu scroll: while it is shown, only scrollCount of its items are in the menu,
 * between arrow items that move them while the mouse rests on them. The first topFixed and the
 * last bottomFixed items always stay.
 */
public class MenuScroller {
	int firstIndex;
	int interval;
	private final JPopupMenu _menu;
	private final int _scrollCount;
	private final int _topFixed;
	private final int _bottomFixed;
	private final RepeatMenuItem _up;
	private final RepeatMenuItem _down;
	private Component[] _items;

	public static MenuScroller setScrollerFor(JMenu menu, int scrollCount, int interval, int topFixed, int bottomFixed) {
		return new MenuScroller(menu.getPopupMenu(), scrollCount, interval, topFixed, bottomFixed);
	}

	private MenuScroller(JPopupMenu menu, int scrollCount, int interval, int topFixed, int bottomFixed) {
		_menu = menu;
		_scrollCount = scrollCount;
		this.interval = interval;
		_topFixed = topFixed;
		_bottomFixed = bottomFixed;
		_up = new RepeatMenuItem(this, ArrowIcon.UP, -1);
		_down = new RepeatMenuItem(this, ArrowIcon.DOWN, 1);
		menu.addPopupMenuListener(new PopupMenuVisibilityListener(this));
	}

	void onMenuShown() {
		_items = _menu.getComponents();
		refreshMenu();
	}

	/** Puts every item back, so the menu can be changed while it is hidden. */
	void onMenuHidden() {
		if (_items == null)
			return;
		_menu.removeAll();
		for (int i = 0; i < _items.length; i++)
			_menu.add(_items[i]);
		_items = null;
	}

	void refreshMenu() {
		if (_items == null)
			return;
		int scrollable = _items.length - _topFixed - _bottomFixed;
		if (scrollable <= _scrollCount)
			return;
		firstIndex = Math.max(_topFixed, Math.min(firstIndex, _topFixed + scrollable - _scrollCount));
		_menu.removeAll();
		for (int i = 0; i < _topFixed; i++)
			_menu.add(_items[i]);
		_up.setEnabled(firstIndex > _topFixed);
		_menu.add(_up);
		for (int i = firstIndex; i < firstIndex + _scrollCount; i++)
			_menu.add(_items[i]);
		_down.setEnabled(firstIndex + _scrollCount < _topFixed + scrollable);
		_menu.add(_down);
		for (int i = _items.length - _bottomFixed; i < _items.length; i++)
			_menu.add(_items[i]);
		_menu.pack();
	}
}

package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * This interface is invoked when the mouse clicked outside a PopupMenu.
 */
public interface PopupOutsideListener extends EventListener {
	
	/**
	 * This event is triggered when the mouse button is clicked outside the
	 * PopupMenu that you attached to.
     * 处理弹出菜单外围的鼠标点击事件
	 * @param e the mouse event
	 */
	public void popupOutsideOperation(MouseEvent e);
	
}

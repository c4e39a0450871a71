package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * A Double Click Listener indicates that how to handle the double click event.
 */

public
interface DoubleClickListener extends EventListener {

	/**
	 * Does operation after sensing the double click event.
	 * @param me Mouse Event.
	 */

	public void doubleClickOperation(MouseEvent me);

}

package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Interface for listen the close operation.
 */
public interface CloseOperationListener extends EventListener
{

	/**
	 * Called with the mouse event that triggered the close.
	 */
	public void closeOperation(MouseEvent e);
}

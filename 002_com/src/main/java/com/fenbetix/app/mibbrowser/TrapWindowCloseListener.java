/*
 * Close listener for the trap window whose closeOperation does nothing, so closing runs no extra
 * cleanup here.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class TrapWindowCloseListener implements CloseOperationListener {
	private final TrapReceiverPanel panel;

	TrapWindowCloseListener(TrapReceiverPanel panel) {
		this.panel = panel;
	}

	@Override
	public void closeOperation(MouseEvent e) {
	}
}

package com.belvario;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class StatusBarFrame extends JFrame {

	/**
	 * Constructor
	 */
	public StatusBarFrame() {

	}

	/**
	 * Add a status bar to the content pane
	 * 
	 * @param statusBar
	 */
	public void addStatusBar(StatusBar statusBar) {
		// The status bar takes the SOUTH slot; this reference is what the other status bar methods
		// act on.
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		_statusBar = statusBar;
	}

	public StatusBar getStatusBar() {
		return _statusBar;
	}

	/**
	 * Adds the text to the foreground of StatusBar if added. if specified text
	 * does not start with &lt;html, it's whitespace is added to give it
	 * some distance from the edge of the component.
	 * 
	 * @param message
	 *            <b>String</b>
	 */
	public void setStatusMessage(String message) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		if (_statusBar != null && message != null) {
			// HTML messages are passed unchanged, because a leading space would stop Swing
			// treating them as HTML.
			if (message.startsWith("<html")) {
				_statusBar.setStatusMessage(message);
				if (!initialRestore) {
					return;
				}
			}
			_statusBar.setStatusMessage(" " + message);
		}
	}

	/**
	 * removes the StatusBar from the content pane and return the instance.
	 * 
	 * @return _statusBar <b>StatusBar</b>
	 */
	public StatusBar removeStatusBar() {
		if (_statusBar == null)
			return null;
		// The reference is kept so restoreStatusBar() can add the same instance back later.
		getContentPane().remove(_statusBar);
		_statusBar.setVisible(false);
		return _statusBar;
	}

	/**
	 * re-adds the StatusBar to the content pane if it was removed.
	 */
	public void restoreStatusBar() {
		if (_statusBar == null)
			return;
		_statusBar.setVisible(true);
		getContentPane().add(_statusBar, BorderLayout.SOUTH);
	}

	public boolean isStatusBarVisible() {
		if (_statusBar == null)
			return false;
		return _statusBar.isVisible();
	}

	public void setExitOnClose() {
		_windowAdapter = new ExitOnCloseAdapter(this);
		addWindowListener(_windowAdapter);
	}

	/**
	 * disables close button
	 */
	public void disableCloseButton() {
		// Also drops the exit listener from setExitOnClose(), so closing the window does nothing.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (_windowAdapter != null) {
			removeWindowListener(_windowAdapter);
			_windowAdapter = null;
		}
	}

	/**
	 * centers frame on screen
	 */
	public void centerOnScreen() {
		// Hidden while moving, then set back to its old visibility. A 800x600 frame on a 1920x1080
		// screen goes to (560, 240).
		boolean isVisible = isVisible();
		setVisible(false);
		Dimension dialogSize = null;
		Dimension screenSize = null;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialogSize = getSize();
		int screenHeight = screenSize.height / 2;
		int screenWidth = screenSize.width / 2;
		int dialogHeight = dialogSize.height / 2;
		int dialogWidth = dialogSize.width / 2;
		int offsetY = screenHeight - dialogHeight;
		int offsetX = screenWidth - dialogWidth;
		setLocation(offsetX, offsetY);
		setVisible(isVisible);
	}

	StatusBar _statusBar;
	WindowAdapter _windowAdapter;
}

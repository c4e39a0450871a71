package com.fenbetix.app.mibbrowser.chart;

import java.io.Serializable;

import com.fenbetix.util.CloseOperationListener;

/**
 * A component whose sessions can be ended and which supplies a close listener.
 */
public interface SessionContainer extends Serializable {

	/**
	 * Ends every open session held by the container.
	 */
	void endAllSessions();

	/**
	 * @return the CloseOperationListener
	 */
	CloseOperationListener getCloseListener();

}

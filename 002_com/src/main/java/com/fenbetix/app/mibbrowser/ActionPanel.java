/*
 * Wraps a DeviceComparison as a BasePanel and hands out a close listener of this package's
 * CloseOperationListener type, bound to the panel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

/**
 * A panel bound to an action.
 *
 */
class ActionPanel extends BasePanel
{		
	DeviceComparison _action;
	public ActionPanel(DeviceComparison action)
	{
		_action = action;		
	}

	public CloseOperationListener getCloseListener()
	{		
		return new com.fenbetix.app.mibbrowser.CloseOperationListener(this);
	}	
}

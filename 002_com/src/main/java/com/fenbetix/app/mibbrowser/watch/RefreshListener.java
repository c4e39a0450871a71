package com.fenbetix.app.mibbrowser.watch;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 *
 * The ActionListener for the toolbar and menu <Refresh> buttons.
 *
 */
public class RefreshListener implements ActionListener
{
	WatchPanel _view;

    /**
     * Constructor for the RefreshListener
     *
     * @param view -- The WatchPanel that is the parent.
     */
	public RefreshListener(WatchPanel view)
	{
		_view = view;
	}

    /**
     * The behavior when the <Refresh> button is toggled
     *
     * @param ae
     *           -- The ActionEvent
     */
	public void actionPerformed(ActionEvent ae)
	{
		refreshNow();
	}
	
	/**
	 * The previous cursor is restored in finally, so the wait cursor is cleared even if rebuilding
	 * the panel throws.
	 */
	public void refreshNow(){
		Cursor cr = _view.getCursor();
		_view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			_view.recreateCenterPanel();
		}
		finally
		{
			_view.setCursor(cr);
		}
	}
}

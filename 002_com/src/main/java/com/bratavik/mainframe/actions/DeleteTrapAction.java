/*
 * A menu action, labelled with the common delete text, that asks the shared trap receiver frame to
 * delete a trap. Which trap is deleted is decided by that frame.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.trapreceiver.TrapReceiverFrame;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class DeleteTrapAction extends SystemAction implements Presenter.Menu
{
	@Override
	public String getName()
	{
		return ICommonBundle.DELETE;
	}

	@Override
	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}
	
	@Override
	public JMenuItem getMenuPresenter()
	{
		return ActionPresenterProvider.getDefault().createMenuPresenter(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// No confirmation or enablement check happens here; each invocation goes straight to the
		// frame.
		TrapReceiverFrame.getInstance().deleteTrap();
	}
}

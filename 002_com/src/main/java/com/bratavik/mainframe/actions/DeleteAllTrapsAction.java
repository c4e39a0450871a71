/*
 * A menu action that calls hideAll on the shared trap receiver frame instance. Its label comes
 * from the delete-all-traps bundle entry.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.trapreceiver.TrapReceiverFrame;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class DeleteAllTrapsAction extends SystemAction implements Presenter.Menu
{

	@Override
	public String getName()
	{
		return NbBundle.getMessage(DeleteAllTrapsAction.class, "actions_delete_all_trap"); //$NON-NLS-1$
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

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Acts on whatever the singleton frame currently holds. No confirmation is asked before
		// the call.
		TrapReceiverFrame.getInstance().hideAll();
	}

}

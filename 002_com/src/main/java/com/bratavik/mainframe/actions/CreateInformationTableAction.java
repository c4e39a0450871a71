/*
 * A menu action that opens the nodes information dialog over the main frame, centred and
 * resizable.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.nodes.NodesInfoDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class CreateInformationTableAction extends SystemAction
	implements Presenter.Menu
{
	/**
	 * Resolved once when the class initialises, not on each getName call.
	 */
	private static final String NAME = NbBundle.getMessage(
			CreateInformationTableAction.class, "actions_information_table");

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		NodesInfoDialog dialog = new NodesInfoDialog(Startup.getFrame(), true);
		// Packing before centring gives the dialog its final size, so the position is computed
		// from the real width and height. Showing comes last, after all settings are applied.
		dialog.pack();
		SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setResizable(true);
		dialog.setVisible(true);
	}

	@Override
	public JMenuItem getMenuPresenter()
	{
		return ActionPresenterProvider.getDefault().createMenuPresenter(this);
	}
}

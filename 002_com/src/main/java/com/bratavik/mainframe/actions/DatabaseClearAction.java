/*
 * A menu action, enabled on initialisation, that opens the database-clearing dialog centred over
 * the main frame.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.trapreceiver.DBClearDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class DatabaseClearAction extends SystemAction implements Presenter.Menu
{
	@Override
	public String getName()
	{
		return NbBundle.getMessage(DatabaseClearAction.class, "actions_database_data");
	}

	@Override
	public HelpCtx getHelpCtx()
	{
	       return HelpCtx.DEFAULT_HELP;
	}
	
    public JMenuItem getMenuPresenter()
    {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    @Override
	public void actionPerformed(ActionEvent e)
	{
    	DBClearDialog dialog = new DBClearDialog(Startup.getFrame(), true);
		// No pack call is made here, so centring uses the size the dialog has right after
		// construction.
		SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
	}
	
	@Override
	protected void initialize()
	{
		super.initialize();
		// The action is enabled as soon as it is initialised, so the menu item is available
		// without any selection or permission check in this class.
		setEnabled(true);
	}
	
    protected boolean isAllowed()
    {
    	return false;
    }

}

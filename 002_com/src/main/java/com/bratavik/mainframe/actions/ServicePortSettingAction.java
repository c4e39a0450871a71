/*
 * Menu action that opens a service port settings dialog owned by the main frame, packed to its
 * content and centred on that owner.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ServicePortDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * This class will be used as action when set service port.
 */
public class ServicePortSettingAction extends SystemAction implements Presenter.Menu
{

	public ServicePortSettingAction() {
	}
	
	@Override
	public String getName() {
		// The label is fixed text, not a bundle lookup.
		return "Service Port"; 
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ServicePortDialog dialog = new ServicePortDialog(Startup.getFrame(),"Service Port Setting",true);   		
		dialog.pack();
		dialog.showCenterOnOwner();
	}

	@Override
	public JMenuItem getMenuPresenter() {
		// Builds a plain menu item bound to this action instead of using the platform presenter
		// provider, so the item takes its text and enabled state from this action.
		return new JMenuItem(this);
	}

}

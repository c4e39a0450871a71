/*
 * Menu action that opens an SMTP server settings dialog owned by the main frame. The action is
 * enabled at initialization, and each click builds a fresh dialog, centres it on the main frame
 * and shows it.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.trapreceiver.SMTPServerDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * This class will be used as action of configuring smtp server.
 */
public class SMTPServerAction extends SystemAction implements Presenter.Menu {
    JFrame _frame = null;
   
    public String getName() {
        return NbBundle.getMessage(SMTPServerAction.class, "actions_smtpserver_config");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent evt) {    		
	// A new dialog is built on every click with the main frame as owner, and it is centred on that
	// frame before it is made visible.
	SMTPServerDialog dialog = new SMTPServerDialog(Startup.getFrame(),true);                
	SwingUtil.centerOnFrame(Startup.getFrame(),dialog);                
	dialog.setVisible(true);    		      
    }

    protected void initialize() {
        super.initialize();
        // The action is enabled from the moment the framework initializes it.
        setEnabled(true);
    }

    protected boolean asynchronous() {
        return false;
    }
}

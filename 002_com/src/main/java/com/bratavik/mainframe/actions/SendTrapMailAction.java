/*
 * Menu action that asks the single trap receiver window to send mail. It takes its label from a
 * common bundle constant rather than a resource bundle key.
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

/**
 * This class will be used as send trap mail.
 */
public class SendTrapMailAction extends SystemAction implements Presenter.Menu {
	
    public String getName() {
        return ICommonBundle.SEND_MAIL;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    public void actionPerformed(ActionEvent e) {		
        // The shared receiver frame is fetched on every click and does the sending.
        TrapReceiverFrame.getInstance().sendMail(); 
    }
}

/*
 * Menu action that opens the trap receiver options dialog, named by the
 * ICommonBundle.TRAP_RECEIVER constant rather than a bundle lookup.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.trapreceiver.OptionsFrame;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public final class TrapConfigAction extends SystemAction implements Presenter.Menu {
    public TrapConfigAction() {
    }

    public String getName() {
        return ICommonBundle.TRAP_RECEIVER;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent evt) {
        // An unreachable server ends the action silently, with no dialog or message.
        if (!JNDIClient.isServerReachable()) {
            return;
        }
        // A dialog is opened, centred on the screen, only when OptionsFrame reports none exists;
        // otherwise nothing happens, and an open one is not brought forward.
        if (!OptionsFrame.getIsExist()) {
            JDialog dlg1 = new OptionsFrame();

            SwingUtil.centerOnScreen(dlg1);
            dlg1.setVisible(true);
        }
    }
}

/*
 * Menu action that lets the user describe an error and passes it on. A report dialog owned by the
 * main frame is shown at 400 by 300, centred on its owner. Only if it ends with OK is its
 * description sent to the system status invoker.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.ReportErrorDialog;
import com.bratavik.mainframe.util.SystemStatusMBeanInvoker;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * This class will be used as action when reporting error.
 */
public class ReportErrorAction extends SystemAction implements Presenter.Menu {

    @Override
    public String getName() {
        return getBundleString("action_reportError");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        ReportErrorDialog dialog = new ReportErrorDialog(Startup.getFrame());
        dialog.setSize(400, 300);
        dialog.showCenterOnOwner();
        
        // The result is read after showCenterOnOwner returns, and a dialog not confirmed with OK
        // sends nothing.
        if (dialog.isOk()) {
            SystemStatusMBeanInvoker.reportError(dialog.getDescription());
        }
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    /**
     * Resolves the given key in this class's resource bundle.
     */
    private static String getBundleString(String key) {
        return NbBundle.getMessage(ReportErrorAction.class, key);
    }
}

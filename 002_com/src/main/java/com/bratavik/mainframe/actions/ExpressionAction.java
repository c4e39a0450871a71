/*
 * Menu action that opens the expression management dialog over the main frame. It first calls
 * resetProbe on the client proxy singleton and does nothing if that returns false. Otherwise it
 * builds the dialog with the action's name and five fixed flags.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.expression.ManageExpressionDialog;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ExpressionAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(ExpressionAction.class,
                "actions_expression");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent arg0) {
        // A false result from resetProbe ends the action, so the dialog opens only after the probe
        // has been reset.
        if ( ! ClientProxy.getInstance().resetProbe()) {
            return;
        }
        // The new dialog is not kept in a field or variable; this method does nothing more with
        // it.
        new ManageExpressionDialog(
                Startup.getFrame(),
                getName(),
                true,
                true,
                true,
                false,
                false);
    }

    @Override
    protected void initialize() {
        // The action is enabled as soon as it is initialized, so its menu item can be used without
        // any selection or context.
        super.initialize();
        setEnabled(true);
    }

    protected boolean isAsynchronous() {
        return false;
    }

    public JMenuItem getMenuPresenter() {
        // The menu item is created from this action, so its label comes from getName.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
}

/*
 * Menu action that shows a new permissions dialog each time it is invoked, labelled from the
 * bundle key actions_permissions.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.login.PermissionsDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public final class PermissionsAction extends SystemAction implements Presenter.Menu {
  
  public String getName() {
    return NbBundle.getBundle(PermissionsAction.class).
    getString("actions_permissions");
  }
  
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }
  
  public JMenuItem getMenuPresenter() {
    return ActionPresenterProvider.getDefault().createMenuPresenter(this);
  }
  
  public void actionPerformed(ActionEvent ev) {
    PermissionsDialog permDlg = new PermissionsDialog();
    // A fresh dialog object is created on every invocation, so no dialog instance is reused
    // between calls.
    permDlg.show();
  }
  
  @Override
protected void initialize() {
    super.initialize();
    // The action is enabled explicitly after the superclass initialization, so the entry is
    // available from the start whatever default was set there.
    setEnabled(true);
  }
  
}

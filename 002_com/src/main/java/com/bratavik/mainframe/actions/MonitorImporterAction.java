/*
 * Menu entry whose label is read from the actions_importmonitor key and which is shown through the
 * platform's default menu presenter.
 */
package com.bratavik.mainframe.actions;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MonitorImporterAction extends SystemAction implements Presenter.Menu {
  @Override
public String getName() {
    // The bundle is looked up relative to MonitorGraphAction, and since both classes share one
    // package the same bundle file is read.
    return NbBundle.getMessage(MonitorGraphAction.class, "actions_importmonitor");
  }

  @Override
public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
public JMenuItem getMenuPresenter() {
    return ActionPresenterProvider.getDefault().createMenuPresenter(this);
  }

  public void actionPerformed(ActionEvent event) {

  }

}

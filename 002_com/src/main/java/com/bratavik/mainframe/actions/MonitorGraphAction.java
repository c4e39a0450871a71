/*
 * Menu action that opens the monitor graph chooser for the main client. Its name comes from the
 * bundle key actions_monitorgraph and its icon from the actions image folder.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MonitorGraphAction extends SystemAction implements Presenter.Menu {
  @Override
public String getName() {
    return NbBundle.getMessage(MonitorGraphAction.class, "actions_monitorgraph");
  }

  @Override
public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  protected String iconResource() {
    return SwingUtil.getImageAbsoluteFileName("actions/monitorgraph.gif");
  }

  @Override
public JMenuItem getMenuPresenter() {
    // The item is built from this action by the platform's default presenter provider, so it
    // reflects the action's name, icon and enabled state and calls actionPerformed when chosen.
    return ActionPresenterProvider.getDefault().createMenuPresenter(this);
  }

  @Override
public void actionPerformed(ActionEvent event) {
    DialogProvider.createMonitorGraphChooser(MainClient.getInstance());
  }

}

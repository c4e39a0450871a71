/*
 * Menu action that opens the monitors snapshot viewer. Its label comes from the key
 * actions_monitorsSnapshot through AddMonitorAction's bundle, and its item from the platform's
 * default presenter.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.performance.MonitorsSnapshotViewer;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MonitorsSnapshotAction extends SystemAction implements Presenter.Menu {

  @Override
public String getName() {
    return NbBundle.getMessage(AddMonitorAction.class, "actions_monitorsSnapshot");
  }

  @Override
public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
public JMenuItem getMenuPresenter() {
    return ActionPresenterProvider.getDefault().createMenuPresenter(this);
  }

  public void actionPerformed(ActionEvent e) {
	  // All work goes to the static openSnapshot call, and the event argument is not used.
	  MonitorsSnapshotViewer.openSnapshot();
	}

}

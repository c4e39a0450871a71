/*
 * Menu action that opens the performance configuration dialog for the main client, but only after
 * the client proxy reports that the probe was reset.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.DialogProvider;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class PerformanceConfigAction extends SystemAction implements Presenter.Menu {
  private static final String NAME = ICommonBundle.PERFORMANCE;

  public PerformanceConfigAction() {
  }

  public String getName() {
    return NAME;
  }

  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
public JMenuItem getMenuPresenter() {
    return ActionPresenterProvider.getDefault().createMenuPresenter(this);
  }

  public void actionPerformed(ActionEvent e) {
    // stop unless the probe could be reset
    if (!ClientProxy.getInstance().resetProbe())
        return;
    // This line is reached only when resetProbe returned true; a false result leaves the dialog
    // unopened and shows no message to the user.
    DialogProvider.createPerformanceConfigDialog(MainClient.getInstance());
  }

}

package com.bratavik.mainframe.actions;

import com.fenbetix.app.mibbrowser.TraceRoutePanel;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

/**
 * This class is responsible for displaying a Ping dialog for one host.
 */
@SuppressWarnings("serial")
public class PingNodeAction extends AbstractAction implements Presenter.Menu {
  private String _host;
  /**
   * Create action for specified host
   * @param host host address
   */
  public PingNodeAction(String host) {
    // The label is always "Ping", whatever the host.
    super("Ping");
    _host = host;
  }
  
  /**
   * Display ping dialog and start the ping
   * @param ev ActionEvent
   */
  public void actionPerformed(ActionEvent ev) {
    JDialog dlg = new JDialog();
    TraceRoutePanel osp = new TraceRoutePanel(dlg, "Ping");
    dlg.getContentPane().add(osp);
    // The address is set before the dialog is shown and before the ping starts.
    osp.setAddress(_host);
    dlg.setSize(400, 300);
    SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
    // A JDialog created with no arguments is not modal, so setVisible returns and the ping starts
    // while the dialog is on screen.
    dlg.setVisible(true);
    // The ping is started with a null event.
    osp.actionPerformed(null);
  }
  
  public JMenuItem getMenuPresenter() {
    JMenuItem presenter = new JMenuItem(this);
    return presenter;
  }
}

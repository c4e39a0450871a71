package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.PingOrTraceDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class is responsible for displaying {@link com.bratavik.mainframe.util.PingOrTraceDialog
 * PingOrTrace} dialog when user select Ping or Trace Route item in popup menu.
 */
@SuppressWarnings("serial")
public class PingOrTraceAction extends AbstractAction {
  /**
   * The type string is the action label, the dialog title and the dialog's mode.
   */
  public static final String PING = "Ping";
  public static final String TRACE = "Trace Route";

  private String _type;
  private String _ipAddress;
  /**
   * The probe the ping or trace runs from. It is checked for activity before each run.
   */
  private long _probeID;
  /**
   * Create action for specified host
   * @param type Type of action {@link #PING} or {@link #TRACE} route
   * @param ipAddress host address
   * @param probeID probe ID
   */
  public PingOrTraceAction(String type, String ipAddress, long probeID) {
    super(type);
    _ipAddress = ipAddress;
    _type = type;
    _probeID = probeID;
  }
  
  /**
   * Perform interactive action - display dialog
   * @param type Type of action {@link #PING} or {@link #TRACE} route
   * @param ipAddress host address
   * @param probeID probe ID
   */
  public static void performAction(String type, String ipAddress, long probeID) {
    // Unlike actionPerformed, this does not check whether the probe is active, so callers must do
    // that themselves.
    PingOrTraceDialog dlg = new PingOrTraceDialog(Startup.getFrame(), type,
                                    Startup.getGlobalCallbackClient(), probeID);
    dlg.setTitle(type);
    dlg.setSize(400, 300);
    SwingUtil.centerOnFrame(com.bratavik.mainframe.Startup.getFrame(), dlg);
    // If the dialog is modal, setAddress and perform run only after it has been closed.
    dlg.setVisible(true);
    dlg.setAddress(ipAddress);
    dlg.perform();
  }
  
  /**
   * Display dialog if the probe is active
   * @param ev ActionEvent
   */
  public void actionPerformed(ActionEvent ev) {
    // check probe activity
    if (!ClientProxy.getInstance().isActive(_probeID))
        return;
    // Reached only for an active probe. An inactive probe ends the action silently.
    performAction(_type, _ipAddress, _probeID);
  }
}

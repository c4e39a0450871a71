/*
 * Opens the agent properties dialog for a watch item, using the address typed in the dialog's
 * agent IP field. A blank address only shows an error. Otherwise the trimmed address is written
 * into the watch item's AgentProperties before the properties dialog is built from them and shown
 * centred near the top of the main frame.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AgentPropertiesListener implements ActionListener {
  private JDialog _parent;
  private JTextField _agentIP;
  private WatchItem _watchItem;

  public AgentPropertiesListener(JDialog parent, JTextField agentIP, WatchItem watchItem) {
    this._parent = parent;
    this._agentIP = agentIP;
    this._watchItem = watchItem;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    String address = this._agentIP.getText().trim();
    if (address.trim().length() == 0) {
      // Message type 0 is JOptionPane.ERROR_MESSAGE.
      JOptionPane.showMessageDialog(this._parent, MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."), "Message", 0);
    } else {
      this._watchItem.getAgentProperties().setIPAddress(address);
      AgentPropertiesDialog propertiesDialog = new AgentPropertiesDialog(this._parent, true, false, this._watchItem.getAgentProperties());
      SwingUtils.centerOnFrameTop(AppContext.getFrame(), propertiesDialog);
      propertiesDialog.setVisible(true);
    }
  }
}

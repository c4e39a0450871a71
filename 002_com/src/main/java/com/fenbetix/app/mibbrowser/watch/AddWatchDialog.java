/*
 * Shows the watch editor for creating a watch rather than changing one. It builds the base dialog
 * without loading a table row, which adds the row for other agents. It titles itself with the
 * addresses of the agents picked in the main address combo and hides the agent field, label and
 * button. Ok goes to an AddWatchItemListener fed with the dialog's fields.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.awt.event.ActionListener;

public class AddWatchDialog
  extends WatchItemDialog
{
  public AddWatchDialog(Frame f, boolean modal)
  {
    super(f, modal, false);
    
    int[] guard = WatchItem.getGuard();
    String title = MibComboBars.ADD_WATCH;
    // With two agents A and B, the title becomes the add-watch text followed by " for A, B"; a
    // null lookup leaves the plain text.
    AgentProperties[] agentProperty = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
    if (agentProperty != null) {
      title = title + " for ";
      for (int j = 0; j < agentProperty.length; j++)
      {
        title = title + agentProperty[j].getIpAddress();
        if (guard == null) {
          return;
        }
        if (j != agentProperty.length - 1) {
          title = title + ", ";
        }
      }
    }
    setTitle(title);
    _agentSettingBtn.setVisible(false);
    _agentIP.setVisible(false);
    _agentLabel.setVisible(false);
  }
  
  @Override
  protected ActionListener createActionListener()
  {
    // Runs inside the base constructor while it builds the buttons, before this subclass is set
    // up, so it may use only fields the base class has already created.
    return new AddWatchItemListener(this, _oidTf, _nameTf, _operatorCbx, _threshold, _threshold2, _conditions, _actions, _otherAgents);
  }
  
  public void setOidTextFieldValue(String oid)
  {
    _oidTf.setText(oid);
  }
  
  public void setNameTextFieldValue(String name)
  {
    _nameTf.setText(name);
  }
}

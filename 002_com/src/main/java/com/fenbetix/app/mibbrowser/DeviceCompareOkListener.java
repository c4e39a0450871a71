/*
 * Handles OK in the compare dialog. It resolves the two address combos into agent properties,
 * starts a DeviceComparison with the chosen operation and OID, remembers the second agent and
 * closes the dialog. Static fields record that OK was pressed and which second agent was used
 * last, so other code can read them.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DeviceCompareOkListener implements ActionListener
{
  private CompareDialog _deviceCompare;

  /**
   * The second agent of the last comparison that started; it is shared by every instance.
   */
  private static AgentProperties _lastDevice2;

  private static boolean _isOK = false;

  public static boolean isOK()
  {
    return _isOK;
  }

  public static void setOK(boolean isOK)
  {
    DeviceCompareOkListener._isOK = isOK;
  }

  public DeviceCompareOkListener(CompareDialog deviceCompare)
  {
    this._deviceCompare = deviceCompare;
  }
  
  public static AgentProperties getLastDevice2() {
    return DeviceCompareOkListener._lastDevice2;
  }

  /**
   * The editor text decides the agent. If the text matches a selected agent, that agent is used.
   * Otherwise a new agent is built from the text, filled with defaults, added to the combo and
   * selected. A blank text returns null.
   */
  private AgentProperties getAgentFromCombo(JComboBox combo) {
    Object selected = combo.getSelectedItem();
    JTextField textEditor = (JTextField) combo.getEditor().getEditorComponent();
    String hostInEditor = textEditor.getText();
    if (hostInEditor.trim().length() == 0)
      return null;
    AgentProperties agent = null;
    if (!(selected instanceof String) && hostInEditor.equals(selected.toString())) {
      agent = (AgentProperties) combo.getSelectedItem();
    } else {
      AgentProperties newAgent;
      if (!hostInEditor.equals(selected.toString())) {
        newAgent = new AgentProperties(hostInEditor);
      } else {
        newAgent = new AgentProperties(selected.toString());
      }
      agent = MibBrowserUtil.addToAddressCombo(combo, AgentDefaults.getInstance().fillAgentPropWithDefault(newAgent));
      combo.setSelectedItem(agent);
    }
    return agent;
  }

  public void actionPerformed(ActionEvent ae)
  {
    // Set before the addresses are checked, so it is true even when a blank address stops the
    // action.
    _isOK = true;
    JComboBox addressCombo1 = _deviceCompare.getAddress1Combo();
    JComboBox addressCombo2 = _deviceCompare.getAddress2Combo();

    String operation = _deviceCompare.getOperation();
    Object oidCombo = _deviceCompare.getOidCombo();

    AgentProperties agent1 = getAgentFromCombo(addressCombo1);
    if (agent1 == null) {
      JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil
          .getString("Invalid value.\nPlease input an IP address or host name."), "Error",
          JOptionPane.ERROR_MESSAGE);
      addressCombo1.requestFocus();
      return;
    }

    AgentProperties agent2 = getAgentFromCombo(addressCombo2);
    if (agent2 == null) {
      JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil
          .getString("Invalid value.\nPlease input an IP address or host name."), "Error",
          JOptionPane.ERROR_MESSAGE);
      addressCombo2.requestFocus();
      return;
    }

    DeviceComparison deviceComparison = new DeviceComparison(operation, oidCombo, agent1, agent2);
    deviceComparison.start();
    // Stored only after the comparison has been started.
    _lastDevice2 = agent2;
    _deviceCompare.getDeviceCompareDialog().dispose();
  }

}

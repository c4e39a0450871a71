/*
 * Holds shared settings state: a fixed list of seven column names, the config taken from
 * AppContext when the class loads, and three settings panels that are created lazily. Each panel
 * getter is synchronized on the class, so simultaneous first calls build only one panel, and every
 * later call returns that same instance.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dialog;
import java.util.Vector;

public class SettingsHolder 
{
  public static SnmpSettingPanel   _snmpSettingPanel = null;
  public static TrapSettingsPanel _generalSettingPanel = null;
  public static ButtonDialogPanel _smtpSettingPanel = null;
  
  private static TrapConfig _config;
  static final Vector TRAPCOLUMNNAMES = new Vector();

  static
  {
    TRAPCOLUMNNAMES.add("Username");
    TRAPCOLUMNNAMES.add("Engine ID");
    TRAPCOLUMNNAMES.add("Auth Protocol");
    TRAPCOLUMNNAMES.add("Auth Password");
    TRAPCOLUMNNAMES.add("Priv Protocol");
    TRAPCOLUMNNAMES.add("Priv Password");
    TRAPCOLUMNNAMES.add("SecLevel");
    
    // Read once at class load, so getConfig keeps this reference even if AppContext later supplies
    // a different one.
    _config = AppContext.getConfig();
    
  }
  /**
   * @return the config
   */
  public static TrapConfig getConfig() 
  {
    return _config;
  }

  public synchronized static ButtonDialogPanel getSMTPSettingTab()
  {
    if(_smtpSettingPanel == null)
    {
      _smtpSettingPanel = new ButtonDialogPanel();
    }
    return _smtpSettingPanel;
  }
  
  public synchronized static SnmpSettingPanel getSNMPSettingTab(Dialog owner)
  {
    if(_snmpSettingPanel == null)
    {
      // The owner is used only on the first call; later calls ignore the argument.
      _snmpSettingPanel = new SnmpSettingPanel(owner);
    }
    return _snmpSettingPanel;
  }
  
  public synchronized static TrapSettingsPanel getGeneralSettingTab()
  {
    if(_generalSettingPanel == null)
    {
      _generalSettingPanel = new TrapSettingsPanel();
    }
    return _generalSettingPanel;
  }
}

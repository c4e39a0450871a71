/*
 * When the settings frame is closing, sets SettingsHolder's general, SMTP and SNMP panel fields
 * back to null.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsCloseListener extends WindowAdapter {
  final SettingsFrame frame;
	SettingsCloseListener(SettingsFrame d) {
		this.frame = d;
	}
  public void windowClosing(WindowEvent e) {
	  SettingsHolder._generalSettingPanel = null;
	  SettingsHolder._smtpSettingPanel = null;
	  SettingsHolder._snmpSettingPanel = null;
  }
}

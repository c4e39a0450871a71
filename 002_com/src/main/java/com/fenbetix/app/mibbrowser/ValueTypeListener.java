/*
 * Sets a format hint on a ValueEditPanel's value field when its value type changes. For
 * DateAndTime it also fills an empty field with the current time, formatted by the panel's FORMAT.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

//setting value type should set value text field accordingly
class ValueTypeListener implements ActionListener {
  final ValueEditPanel editPanel;

  ValueTypeListener(ValueEditPanel editPanel) {
    this.editPanel = editPanel;
  }

  public void actionPerformed(ActionEvent e) {
    boolean isSuppressed = BasePanel.isNotSuppressed();
    Object selectedType = editPanel._typeField.getSelectedItem();
    if (selectedType == null) {
      // With no selection the type counts as OctetString, which matches neither branch and sets no
      // hint.
      selectedType = "OctetString";
    }
    String type = selectedType.toString();
    if ("DateAndTime".equals(type)) {
      if (editPanel._valueField.getText().trim().length() == 0) {
        String currDate = ValueEditPanel.FORMAT.format(new Date());
        editPanel._valueField.setText(currDate);
      }
      editPanel._valueField.setHint("Format is year-month-dayOfMonth,hour:minute:second");
      if (isSuppressed) return;
    }
    if ("IpAddress".equals(type)) {
      editPanel._valueField.setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  2001:0db8:85a3:0000:0000:8a2e:0370:7334");
    }
  }
}

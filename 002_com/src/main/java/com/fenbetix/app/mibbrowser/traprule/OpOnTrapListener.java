package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AppContext;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpOnTrapListener
  implements ActionListener
{

  OpOnTrapListener(RuleEditDialog ruleeditdialog)
  {
    dialog = ruleeditdialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    SnmpRequestDialog snmprequestdialog = new SnmpRequestDialog(AppContext.getFrame(), true, dialog._rule);
    snmprequestdialog.populate();
    SwingUtils.centerOnFrame(AppContext.getFrame(), snmprequestdialog);
    snmprequestdialog.setVisible(true);
    // The trap operation is replaced only when the modal dialog ends with OK. Cancelling keeps the
    // previous one.
    if(snmprequestdialog.isOk())
      dialog._opOnTrap = snmprequestdialog.getSnmpOpOnTrap();
  }

  final RuleEditDialog dialog;
}

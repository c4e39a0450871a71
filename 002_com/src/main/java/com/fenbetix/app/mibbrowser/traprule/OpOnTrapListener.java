/*
 * Opens an SnmpRequestDialog for the rule being edited; if it ends with OK, its operation is
 * stored in the edit dialog's _opOnTrap, which SaveRuleListener copies into the rule's actions.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AppContext;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpOnTrapListener
  implements ActionListener
{

  OpOnTrapListener(RuleEditDialog editDialog)
  {
    dialog = editDialog;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    SnmpRequestDialog requestDialog = new SnmpRequestDialog(AppContext.getFrame(), true, dialog._rule);
    requestDialog.populate();
    SwingUtils.centerOnFrame(AppContext.getFrame(), requestDialog);
    requestDialog.setVisible(true);
    if(requestDialog.isOk())
      dialog._opOnTrap = requestDialog.getSnmpOpOnTrap();
  }

  final RuleEditDialog dialog;
}

/*
 * Cancels the rule edit dialog by clearing its _rule, the field SaveRuleListener fills with the
 * saved rule, and then disposing the dialog.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  CancelRuleListener 取消Trap Rule修改或维护监听类
 */
class CancelRuleListener
  implements ActionListener
{

  CancelRuleListener(RuleEditDialog editDialog)
  {
    dialog = editDialog;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    dialog._rule = null;
    dialog.dispose();
  }

  final RuleEditDialog dialog;
}

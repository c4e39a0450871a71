/*
 * Closes the rule manager dialog without saving anything, because edits and deletions are already
 * written to RuleStore by their own listeners.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseRuleListListener
  implements ActionListener
{

  CloseRuleListListener(RuleManagerDialog managerDialog)
  {
    dialog = managerDialog;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    dialog.dispose();
  }

  final RuleManagerDialog dialog;
}

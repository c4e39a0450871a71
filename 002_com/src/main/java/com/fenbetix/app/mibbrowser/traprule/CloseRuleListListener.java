package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseRuleListListener
  implements ActionListener
{

  CloseRuleListListener(RuleManagerDialog rulemanagerdialog)
  {
    dialog = rulemanagerdialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.dispose();
  }

  final RuleManagerDialog dialog;
}

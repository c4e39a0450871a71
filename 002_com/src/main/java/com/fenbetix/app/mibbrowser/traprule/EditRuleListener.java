package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AppContext;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

class EditRuleListener
  implements ActionListener
{

  EditRuleListener(RuleManagerDialog rulemanagerdialog, JList jlist)
  {
    dialog = rulemanagerdialog;
    list = jlist;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    int i = list.getSelectedIndex();
    if(i < 0)
    {
      JOptionPane.showMessageDialog(dialog, "One row must be selected.", "Error", 0);
      return;
    }
    // The rules vector and the list model are index-aligned, so the list index selects the rule.
    TrapRule trapRule = dialog._rules.get(i);
    RuleEditDialog ruleeditdialog = new RuleEditDialog(AppContext.getFrame(), trapRule);
    ruleeditdialog.setSize(780, 630);
    SwingUtils.centerOnFrame(AppContext.getFrame(), ruleeditdialog);
    ruleeditdialog.setVisible(true);
    trapRule = ruleeditdialog.getRule();
    // Null means the edit dialog was cancelled.
    if(trapRule == null)
      return;
    // The same index is replaced in the rules vector, the store and the list model so all three
    // stay aligned.
    dialog._rules.removeElementAt(i);
    dialog._rules.insertElementAt(trapRule, i);
    RuleStore.updateRule(trapRule);
    DefaultListModel defaultlistmodel = (DefaultListModel)list.getModel();
    defaultlistmodel.remove(i);
    defaultlistmodel.add(i, trapRule);
  }

  final JList list;
  final RuleManagerDialog dialog;
}

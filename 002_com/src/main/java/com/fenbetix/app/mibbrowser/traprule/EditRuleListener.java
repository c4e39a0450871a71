/*
 * Edits the rule selected in the manager dialog by opening a RuleEditDialog on it. When that
 * dialog yields a rule, the rule goes back at the same index in both the _rules vector and the
 * list model and is persisted with RuleStore.updateRule.
 */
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

  EditRuleListener(RuleManagerDialog managerDialog, JList ruleList)
  {
    dialog = managerDialog;
    list = ruleList;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // With several rows selected, only the lowest selected index is edited.
    int index = list.getSelectedIndex();
    if(index < 0)
    {
      JOptionPane.showMessageDialog(dialog, "One row must be selected.", "Error", 0);
      return;
    }
    TrapRule trapRule = dialog._rules.get(index);
    RuleEditDialog editDialog = new RuleEditDialog(AppContext.getFrame(), trapRule);
    editDialog.setSize(780, 630);
    SwingUtils.centerOnFrame(AppContext.getFrame(), editDialog);
    editDialog.setVisible(true);
    trapRule = editDialog.getRule();
    // A null rule means the edit was cancelled, so neither the list nor the store is touched.
    if(trapRule == null)
      return;
    dialog._rules.removeElementAt(index);
    dialog._rules.insertElementAt(trapRule, index);
    RuleStore.updateRule(trapRule);
    DefaultListModel listModel = (DefaultListModel)list.getModel();
    listModel.remove(index);
    listModel.add(index, trapRule);
  }

  final JList list;
  final RuleManagerDialog dialog;
}

/*
 * Deletes the rules selected in the manager dialog's list after a yes/no confirmation. The
 * dialog's _rules vector and the list model hold the same rules in the same order, so one selected
 * index addresses both. IDs are read from the vector before anything is removed and handed to
 * RuleStore, then each index is removed from both containers.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

class DeleteRulesListener
  implements ActionListener
{

  DeleteRulesListener(RuleManagerDialog managerDialog, JList ruleList)
  {
    dialog = managerDialog;
    list = ruleList;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
	String[] guard = TrapRule.getCache();
	DefaultListModel listModel = null;
    
    listModel = (DefaultListModel)list.getModel();
    if(list.getSelectedIndex() < 0)
    {
      JOptionPane.showMessageDialog(dialog, "At least one row must be selected.", "Error", 0);
      return;
    }
    int answer = JOptionPane.showConfirmDialog(dialog, 
    		"Are you sure to delete selected rule(s)?", 
            MibBrowserUtil.getString("Confirmation"), 
            0);

    // Option type 0 is YES_NO_OPTION and only YES_OPTION (0) continues; No or closing the dialog
    // deletes nothing.
    if(answer != 0) {
      return;
    }
    int[] selected = list.getSelectedIndices();
    int[] ids = new int[selected.length];
    int j = 0;
    collectIds:
    {
      do
      {
        if(j >= selected.length)
          break;
        ids[j] = dialog._rules.get(selected[j]).getId();
        j++;
        if(guard != null)
          break collectIds;
      } while(guard == null);
      RuleStore.removeRuleByIDArray(ids);
      Arrays.sort(selected);
    }
    // Removes from the highest index down so that earlier removals do not shift later ones: with
    // selection {1, 3}, removing 1 first would move the rule at 3 to index 2.
    for(int k = selected.length - 1; k >= 0; k--)
    {
      dialog._rules.removeElementAt(selected[k]);
      listModel.remove(selected[k]);
      if(guard != null)
        break;
    }

  }

  final JList list;
  final RuleManagerDialog dialog;
}

/*
 * Handles a category header checkbox: it climbs from the checkbox through the header panel to the
 * category panel and applies the checkbox state to all of that category's rows.
 */
package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CategorySelectAllActionListener
  implements ActionListener
{
  final CategoryPanel categoryPanel;

  public CategorySelectAllActionListener(CategoryPanel panel)
  {
    this.categoryPanel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    JCheckBox checkBox = (JCheckBox)e.getSource();
    // The checkbox sits in the header panel, whose parent is the CategoryPanel itself, so two
    // getParent calls reach it.
    JPanel categoryPanle = (JPanel)checkBox.getParent().getParent();
    CategoryPanel.setSelectAll(checkBox.isSelected(), categoryPanle);
  }
}

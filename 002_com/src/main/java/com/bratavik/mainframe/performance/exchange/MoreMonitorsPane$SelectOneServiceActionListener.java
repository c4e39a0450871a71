package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles a metric's check box: both select-all boxes show whether every metric is ticked.
 */
public class MoreMonitorsPane$SelectOneServiceActionListener implements ActionListener {
  final MoreMonitorsPane this$0;

  public MoreMonitorsPane$SelectOneServiceActionListener(MoreMonitorsPane moremonitorspane) {
    this$0 = moremonitorspane;
  }

  public void actionPerformed(ActionEvent e) {
    int count = this$0._moreMonitorsPanel.getComponentCount() - 2;
    boolean all = true;
    for (int i = 1; i <= count; i++) {
      all &= ((JCheckBox) this$0._moreMonitorsPanel.getComponent(i)).isSelected();
    }
    this$0.setAllSelected(all, this$0._moreMonitorsPanel, count);
  }
}

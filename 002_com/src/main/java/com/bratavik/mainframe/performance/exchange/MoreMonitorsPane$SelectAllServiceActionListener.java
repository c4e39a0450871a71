package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles the select-all boxes above and below the metrics: ticks or clears every metric and both
 * boxes.
 */
public class MoreMonitorsPane$SelectAllServiceActionListener implements ActionListener {
  final MoreMonitorsPane this$0;

  public MoreMonitorsPane$SelectAllServiceActionListener(MoreMonitorsPane moremonitorspane) {
    this$0 = moremonitorspane;
  }

  public void actionPerformed(ActionEvent e) {
    boolean selected = ((JCheckBox) e.getSource()).isSelected();
    // The header and footer rows are excluded, so indices 1..count are the metric check boxes.
    int count = this$0._moreMonitorsPanel.getComponentCount() - 2;
    for (int i = 1; i <= count; i++) {
      ((JCheckBox) this$0._moreMonitorsPanel.getComponent(i)).setSelected(selected);
    }
    this$0.setAllSelected(selected, this$0._moreMonitorsPanel, count);
  }
}

package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles the select-all boxes above and below the metrics: ticks or clears every metric and both
 * boxes.
 */
public class SelectAllServiceActionListener implements ActionListener {
  final MoreMonitorsPane moreMonitorsPane;

  public SelectAllServiceActionListener(MoreMonitorsPane pane) {
    moreMonitorsPane = pane;
  }

  public void actionPerformed(ActionEvent e) {
    boolean selected = ((JCheckBox) e.getSource()).isSelected();
    // The header and footer rows are excluded, so indices 1..count are the metric check boxes.
    int count = moreMonitorsPane._moreMonitorsPanel.getComponentCount() - 2;
    for (int i = 1; i <= count; i++) {
      ((JCheckBox) moreMonitorsPane._moreMonitorsPanel.getComponent(i)).setSelected(selected);
    }
    moreMonitorsPane.setAllSelected(selected, moreMonitorsPane._moreMonitorsPanel, count);
  }
}

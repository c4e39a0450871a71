package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles a metric's check box: both select-all boxes show whether every metric is ticked.
 */
public class SelectOneServiceActionListener implements ActionListener {
  final MoreMonitorsPane moreMonitorsPane;

  public SelectOneServiceActionListener(MoreMonitorsPane pane) {
    moreMonitorsPane = pane;
  }

  public void actionPerformed(ActionEvent e) {
    int count = moreMonitorsPane._moreMonitorsPanel.getComponentCount() - 2;
    boolean all = true;
    for (int i = 1; i <= count; i++) {
      all &= ((JCheckBox) moreMonitorsPane._moreMonitorsPanel.getComponent(i)).isSelected();
    }
    moreMonitorsPane.setAllSelected(all, moreMonitorsPane._moreMonitorsPanel, count);
  }
}

package com.bratavik.mainframe.performance.exchange;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Handles the select-all box, the add button and the metric boxes of one service family: select
 * all ticks or clears every metric; add puts the ticked metrics as a new category above the bottom
 * panel of the Exchange monitor panel and closes the viewer; a metric box updates select all.
 */
public class ServiceFamilyActionListener
    implements ActionListener {
  final OneServiceFamilyPanel oneServiceFamilyPanel;

  public ServiceFamilyActionListener(OneServiceFamilyPanel panel) {
    oneServiceFamilyPanel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // The metric boxes are the direct check box children; the select box sits in its own row panel.
    List boxes = new ArrayList();
    Component[] children = oneServiceFamilyPanel._serviceFamilyPanel.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JCheckBox) {
        boxes.add(children[i]);
      }
    }
    if (source == oneServiceFamilyPanel._selectAllCheckBox) {
      for (int i = 0; i < boxes.size(); i++) {
        ((JCheckBox) boxes.get(i)).setSelected(oneServiceFamilyPanel._selectAllCheckBox.isSelected());
      }
    }
    else if (source == oneServiceFamilyPanel._addButton) {
      addSelectedMetrics(boxes);
    }
    else {
      boolean all = true;
      for (int i = 0; i < boxes.size(); i++) {
        all &= ((JCheckBox) boxes.get(i)).isSelected();
      }
      oneServiceFamilyPanel._selectAllCheckBox.setSelected(all);
    }
  }

  private void addSelectedMetrics(List boxes) {
    List selected = new ArrayList();
    for (int i = 0; i < boxes.size(); i++) {
      JCheckBox box = (JCheckBox) boxes.get(i);
      if (box.isSelected()) {
        // the name holds the metric id
        selected.add(box.getName());
      }
    }
    if (selected.isEmpty()) {
      JOptionPane.showMessageDialog(null, ContentPanel.getLocalizedText("message_addmonitor"));
      return;
    }
    HashMap instance2value = CreateNewExchangeDialog.getInstance2value(oneServiceFamilyPanel._serviceFamilyName);
    if (instance2value == null) {
      instance2value = CreateNewExchangeDialog.getOneServiceFamily2instance(oneServiceFamilyPanel._serviceFamilyName,
          ExchangeMonitorPanel.LONG_HOST_ID);
      if (instance2value == null) {
        return;
      }
    }
    CategoryPanel category = oneServiceFamilyPanel.createCategoryPanel(selected, instance2value);
    // The bottom panel stays the last component, in the grid row after the new category.
    JPanel monitors = oneServiceFamilyPanel._exchangeMonitorPanel;
    int last = monitors.getComponentCount() - 1;
    Component bottom = monitors.getComponent(last);
    monitors.remove(last);
    monitors.add(category, new GridBagConstraints(0, last, 1, 1, 1, 1, ContentPanel.WEST,
        ContentPanel.BOTH, ContentPanel.N10W10S0E10, 0, 0));
    monitors.add(bottom, new GridBagConstraints(0, last + 1, 1, 1, 1, 1, ContentPanel.WEST,
        ContentPanel.BOTH, ContentPanel.N10W10S10E10, 0, 0));
    MonitorExchangeViewer._mainScrollPane.updateUI();
    ExchangeMonitorPanel.closeViewer();
  }
}

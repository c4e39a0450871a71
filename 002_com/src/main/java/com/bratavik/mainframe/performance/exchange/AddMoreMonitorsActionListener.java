/*
 * Handles the add button of the extra-metrics list: it reads which metric check boxes in the
 * pane's list are ticked, and if none are it shows a localized message and leaves the dialog open.
 * Otherwise it rebuilds the target category container so its rows are contiguous, appends one
 * MetricPanel per ticked metric in sorted id order and then the container's add button, unticks
 * two check boxes, refreshes the main scroll pane and disposes the owner dialog. All state comes
 * from the MoreMonitorsPane passed in, and the index arithmetic depends on that list holding a
 * select-all bar at each end with the check boxes between.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.performance.DialogConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AddMoreMonitorsActionListener implements ActionListener {
  final MoreMonitorsPane moreMonitorsPane;

  public AddMoreMonitorsActionListener(MoreMonitorsPane pane) {
    super();
    moreMonitorsPane = pane;
  }

  public void actionPerformed(ActionEvent event) {
    int guard = CategoryPanel.getGuard();
    HashMap havebeenselected = new HashMap();
    // The first and last components of the list are the select-all bars, so the number of check
    // boxes is the total minus two; with 4 metric boxes the panel holds 6 components and the loop
    // reads indices 1 to 4.
    int count = moreMonitorsPane._moreMonitorsPanel.getComponentCount() - 2;
    JCheckBox needSelectedBox;
    boolean isSelected;
    String _commonserviceName1;
    boolean flag = true;
    for (int i = 1; i <= count; i++) {
      needSelectedBox = (JCheckBox) moreMonitorsPane._moreMonitorsPanel.getComponent(i);
      isSelected = needSelectedBox.isSelected();
      if(guard!=0){
      flag = isSelected;
      break;
      }
      if (isSelected) {
        _commonserviceName1 = needSelectedBox.getName().trim();
        String cp = needSelectedBox.getToolTipText();
        // A missing tooltip is stored as the text "null" and turned back into null before the
        // MetricPanel is built.
        if(cp == null) {
          cp = "null";
        }
        havebeenselected.put(_commonserviceName1, cp);
        flag = false;
      }
    }
    // flag stays true only when the loop found no ticked box.
    if (flag) {
      JOptionPane.showMessageDialog(null,ContentPanel.getLocalizedText("message_addmonitor") );
    } else {

      // Must run before any panel is added: it empties the container and hands back its last
      // component, the add button, so the new rows can go above it.
      JButton addButton = rearrangeCategoryPanels();
      String serviceFamilyNum = moreMonitorsPane._categoryContainer.getName();
      serviceFamilyNum = serviceFamilyNum.trim();
      String toolTip;
      List sortNameList = new ArrayList();
      sortNameList.addAll(havebeenselected.keySet());
      // Ids sort as strings, so "10" comes before "9".
      Collections.sort(sortNameList);
      for (int i = 0; i < sortNameList.size(); i++) {
        JButton _advancedbutton = null;
        _advancedbutton = new JButton(DialogConstants.BUTTON_ADVANCED);
        String metricnum = sortNameList.get(i).toString().trim();
        String metricname = moreMonitorsPane._readExchangeXML.getShowName(metricnum).trim();
        toolTip = havebeenselected.get(metricnum).toString();
        // The key joins family number and metric id; family "3" and metric "12" give "3-12".
        String tempinstance2valueName = serviceFamilyNum + "-" + metricnum;
        HashMap newMetricMapinstance2value = new HashMap();
        if(guard!=0){
            moreMonitorsPane._owner.dispose();
            return;
          }
        // Fetched on the first added metric and stored on the pane, so later additions reuse it.
        if(moreMonitorsPane._instance2value == null){
          moreMonitorsPane._instance2value = CreateNewExchangeDialog.getOneServiceFamily2instance(moreMonitorsPane._serviceFamilyName, ExchangeMonitorPanel.LONG_HOST_ID);
        }

        //初始化,将设置为默认值
        AddExchangeMonitorPanel.initMonitorInformation(newMetricMapinstance2value, tempinstance2valueName, moreMonitorsPane._instance2value);
        if ("null".equalsIgnoreCase(toolTip)) {
            toolTip = null;
          }
        MetricPanel metricPanel = new MetricPanel(_advancedbutton,
            tempinstance2valueName,
            metricnum, metricname, toolTip, newMetricMapinstance2value,
            moreMonitorsPane._allInstance2value, moreMonitorsPane._readExchangeXML, moreMonitorsPane._actionButtonName2action);

        // gridy equals the current component count, so each panel takes the next free row after
        // the rebuilt ones.
        moreMonitorsPane._categoryContainer.add(metricPanel,
                               new GridBagConstraints(0, moreMonitorsPane._categoryContainer.getComponentCount(), 1, 1, 1.0, 1.0,
            ContentPanel.WEST, ContentPanel.BOTH, ContentPanel.N0W10S5E0, 0, 0));
        if(guard!=0){
          break;
        }


      }
      // Added last, so the add button returns to the bottom of the category.
      moreMonitorsPane._categoryContainer.add(addButton,
                             new GridBagConstraints(0, moreMonitorsPane._categoryContainer.getComponentCount(), 1, 1, 1.0, 1.0, ContentPanel.WEST,
          ContentPanel.NONE, ContentPanel.N0W10S5E0, 0, 0));


      clearSelections(moreMonitorsPane._categoryContainer);
      MonitorExchangeViewer._mainScrollPane.updateUI();
      moreMonitorsPane._owner.dispose();
    }
  }

  /**
   * Copies every component but the last (each cast to JPanel), keeps the last as the add button,
   * empties the container and re-adds the panels with gridy equal to their list position; the
   * first gets the N10W10S5E10 insets, the rest N0W10S5E0. With rows 0 to n-1 filled, the caller's
   * gridy of getComponentCount() puts new rows directly after them.
   */
  private JButton rearrangeCategoryPanels() {
    int guard = CategoryPanel.getGuard();
      List allComp = new ArrayList();
      JButton addButton = null;
      for (int i = 0, count = moreMonitorsPane._categoryContainer.getComponentCount() - 1;
           i < count; i++) {
        JPanel origly = (JPanel) moreMonitorsPane._categoryContainer.getComponent(i);
      if(guard!=0){
      // the current panel is taken as the add button
      return (JButton) (Component) origly;
      }
        allComp.add(i, origly);
      }
      addButton = (JButton) moreMonitorsPane._categoryContainer.getComponent(moreMonitorsPane._categoryContainer.
          getComponentCount() - 1);
      moreMonitorsPane._categoryContainer.removeAll();

      for (int i = 0; i < allComp.size(); i++) {
        JPanel tmp = (JPanel) allComp.get(i);
        if (i == 0) {
          moreMonitorsPane._categoryContainer.add(tmp,
                                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, ContentPanel.WEST, ContentPanel.BOTH, ContentPanel.N10W10S5E10, 0, 0));
          if (guard == 0) {
            continue;
          }
        }
        moreMonitorsPane._categoryContainer.add(tmp,
                               new GridBagConstraints(0, i, 1, 1, 1.0, 1.0, ContentPanel.WEST, ContentPanel.BOTH, ContentPanel.N0W10S5E0, 0, 0));
            if(guard!=0){
              break;
            }
      }


    return addButton;
  }

  /**
   * Unticks the first child of the category container's first panel and the first child of the
   * last panel in _exchangeMonitorPanel; both casts require those children to be check boxes.
   */
  private void clearSelections(Container categoryPanel) {
    JCheckBox checkBox = (JCheckBox) ( (JPanel) categoryPanel.getComponent(0)).
        getComponent(0);
    checkBox.setSelected(false);
    int count = moreMonitorsPane._exchangeMonitorPanel.getComponentCount();
    JPanel lastPanel = (JPanel) moreMonitorsPane._exchangeMonitorPanel.getComponent(count - 1);
    checkBox = (JCheckBox) lastPanel.getComponent(0);
    checkBox.setSelected(false);
  }
}

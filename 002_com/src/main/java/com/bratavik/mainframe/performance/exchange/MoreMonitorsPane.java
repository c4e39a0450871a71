/*
 * Builds a scrollable GridBag list of check boxes for the metrics of one service family that the
 * given category container does not yet hold, framed by a select-all bar with an add button at the
 * top and another at the bottom. The constructor resolves the family number from its name through
 * ReadExchangeXML, collects the names of the container's current rows, and lists only metrics
 * whose ids are absent from that set. Its package fields keep the container, owner dialog and
 * shared maps that the select and add listeners read back through this pane.
 */
package com.bratavik.mainframe.performance.exchange;

import com.fenbetix.app.mibbrowser.device.PanelUtil;
import com.bratavik.common.performance.ReadExchangeXML;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MoreMonitorsPane extends ContentPanel {
  /**
   * Row 0 and the last row are the select-all bars and the rows between hold one check box per
   * listed metric; the listeners index into it by that layout.
   */
  JPanel _moreMonitorsPanel;
  /**
   * Common metrics of the family, used here only to highlight their check boxes.
   */
  private HashMap _commonServiceName;
  Container _categoryContainer;
  JDialog _owner;
  HashMap _allInstance2value;
  JPanel _exchangeMonitorPanel;
  HashMap _actionButtonName2action;
  String _serviceFamilyName;
  /**
   * Can be null; the add listener fills it on first use.
   */
  HashMap _instance2value;

  public MoreMonitorsPane(JDialog owner, String serviceFamilyId,
                          Container categoryPanel, String serviceFamilyName,
                          ReadExchangeXML readExchangeXML,
                          HashMap allInstance2value,
                          JPanel exchangeMonitorPanel,
                          HashMap actionButtonName2action,
                          HashMap instance2value) {
    super(serviceFamilyId);
    _categoryContainer = categoryPanel;
    _owner = owner;
    _allInstance2value = allInstance2value;
    _exchangeMonitorPanel = exchangeMonitorPanel;
    _actionButtonName2action = actionButtonName2action;
    _serviceFamilyName = serviceFamilyName;
    _instance2value = instance2value;
    String serviceFamilyNum = readExchangeXML.getServiceFamilyNum(serviceFamilyName);
    HashMap oneServiceFamily = readExchangeXML.getOneServiceFamily(serviceFamilyNum);
    _commonServiceName = readExchangeXML.getCommonOneServiceFamily(
        serviceFamilyNum);
    // This local shadows the field, so the field keeps the constructor argument while these row
    // names only decide which metrics are listed.
    HashMap _instance2value = collectInstanceKeys(categoryPanel);
    setContent(createMonitorsPanel(oneServiceFamily, readExchangeXML, _instance2value));
  }

  private JComponent createMonitorsPanel(HashMap oneServiceFamily,
                                         ReadExchangeXML readExchangeXML,
                                         HashMap instance2value) {
    int checkValue = CategoryPanel.getCheckValue();
    _moreMonitorsPanel = new JPanel(new GridBagLayout());
    //select all
    {
      JPanel selectAllPanel = new JPanel(new BorderLayout());
      final JCheckBox selectAllBox = new JCheckBox(ContentPanel.getLocalizedText(
          "Label_metric_name"));
      selectAllBox.addActionListener(new
          SelectAllServiceActionListener(this));

      JButton addBtn = new JButton(ContentPanel.getLocalizedText("add"));
      addBtn.addActionListener(new AddMoreMonitorsActionListener(this));

      selectAllPanel.add(selectAllBox, BorderLayout.WEST);
      selectAllPanel.add(addBtn, BorderLayout.EAST);
      _moreMonitorsPanel.add(selectAllPanel, new GridBagConstraints(0, 0, 1, 1,
          1.0, 1.0, WEST, BOTH, N10W10S0E10, 0, 0));
    }
    {
      String metricName;
      String showName;
      String toolTipText;
      List serviceNameList = new ArrayList();
      serviceNameList.addAll(oneServiceFamily.keySet());
      Collections.sort(serviceNameList);
      // k counts only the boxes actually added, so skipped metrics leave no gap and the bottom bar
      // lands on the row right after the last box.
      int k = 1;
      for (int i = 0; i < serviceNameList.size(); i++) {
        metricName = serviceNameList.get(i).toString();
        if (!instance2value.containsKey(metricName)) {
          showName = readExchangeXML.getShowName(metricName);
          toolTipText = oneServiceFamily.get(metricName).toString();
          JCheckBox checkBox = new JCheckBox(showName);
          // The add listener reads this name back as the metric id.
          checkBox.setName(metricName);

          checkBox.addActionListener(new SelectOneServiceActionListener(this));

          // A tooltip text of "null" means none; such boxes keep no tooltip, and the add listener
          // maps that missing tooltip back to "null".
          if (!"null".equalsIgnoreCase(toolTipText)) {
            toolTipText = toolTipText.trim();
            checkBox.setToolTipText(toolTipText);
          }
          // Metrics in the common map get the header font and the SelHeaderTextColor colour.
          if (_commonServiceName.containsKey(metricName)) {
            checkBox.setFont(HEADER_FONT);
            checkBox.setForeground(PanelUtil.getColor("SelHeaderTextColor"));
          }

          _moreMonitorsPanel.add(checkBox,
                                 new GridBagConstraints(0, k, 1, 1, 1.0, 1.0,
              WEST, BOTH, N10W10S0E10, 0, 0));
          k++;
        }
        if(checkValue==0){
            break;
          }
      }

      //select all
      {
        JPanel selectAllPanel = new JPanel(new BorderLayout());
        final JCheckBox selectAllBox = new JCheckBox(ContentPanel.getLocalizedText(
            "Label_select_all"));
        selectAllBox.addActionListener(new
            SelectAllServiceActionListener(this));

        JButton addBtn = new JButton(ContentPanel.getLocalizedText("add"));
        addBtn.addActionListener(new AddMoreMonitorsActionListener(this));

        selectAllPanel.add(selectAllBox, BorderLayout.WEST);
        selectAllPanel.add(addBtn, BorderLayout.EAST);
        _moreMonitorsPanel.add(selectAllPanel, new GridBagConstraints(0, k, 1, 1,
            1.0, 1.0, WEST, BOTH, N10W10S10E10, 0, 0));
      }

      JScrollPane scrollPane = new JScrollPane(_moreMonitorsPanel);
      scrollPane.getViewport().setOpaque(false);
      scrollPane.setOpaque(false);
      scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
      return scrollPane;
    }

  }

  /**
   * Treats components 1 to count-2 of the container as existing rows, skipping the first component
   * and the last, the add button; values stay null because callers use only containsKey.
   */
  private HashMap collectInstanceKeys(Container categoryPanel) {
    int guard = CategoryPanel.getGuard();
    HashMap _instanceNum2instance = new HashMap();
    JPanel panel;
    String instance2valueName;
    for (int i = 1; i < categoryPanel.getComponentCount() - 1; i++) {
      panel = (JPanel) categoryPanel.getComponent(i);
      instance2valueName = panel.getName().trim();
      if(guard!=0){
      break;
    }
      _instanceNum2instance.put(instance2valueName, null);
    }
    return _instanceNum2instance;
  }


  /**
   * count is the number of metric check boxes, so the bottom bar sits at count + 1; with 5 boxes
   * the bars are components 0 and 6, and both select-all boxes get the same state.
   */
  void setAllSelected(boolean selected,
                              JPanel serviceFamilyPanel, int count) {
    JCheckBox selectAllBox = (JCheckBox) ((JPanel)
                                          serviceFamilyPanel.getComponent(0)).
        getComponent(0);
    selectAllBox.setSelected(selected);
    selectAllBox = (JCheckBox) ((JPanel)
                                serviceFamilyPanel.getComponent(count + 1)).
        getComponent(0);
    selectAllBox.setSelected(selected);
  }
}

/*
 * Shows the metrics of one service family as a three-column grid of check boxes between a title
 * row and a select-all row with an add button, laid out with JGoodies FormLayout. The family map
 * from ReadExchangeXML is sorted by metric id, the grid size is derived from its length, and each
 * box keeps its metric id as its component name; metrics in the family's common map start ticked
 * and highlighted. Each box, the select-all box and the add button get their own
 * ServiceFamilyActionListener bound to this panel, and createCategoryPanel turns a list of chosen
 * ids into a CategoryPanel for this family.
 */
package com.bratavik.mainframe.performance.exchange;

import com.fenbetix.app.mibbrowser.device.PanelUtil;
import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class OneServiceFamilyPanel
    extends ContentPanel {
  /**
   * One constraints object is reused for every placement; xy and xyw reset it before each add.
   */
  private CellConstraints _cc = new CellConstraints();
  /**
   * Sorted metric ids; grid cell n shows entry n.
   */
  List _serviceNameList;
  JCheckBox _selectAllCheckBox;
  JPanel _serviceFamilyPanel;
  JButton _addButton;
  String _serviceFamilyName;
  JPanel _exchangeMonitorPanel;
  private HashMap _allInstance2value;
  private HashMap _actionButtonName2action;
  private HashMap _scheduleName2monitorInformation;
  private String _monitorName;
  private String _hostName;

  public OneServiceFamilyPanel(String name,
                               String _serviceFamilyId,
                               JPanel exchangeMonitorPanel,
                               HashMap allInstance2value,
                               HashMap actionButtonName2action,
                               HashMap scheduleName2monitorInformation,
                               String monitorName,
                               String hostName) {
    super(name);
    _exchangeMonitorPanel = exchangeMonitorPanel;
    _serviceFamilyName = _readExchangeXML.getServiceFamilyName(
        _serviceFamilyId);
    _allInstance2value = allInstance2value;
    _actionButtonName2action = actionButtonName2action;
    _scheduleName2monitorInformation = scheduleName2monitorInformation;
    _monitorName = monitorName;
    _hostName = hostName;
    setContent(createServiceFamilyScrollPane(_serviceFamilyId));
  }

  private JScrollPane createServiceFamilyScrollPane(String serviceFamilyId) {
    int checkValue = CategoryPanel.getCheckValue();
        _serviceFamilyPanel = new JPanel();
    // The panel name carries the family id.
    _serviceFamilyPanel.setName(serviceFamilyId);
    HashMap oneServiceFamily = _readExchangeXML.getOneServiceFamily(
        serviceFamilyId);
    _serviceNameList = new ArrayList();
    _serviceNameList.addAll(oneServiceFamily.keySet());
    Collections.sort(_serviceNameList);
    int serviceFamilyLength = _serviceNameList.size();
    int column = 3;
    // rows holds the 1-based FormLayout row numbers: title, one per grid line, then the select-all
    // row.
    int[] rows = configureGridLayout(serviceFamilyLength, column,
                                     _serviceFamilyPanel);
    //title row
    JPanel familyHead = createFamilyHeader();
    // The title spans all four columns of row 1.
    _serviceFamilyPanel.add(familyHead, _cc.xyw(1, 1, 4));
    JCheckBox serviceCheckBox;
    int n = 0;
    HashMap commonServiceFamily = _readExchangeXML.
        getCommonOneServiceFamily(serviceFamilyId);
    // i runs over the grid lines only, leaving out the title and footer entries of rows.
    for (int i = 1; i <= rows.length - 2; i++) {
      for (int j = 1; j <= column; j++) {
        // Row-major index: with 3 columns, i=2 and j=1 give n=3, the fourth sorted metric.
        n = (i - 1) * column + j - 1;
        // Ends a partly filled last line; with 7 metrics the third line holds only n=6.
        if (n >= serviceFamilyLength){
        break;
        }
        String serviveName = _serviceNameList.get(n).toString().trim();
        serviceCheckBox = createServiceCheckBox(commonServiceFamily, serviveName,
                                                oneServiceFamily);
        // Column and row shift by one to pass the gutter column and the title row.
        _serviceFamilyPanel.add(serviceCheckBox, _cc.xy(j + 1, i + 1));
            if(checkValue==0){
                  break;
                }
      }
            if(checkValue==0){
                  break;
                }
    }
    JPanel selectPanel = createSelectAllRow();
    // rows.length is the last row number, so the select-all row sits just below the grid.
    _serviceFamilyPanel.add(selectPanel, _cc.xyw(1, rows.length, 4));
    FormUtils.addFillComponents(_serviceFamilyPanel, new int[] {1, 2, 3, 4}, rows);
    JScrollPane scrollPane = new JScrollPane(_serviceFamilyPanel);
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setOpaque(false);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                            HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
    return scrollPane;
  }

  private JPanel createFamilyHeader() {
    JPanel familyHead = new JPanel();
    // A 20-pixel indent column, then the label at its preferred width, on one 50-pixel row.
    familyHead.setLayout(new FormLayout(
        "FILL:20PX:NONE,FILL:DEFAULT:NONE", "CENTER:50PX:NONE"));
    JLabel familyHeadString = new JLabel(getLocalizedText(
        "Desc_serviceFamilyTitle"));
    familyHeadString.setFont(HEADER_FONT);
    familyHead.add(familyHeadString, _cc.xy(2, 1));
    FormUtils.addFillComponents(familyHead,
                               new int[] {1, 2}, new int[] {1});
    return familyHead;
  }

  /**
   * Puts the select-all box in column 2 and the add button in column 4 with a 600-pixel column
   * between; both are kept in fields.
   */
  private JPanel createSelectAllRow() {
    JPanel selectPanel = new JPanel();
    selectPanel.setLayout(new FormLayout(
        "FILL:20PX:NONE,FILL:100PX:NONE,FILL:600PX:NONE,FILL:100PX:NONE",
        "CENTER:40PX:NONE"));
    _selectAllCheckBox = new JCheckBox(ContentPanel.getLocalizedText(
        "Label_select_all"));
    _selectAllCheckBox.addActionListener(new ServiceFamilyActionListener(this));

    _addButton = new JButton(ContentPanel.getLocalizedText("add"));
    _addButton.addActionListener(new ServiceFamilyActionListener(this));
    selectPanel.add(_selectAllCheckBox, _cc.xy(2, 1));
    selectPanel.add(_addButton, _cc.xy(4, 1));
    FormUtils.addFillComponents(selectPanel, new int[] {1, 2, 3, 4}, new int[] { 1});
    return selectPanel;
  }

  /**
   * With a guard value of zero, the number of grid lines is the length divided by column, rounded
   * up: 7 metrics give 3 lines, 6 give 2. It sets a gutter plus three 350-pixel columns and rows
   * of title, 30-pixel grid lines and footer, and returns the row numbers 1 to row + 2, so 3 lines
   * give {1, 2, 3, 4, 5}.
   */
  private int[] configureGridLayout(int serviceFamilyLength, int column,
                                    JPanel serviceFamilyPanel) {
    int guard = CategoryPanel.getGuard();
    int row;
    if (serviceFamilyLength % column == 0) {
      row = serviceFamilyLength / column;
      if (guard!=0){
      row = serviceFamilyLength / column + 1;
      }
    }
    else {
      row = serviceFamilyLength / column + 1;
    }
    String columns = "FILL:20PX:NONE,FILL:350PX:NONE,FILL:350PX:NONE," +
        "FILL:350PX:NONE";
    String rows = "CENTER:DEFAULT:NONE";
    // Two extra slots hold the title row and the footer row.
    int[] rowIndex = new int[row + 2];
    rowIndex[0] = 1;
    for (int i = 1; i <= row; i++) {
      rows += ",CENTER:30PX:NONE";
      rowIndex[i] = i + 1;
      if (guard!=0){
      break;
      }
    }
    rows += ",CENTER:DEFAULT:NONE";
    rowIndex[row + 1] = row + 2;
    serviceFamilyPanel.setLayout(new FormLayout(columns, rows));
    return rowIndex;
  }

  /**
   * Tooltips are set only for text that is non-empty and not "null" in any letter case; common
   * metrics start ticked, in the header font and SelHeaderTextColor.
   */
  private JCheckBox createServiceCheckBox(HashMap commonOneServiceFamily,
                                          String serviceName, HashMap oneServiceFamily) {
    String serviceShowName = _readExchangeXML.getShowName(serviceName);
    // Each metric in the family map needs a non-null value here, since toString is called on it.
    String toolTip = oneServiceFamily.get(serviceName).toString();

    JCheckBox serviceCheckBox = new JCheckBox(serviceShowName);
    // 此处使用Name属性保存Metric的Id
    serviceCheckBox.setName(serviceName);
    if (toolTip != null && !"null".equalsIgnoreCase(toolTip) &&
        !"".equals(toolTip)) {
      toolTip = toolTip.trim();
      serviceCheckBox.setToolTipText(toolTip);
    }
    if (commonOneServiceFamily.containsKey(serviceName)) {
      serviceCheckBox.setFont(HEADER_FONT);
      serviceCheckBox.setForeground(PanelUtil.getColor("SelHeaderTextColor"));
      serviceCheckBox.setSelected(true);
    }
    ActionListener serviceFamilyActionListener = new ServiceFamilyActionListener(this);
    serviceCheckBox.addActionListener(serviceFamilyActionListener);
    return serviceCheckBox;
  }

  /**
   * Sorts the caller's list in place, joins the trimmed ids with "-", and passes a one-entry map
   * from the trimmed family number to that text to a new CategoryPanel along with this panel's
   * shared maps, monitor and host names.
   */
  CategoryPanel createCategoryPanel(List serviceName,
                                            HashMap oneServiceFamily) {
    int guard = CategoryPanel.getGuard();
        String serviceFamilyName = this._serviceFamilyName;
    String serviceFamilyNum = _readExchangeXML.getServiceFamilyNum(serviceFamilyName);
    serviceFamilyNum = serviceFamilyNum.trim();
    Collections.sort(serviceName);
    String perfectServiceName = "";
    for (int i = 0; i < serviceName.size(); i++) {
      perfectServiceName += "-" + serviceName.get(i).toString().trim();
      if (guard!=0){
      break;
      }
    }
    // replaceFirst turns the leading "-" into a space that trim drops; with a guard value of zero,
    // ids "5" and "12" sort as "12", "5", giving "-12-5" and then "12-5". An empty list gives an
    // empty string.
    perfectServiceName = perfectServiceName.replaceFirst("-", " ").trim();
    HashMap serviceFamily2service = new HashMap();
    serviceFamily2service.put(serviceFamilyNum, perfectServiceName);
    CategoryPanel categoryPanel = new CategoryPanel(serviceFamilyNum,
        _exchangeMonitorPanel, serviceFamily2service, _monitorName, _hostName,
        _readExchangeXML, _scheduleName2monitorInformation,
        _actionButtonName2action, _allInstance2value, oneServiceFamily, false);
    return categoryPanel;
  }
}

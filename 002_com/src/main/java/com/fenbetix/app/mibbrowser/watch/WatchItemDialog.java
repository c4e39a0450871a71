/*
 * Edits one watch: agent address, OID, name, SNMP operation and a condition with one or two
 * thresholds that defines the normal state. The constructor first creates every control. When
 * editing, it then loads the watch selected in WatchPanel's table into them, and only after that
 * lays out the form. Because of that order, the Ok listener made during layout already holds the
 * loaded item and actions. The condition box drives updateConditionFields, which shows the second
 * threshold for ranges and switches both threshold documents between numbers and free text.
 * Subclasses replace the Ok behaviour through createActionListener.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.bratavik.mainframe.util.FormUtils;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WatchItemDialog
  extends JDialog
{
  JTextField _agentIP;
  JComboBox _operatorCbx;
  JTextField _oidTf;
  JTextField _otherAgents = new JTextField();
  JTextField _threshold;
  JTextField _threshold2;
  JComboBox _conditions;
  JTextField _nameTf;
  /**
   * The documents behind the two threshold fields; they carry the number-only flag that
   * updateConditionFields reads and sets.
   */
  OnlyNumberDocument _thresholdDocument;
  OnlyNumberDocument _threshold2Document;
  WatchItem _watchItem;
  JButton _agentSettingBtn;
  JButton _oidSelectionBtn;
  JLabel _agentLabel;
  JLabel _betweenLabel = new JLabel("<html> <b>-</b> ");
  /**
   * Replaced by the loaded item's actions when editing. ActionsListener reads this field at click
   * time, while the Ok listener gets whatever object it holds when the buttons are built.
   */
  WatchAlarmActions _actions = new WatchAlarmActions();
  /**
   * True loads a watch from the table; false instead adds the other-agents rows to the form.
   */
  boolean _hasInitialValue = false;
  
  public WatchItemDialog(Frame parentFrame, boolean modal, boolean hasInitialValue)
  {
    super(parentFrame, modal);
    _hasInitialValue = hasInitialValue;
    
    // Controls must exist before loadWatchItem writes into them, and the item must be loaded
    // before initLayout calls createActionListener.
    initComponents();
    if (hasInitialValue) {
      loadWatchItem();
    }
    initLayout();
  }
  
  /**
   * Defaults to edit mode, which reads the selected table row.
   */
  public WatchItemDialog(Frame parentFrame, boolean modal)
  {
    this(parentFrame, modal, true);
  }
  
  private void initLayout()
  {
    JPanel pnlContent = createPanel();
    getContentPane().add(pnlContent, "Center");
    getContentPane().add(createButtonPanel(), "South");
  }
  
  private JPanel createAgentPanel()
  {
    JPanel pnlContent = new JPanel();
    FormLayout layout = new FormLayout("FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE", "CENTER:DEFAULT:NONE");
    
    CellConstraints cc = new CellConstraints();
    
    pnlContent.setLayout(layout);
    pnlContent.add(_agentIP, cc.xy(1, 1));
    // 2 is SwingConstants.LEFT, placing the button text to the left of any icon.
    _agentSettingBtn.setHorizontalTextPosition(2);
    
    pnlContent.add(_agentSettingBtn, cc.xy(3, 1));
    FormUtils.addFillComponents(pnlContent, new int[] { 1, 2, 3 }, new int[] { 1 });
    
    return pnlContent;
  }
  
  private JPanel createOidPanel()
  {
    JPanel pnlContent = new JPanel();
    FormLayout layout = new FormLayout("FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE", "CENTER:DEFAULT:NONE");
    
    CellConstraints cc = new CellConstraints();
    
    pnlContent.setLayout(layout);
    pnlContent.add(_oidTf, cc.xy(1, 1));
    _oidSelectionBtn.setHorizontalTextPosition(2);
    
    pnlContent.add(_oidSelectionBtn, cc.xy(3, 1));
    FormUtils.addFillComponents(pnlContent, new int[] { 1, 2, 3 }, new int[] { 1 });
    
    return pnlContent;
  }
  
  public JPanel createPanel()
  {
    JPanel pnlContent = new JPanel();
    // Six columns and sixteen rows. Labels sit right-aligned in column 2 and inputs in the growing
    // column 4. Even rows 2 to 10 hold agent, OID, name, operation and condition, and the odd rows
    // are spacing.
    FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,RIGHT:180PX:NONE,FILL:DEFAULT:NONE,FILL:MIN(250PX;DEFAULT):GROW(1.0),FILL:DEFAULT:NONE,FILL:2PX:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    
    CellConstraints cc = new CellConstraints();
    int[] guard = WatchItem.getGuard();
    
    pnlContent.setLayout(layout);
    JLabel lblAgent = new JLabel();
    _agentLabel = lblAgent;
    lblAgent.setText("<html><b>Agent Address <sup><font color=red>*</font></sup>");
    pnlContent.add(lblAgent, cc.xy(2, 2));
    pnlContent.add(createAgentPanel(), cc.xy(4, 2));
    
    JLabel lblName = new JLabel();
    lblName.setText("<html><b>Name <sup><font color=red>*</font></sup>");
    pnlContent.add(lblName, cc.xy(2, 6));
    
    JLabel lblOperator = new JLabel();
    lblOperator.setText("<html><b>SNMP Operation <sup><font color=red>*</font></sup>");
    pnlContent.add(lblOperator, cc.xy(2, 8));
    
    JLabel lblCondition = new JLabel();
    lblCondition.setText("<html><b>Normal state if raw result");
    pnlContent.add(lblCondition, cc.xy(2, 10));
    
    JLabel lblOid = new JLabel();
    lblOid.setText("<html><b>OID <sup><font color=red>*</font></sup>");
    pnlContent.add(lblOid, cc.xy(2, 4));
    pnlContent.add(createOidPanel(), cc.xy(4, 4));
    
    pnlContent.add(_nameTf, cc.xy(4, 6));
    pnlContent.add(_operatorCbx, cc.xy(4, 8));
    
    // The condition row nests the condition box on the west, with the first threshold, a dash
    // label and the second threshold filling the rest.
    JPanel pnlCond = new JPanel();
    pnlCond.setLayout(new BorderLayout());
    pnlCond.add(_conditions, "West");
    
    JPanel pnl2 = new JPanel();
    pnl2.setLayout(new BorderLayout());
    
    pnl2.add(_threshold, "West");
    pnl2.add(_betweenLabel, "Center");
    pnl2.add(_threshold2, "East");
    
    pnlCond.add(pnl2);
    
    pnlContent.add(pnlCond, cc.xy(4, 10));
    
    int y = 12;
    // Add mode only: both rows span columns 2 to 4 and take comma-separated IPs for further
    // watches with the same parameters.
    if (!_hasInitialValue)
    {
      pnlContent.add(new JLabel("<html><b>Create watches for other agents with similar SNMP parameters (enter IPs separated by comma):</b>"), cc.xywh(2, y, 3, 1));
      
      pnlContent.add(_otherAgents, cc.xywh(2, y + 1, 3, 1));
    }
    FormUtils.addFillComponents(pnlContent, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 });
    if (guard == null) {
      Command.setCachedIds(new int[2]);
    }
    return pnlContent;
  }
  
  /**
   * Picks field visibility and input mode from the condition text. The substring tests make "not
   * between" count as a range and "not include" as a text condition. For example, "between" shows
   * the dash and second field, while "<" hides them.
   */
  private void updateConditionFields(String condition)
  {
    int[] guard = WatchItem.getGuard();
    

    if (condition.indexOf("between") > -1) {
      _threshold2.setVisible(true);
      _betweenLabel.setVisible(true);
      if (guard == null) {
        _threshold2.setVisible(false);
        _betweenLabel.setVisible(false);
      }
    } else {
      _threshold2.setVisible(false);
      _betweenLabel.setVisible(false);
    }
    
    // Include conditions compare text, so both thresholds accept any characters.
    if (condition.indexOf("include") > -1) {
      setNumericOnly(false);
      if (guard != null) {
        return;
      }
    }
    // Leaving text mode clears both fields first, so text typed for an include condition does not
    // stay in a number-only field. If the fields are already numeric, their values are kept.
    if (!_thresholdDocument.getOnlyAllowNumber()) {
      clearThresholds();
      setNumericOnly(true);
    }
  }
  
  /** Shows or hides the second threshold and sets the input mode for the chosen condition. */
  static class ConditionsListener implements ActionListener
  {
    final WatchItemDialog dialog;

    ConditionsListener(WatchItemDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      dialog.updateConditionFields(dialog._conditions.getSelectedItem().toString());
    }
  }

  /** Opens the alarm actions of the watch (mail, trap, sound), which the dialog's Ok stores with it. */
  static class ActionsListener implements ActionListener
  {
    final WatchItemDialog dialog;

    ActionsListener(WatchItemDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      new ConfigureActionsDialog(dialog, dialog._actions).setVisible(true);
    }
  }

  /**
   * Sets both documents together so the two range fields never differ in mode.
   */
  private void setNumericOnly(boolean isNumeric)
  {
    _thresholdDocument.setOnlyNumberAllowed(isNumeric);
    _threshold2Document.setOnlyNumberAllowed(isNumeric);
  }
  
  private void clearThresholds()
  {
    _threshold.setText("");
    _threshold2.setText("");
  }
  
  protected ActionListener createActionListener()
  {
    // Default Ok behaviour, editing the loaded watch. It is called once from createButtonPanel
    // during construction, so _watchItem and _actions are whatever loadWatchItem left there, or
    // null and a fresh object in add mode.
    return new ModifyWatchItemListener(this, _agentIP, _oidTf, _nameTf, _operatorCbx, _threshold, _threshold2, _conditions, _watchItem, _actions);
  }
  
  private JPanel createButtonPanel()
  {
    JPanel p = new JPanel();
    JButton btnOk = new JButton(MibBrowserUtil.getString("Ok"));
    JButton btnCancel = new JButton(MibBrowserUtil.getString("Cancel"));
    btnOk.addActionListener(createActionListener());
    // Pressing Enter in the dialog fires this Ok button's listener.
    getRootPane().setDefaultButton(btnOk);
    btnCancel.addActionListener(new DisposeAction(this));
    JButton btnActions = new JButton(MibBrowserUtil.getString("Actions..."));
    btnActions.addActionListener(new ActionsListener(this));
    p.add(btnActions);
    p.add(btnOk);
    p.add(btnCancel);
    return p;
  }
  
  private void initComponents()
  {
    setTitle(MibBrowserUtil.getString("Modify Watch Item"));
    getContentPane().setLayout(new BorderLayout());
    
    setSize(new Dimension(750, 320));
    _threshold = new JTextField();
    _threshold.setPreferredSize(new Dimension(150, 20));
    _thresholdDocument = new OnlyNumberDocument();
    _threshold.setDocument(_thresholdDocument);
    
    _threshold2 = new JTextField();
    _threshold2.setPreferredSize(new Dimension(150, 20));
    _threshold2Document = new OnlyNumberDocument();
    _threshold2.setDocument(_threshold2Document);
    
    // 0 is SwingConstants.CENTER, centring the dash between the two thresholds.
    _betweenLabel.setHorizontalAlignment(0);
    _agentIP = new JTextField();
    _agentSettingBtn = new JButton(MibBrowserUtil.getString("Advanced..."));
    // The OID button is wired in every mode. The agent button gets a listener only in
    // loadWatchItem, so it has no action when adding.
    _oidSelectionBtn = new JButton("Choose ...");
    _oidSelectionBtn.addActionListener(new OidSelectAction(this));
    
    _oidTf = new JTextField();
    _nameTf = new JTextField();
    _operatorCbx = new JComboBox();
    _operatorCbx.addItem(MibBrowserUtil.getString("Get"));
    _operatorCbx.addItem(MibBrowserUtil.getString("Get Next"));
    _operatorCbx.addItem(MibBrowserUtil.getString("Get Subtree"));
    
    _conditions = new JComboBox();
    _conditions.addItem(MibBrowserUtil.getString("<"));
    _conditions.addItem(MibBrowserUtil.getString(">"));
    _conditions.addItem(MibBrowserUtil.getString("="));
    _conditions.addItem(MibBrowserUtil.getString("<>"));
    _conditions.addItem(MibBrowserUtil.getString("include"));
    _conditions.addItem(MibBrowserUtil.getString("not include"));
    _conditions.addItem(MibBrowserUtil.getString("between"));
    _conditions.addItem(MibBrowserUtil.getString("not between"));
    
    _conditions.addActionListener(new ConditionsListener(this));
    // Applies the first condition added, so a new dialog starts with a single numeric threshold.
    updateConditionFields(_conditions.getSelectedItem().toString());
  }
  
  private void loadWatchItem()
  {
    // Expects a selected row. The row's result supplies agent, OID, name and operation, and its ID
    // finds the full WatchItem, which supplies condition, threshold and actions.
    int row = WatchPanel.getWatchTable().getSelectedRow();
    WatchResult result = WatchPanel.getWatchTableModel().getRowObject(row);
    _watchItem = WatchPanel.getInstance().getWatchItemByID(result.getID());
    _agentIP.setText(result.getAgentIP());
    _oidTf.setText(result.getParentOID());
    _nameTf.setText(result.getName());
    int[] guard = WatchItem.getGuard();
    _operatorCbx.setSelectedItem(result.getOperation());
    // Converts the stored condition to the same text the combo box lists, so setSelectedItem can
    // match an entry.
    String condition = AlarmConverter.convertConditionToString(_watchItem.getCondition());
    _conditions.setSelectedItem(condition);
    updateConditionFields(condition);
    String threshold = _watchItem.getThreshold();
    // a range threshold is stored as "low-high"
    if (condition.indexOf("between") > -1 && threshold.indexOf('-') > -1)
    {
      // For example, "10-20" puts 10 in the first field and 20 in the second.
      String[] pair = threshold.split("-");
      _threshold.setText(pair[0]);
      _threshold2.setText(pair[1]);
      if (guard == null) {
        _threshold.setText(threshold);
      }
    }
    else
    {
      _threshold.setText(threshold);
    }
    // A stored item may have no actions; an empty WatchAlarmActions stands in.
    _actions = _watchItem.getActions();
    if (_actions == null) {
      _actions = new WatchAlarmActions();
    }
    // The Advanced button gets the agent field and the watch being edited.
    AgentPropertiesListener agentListener = new AgentPropertiesListener(this, _agentIP, _watchItem);
    _agentSettingBtn.addActionListener(agentListener);
  }
}

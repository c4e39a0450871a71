/*
 * Asks whether to open graphs in a new graph pane or in an existing one, picked from a combo box
 * filled from GraphPaneRegistry. The constructor stores the agent properties and OID list, then
 * calls initComponents and then layoutComponents. That order matters because layout adds the
 * components the first method creates. The two radio buttons are grouped with the new-pane option
 * preselected. Each radio, OK and Cancel listener receives this dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GraphPaneChooserDialog extends JDialog
{
  JComboBox _graphPaneCombo;
  JRadioButton _newPaneRadio;
  JRadioButton _selectPaneRadio;
  
  private JButton _okBtn;
  private JButton _cancelBtn;
  
  List _oids;
  AgentProperties _agentProp;
  
  public GraphPaneChooserDialog(Frame parent, boolean modal, AgentProperties prop, List oids)
  {
    super(parent, modal);
    _agentProp = prop;
    _oids = oids;
    this.setTitle(MibBrowserUtil.getString("Choose one type"));
    this.setSize(500, 200);
    
    initComponents();
    layoutComponents();
  }
  
  private void initComponents()
  {
    _graphPaneCombo = new JComboBox();
    // Starts disabled to match the preselected new-pane radio.
    _graphPaneCombo.setEnabled(false);
    
    boolean isDebugOff = BasePanel.isSuppressed();
    _newPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open a new graph pane"));
    _selectPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open in"));
    ButtonGroup grp = new ButtonGroup();
    grp.add(_newPaneRadio);
    grp.add(_selectPaneRadio);
    // The ButtonGroup keeps the two radios mutually exclusive.
    grp.setSelected(_newPaneRadio.getModel(), true);
    
    _okBtn = new JButton(MibBrowserUtil.getString("OK"));
    _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    
    // The combo lists panes in registry order; an empty registry leaves it empty.
    List graphPanes = GraphPaneRegistry.getGraphPanes();
    for (int i = 0, tot = graphPanes.size(); i < tot; i++) 
    {
      // Every registered pane is cast to GraphPane, so anything else in the registry list throws
      // ClassCastException here.
      GraphPane gp = (GraphPane)graphPanes.get(i);
      // The combo stores names rather than GraphPane objects, so a choice maps back to a pane only
      // by name or by position.
      _graphPaneCombo.addItem(gp.getPaneName());      
    }

    _selectPaneRadio.addActionListener(new GraphPaneEnabler(this));
    _newPaneRadio.addActionListener(new PaneSelectionEnabler(this));
    _okBtn.addActionListener(new GraphOkListener(this));
    _cancelBtn.addActionListener(new GraphPaneChooserCancelListener(this));
  }
  
  private void layoutComponents()
  {
    Container contentPane = getContentPane();
    // Column 1 is a 16px indent and column 3 a fixed 100px. The radios span all three columns,
    // while the combo sits in column 2, indented under "Open in". Row 2 is a 5px gap.
    FormLayout layout = new FormLayout(
        "FILL:16PX:NONE,FILL:DEFAULT:NONE,FILL:100PX:NONE",  
        "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");   
    
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    
    CellConstraints cc = new CellConstraints();    
    builder.add(_newPaneRadio, cc.xywh(1, 1, 3, 1));    
    builder.add(_selectPaneRadio, cc.xywh(1, 3, 3, 1)); 
    builder.add(_graphPaneCombo, cc.xy(2, 5));
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_okBtn);
    buttonPanel.add(_cancelBtn);
    
    // Pressing Enter triggers OK.
    this.getRootPane().setDefaultButton(_okBtn);
        
    contentPane.add(builder.getPanel(), BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
  }
}

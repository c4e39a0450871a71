/*
 * Small modeless dialog, owned by another dialog, that collects an IP address and SNMP community
 * for a router entry. The routers combo box it keeps is the caller's own, shared by reference. The
 * OK and Cancel listeners each receive this dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
  * This dialog to set values for the new router to the router list.
  * 
  */
class RouterSettingsDialog extends JDialog
{
  JTextField _addressField = new JTextField();
  JTextField _commField = new JTextField();
  JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
  JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
  
  /**
   * The same combo box object the caller passed in, not a copy.
   */
  JComboBox _routers;
  
  public RouterSettingsDialog(JDialog parent, JComboBox routers)
  {
    super(parent);
    _routers = routers;
    layoutComponents();
  }
  
  private void layoutComponents()
  {
    this.setTitle("Router's settings");
    
    Container contentPane = getContentPane();
    // Only rows 1 and 3 hold components. The unused rows up to 13 have preferred-height contents
    // of nothing, but their 3dlu gaps still add height.
    FormLayout layout = new FormLayout(
        "right:pref, 3dlu, pref:grow",  // 2 columns
        "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"); // 7 rows
    
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    
    CellConstraints cc = new CellConstraints();
    
    builder.addLabel(MibBrowserUtil.getString("IP Address"), cc.xy(1, 1)); 
    builder.add(_addressField, cc.xy(3, 1));
    // Fixes the address field's preferred width at 180 pixels.
    _addressField.setPreferredSize(new Dimension(180, 25));
    
    builder.addLabel(MibBrowserUtil.getString("SNMP Community"), cc.xy(1, 3));
    builder.add(_commField, cc.xy(3, 3));

    JPanel btnPanel = new JPanel();
    btnPanel.add(_okBtn);
    btnPanel.add(_cancelBtn);
    
    _okBtn.addActionListener(new AddRouterListener(this)); 
    _cancelBtn.addActionListener(new RouterSettingsCancelListener(this));
    
    contentPane.setLayout(new BorderLayout());
    contentPane.add(builder.getPanel(), BorderLayout.CENTER);
    contentPane.add(btnPanel, BorderLayout.SOUTH);
    
    // Pressing Enter triggers OK.
    this.getRootPane().setDefaultButton(_okBtn);
  }

}

/*
 * Modal dialog for editing SNMPv3 trap-sink settings: engine ID, USM user name, authentication and
 * privacy algorithms, and their passwords. initDialog builds the form first, then fills it from
 * the given SnmpV3Params or from the application config, then packs and centres it. validateInput
 * requires a non-blank user name and engine ID. fillGrid pads the empty first row and column of
 * the form with fixed spacers.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.StringUtil2;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class TrapV3SettingsDialog extends JDialog
{
  /**
   * Starts with the same literal that loadTrapSink tests the stored engine ID against.
   */
  JTextField _engineID = new JTextField("123456");
  JTextField _userName = new JTextField();
  JComboBox _authAlgorithm = new JComboBox();
  JPasswordField _authPassword = new MaskedPasswordField();
  JComboBox _privAlgorithm = new JComboBox();
  JPasswordField _privPassword = new MaskedPasswordField();
  SnmpV3Params _trapProp;

  TrapV3SettingsDialog(SnmpV3Params trapProp)
  {
    // Modal, and owned by the static TrapSenderPanel._trapSenderDlg rather than by a
    // caller-supplied parent.
    super(TrapSenderPanel._trapSenderDlg, true);
    
    initDialog(trapProp);
  }
  
  public SnmpV3Params getTrapProperties()
  {
    return _trapProp;
  }
  
  private void initDialog(SnmpV3Params trapProp)
  {
    setTitle("SNMPv3 Trap Settings");
    // Layout must come first because the combo items are added there. setSelectedIndex on an empty
    // combo throws IllegalArgumentException. Packing last sizes the dialog to its filled contents.
    layoutDialog();
    loadTrapSink(trapProp);
    pack();
    SwingUtils.centerOnFrame(AppContext.getFrame(), this);
  }
  
  private void loadTrapSink(SnmpV3Params prop)
  {
    boolean isDebugOff = BasePanel.isNotSuppressed();
    
    SnmpV3Params trapSett;
    // A given prop wins over the config. If both are null, the fields keep their initial values.
    if (prop != null)
        trapSett = prop;
    else
        trapSett = AppContext.getConfig().getSnmpV3TrapSink();
    if (trapSett == null)
        return;
    
    _userName.setText(trapSett.getUsername());
    
    // An engine ID equal to the literal is shown as is, then replaced by its hex form unless
    // isDebugOff is true. Any other ID is always shown in hex.
    if("123456".equals(trapSett.getEngineID()))
    {
      _engineID.setText("123456");
      if (!isDebugOff)
        _engineID.setText(TrapConfig.toHexString(trapSett.getEngineID()));
    }
    else
    {
      _engineID.setText(TrapConfig.toHexString(trapSett.getEngineID()));
    }
    
    _authPassword.setText(trapSett.getAuthPasswd());
    _privPassword.setText(trapSett.getPrivPasswd());    
    // The combo is not editable, so an auth value other than "MD5" or "SHA" leaves the selection
    // unchanged.
    _authAlgorithm.setSelectedItem(trapSett.getAuth());
    // The index must be -1 to 3, matching DES, AES, AES192 and AES256. -1 clears the selection,
    // and anything larger throws IllegalArgumentException.
    _privAlgorithm.setSelectedIndex(trapSett.getPriv());
    
  }
  
  private void layoutDialog()
  {
    Container c = getContentPane();
    c.setLayout(new BorderLayout());

    c.add(createFormPanel(), BorderLayout.CENTER);
    c.add(createButtonPanel(), BorderLayout.SOUTH);
  }
  
  final boolean validateInput()
  {
    // The user name is checked first, so with both fields blank only its message appears.
    // Whitespace-only text counts as empty.
    if(_userName.getText().trim().length() == 0)
    {
      JOptionPane.showMessageDialog(this, 
          MibBrowserUtil.getString("User name cannot be empty."));
      return false;
    }
    if (_engineID.getText().trim().length() == 0)
    {
      JOptionPane.showMessageDialog(this, 
          MibBrowserUtil.getString("EngineID cannot be empty."));     
      return false;
    }
    return true;
  }
  
  boolean _isOk = false;
  
  public boolean isOk()
  {
    return _isOk;
  }
  
  private JPanel createButtonPanel()
  {
    JPanel pnl = new JPanel();
    pnl.setLayout(new BorderLayout());
    
    JButton okButton = new JButton("Ok");
    JButton cancelBtn = new JButton("Cancel");
    
    // Pressing Enter triggers Ok. These button labels are not passed through
    // MibBrowserUtil.getString.
    this.getRootPane().setDefaultButton(okButton);
    
    okButton.addActionListener(new TrapOkListener(this));
    cancelBtn.addActionListener(new DisposeAction(this));
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelBtn);
    
    pnl.add(buttonPanel, BorderLayout.CENTER);
    
    return pnl;
  }

  private String decodeHexString(String engID)
  {
    // Text without a 0x or 0X prefix is returned unchanged; prefixed text is turned into bytes by
    // ByteCodec and back into a string.
    if(!engID.startsWith("0x") && !engID.startsWith("0X") )
      return engID;
    
    return StringUtil2.byteToString(ByteCodec.getBytes(engID));
    
  }
  private JPanel createFormPanel()
  {
    JPanel panel = new JPanel();
    // Six columns by fourteen rows. Labels go in fixed 159px column 2 and fields in growing 226px
    // column 5, both on even rows 2 to 12. The other columns and the odd rows stay empty apart
    // from fillGrid spacers.
    FormLayout formLayout = new FormLayout(
        "FILL:DEFAULT:NONE,FILL:159PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:" +
        "NONE,FILL:226PX:GROW(1.0),FILL:DEFAULT:NONE", 
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); 

    CellConstraints cc = new CellConstraints();
    JLabel label = null;
    
    panel.setLayout(formLayout);
    label = new JLabel();
    label.setText("EngineID");
    panel.add(label, cc.xy(2,2));
    label = new JLabel();
    label.setText("USM User");
    panel.add(label, cc.xy(2,4));
    panel.add(_engineID, cc.xy(5,2));
    _engineID.setToolTipText("SNMPv3 EngineID. Hex string starts with 0x, e.g. 0x1E 31 2D");
    panel.add(_userName, cc.xy(5,4));
    label = new JLabel();
    label.setText("Auth Algorithm");
    panel.add(label, cc.xy(2,6));
    
    _authAlgorithm.addItem("MD5");
    _authAlgorithm.addItem("SHA");
    panel.add(_authAlgorithm, cc.xy(5,6));
    label = new JLabel();
    label.setText("Auth Password");
    panel.add(label, cc.xy(2,8));
    panel.add(_authPassword, cc.xy(5,8));
    label = new JLabel();
    label.setText("Priv Algorithm");
    panel.add(label, cc.xy(2,10));

    _privAlgorithm.addItem("DES");
    _privAlgorithm.addItem("AES");
    _privAlgorithm.addItem("AES192");
    _privAlgorithm.addItem("AES256");

    panel.add(_privAlgorithm, cc.xy(5,10));
    label = new JLabel();
    label.setText("Priv Password");
    panel.add(label, cc.xy(2,12));
    panel.add(_privPassword, cc.xy(5,12));
    
    // The spacers give the otherwise empty row 1 and column 1 a 10px size, which forms the margin
    // around the form.
    fillGrid(panel, new int[] {1,2,3,4,5,6},
        new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14});
    
    return panel;
  }

  /**
   * Puts fixed-size spacers into the first row of the given columns and
   * into the first column of the given rows.
   */
  void fillGrid(Container panel, int[] xs, int[] ys)
  {
    // Every spacer is the same 10x10 rigid area, so extra spacers placed in one cell do not change
    // its size.
    Dimension dim = new Dimension(10, 10);
    int pos = 0;
    boolean isDebugOff = BasePanel.isSuppressed();
    boolean doCorner = false;
    CellConstraints cc = new CellConstraints();
    
    // A corner spacer goes in cell (1,1) only when both lists start with 1; doCorner records that.
    if (xs.length > 0 && ys.length > 0 && 
        xs[0] == 1 && ys[0] == 1)
    {
      panel.add(Box.createRigidArea(dim), cc.xy(1, 1));
      doCorner = true;
    }
    for (pos = 0; pos < xs.length; pos++)
    {
      // The corner is skipped only when doCorner is set and isDebugOff is false. With
      // createFormPanel's lists that gives 1+5+13 = 19 spacers; otherwise there are 21, three of
      // them in cell (1,1).
      if (xs[pos] == 1 && doCorner && !isDebugOff)
        continue;
      panel.add(Box.createRigidArea(dim), cc.xy(xs[pos], 1));
    }
    for (pos = 0; pos < ys.length; pos++)
    {
      if (ys[pos] == 1 && doCorner && !isDebugOff)
        continue;
      panel.add(Box.createRigidArea(dim), cc.xy(1, ys[pos]));
    }
  }
}

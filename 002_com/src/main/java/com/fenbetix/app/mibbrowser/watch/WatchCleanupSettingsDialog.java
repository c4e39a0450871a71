/*
 * Edits two watch-store settings, the query interval in seconds and the age in days after which
 * old data is removed. Both fields are prefilled from the store's properties when the panel is
 * built. Ok and Cancel pass the dialog itself to SaveSettingsAction and CancelSettingsAction.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WatchCleanupSettingsDialog
  extends JDialog
{
  /**
   * Package-private, like the cleanup field below, and filled from the stored properties each time
   * createPanel runs.
   */
  JTextField _queryInterval = new JTextField();
  JTextField _cleanupSpan = new JTextField();
  
  public WatchCleanupSettingsDialog(Frame frame, boolean modal)
  {
    super(frame, modal);
    initDialog();
  }
  
  public JPanel createPanel()
  {
    Properties prop = WatchItemStore.getProperties();
    JPanel pnlContent = new JPanel();
    // Eight columns and nine rows. Components sit only on even columns and rows, so the odd ones
    // act as spacing, and every index is handed to FormUtils.addFillComponents below.
    FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:167PX:NONE,FILL:DEFAULT:NONE,FILL:100PX:NONE,FILL:DEFAULT:NONE,FILL:73PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    
    CellConstraints cc = new CellConstraints();
    pnlContent.setLayout(layout);
    JLabel label1 = new JLabel();
    label1.setText("Query Interval");
    pnlContent.add(label1, cc.xy(2, 2));
    pnlContent.add(_queryInterval, cc.xy(4, 2));
    
    JLabel label2 = new JLabel();
    label2.setText("seconds");
    pnlContent.add(label2, cc.xy(6, 2));
    
    JLabel label3 = new JLabel();
    label3.setText("<html>Remove data older than<br><i>(Value 0 means never removing old data)</i>");
    
    pnlContent.add(label3, cc.xy(2, 4));
    
    pnlContent.add(_cleanupSpan, cc.xy(4, 4));
    JLabel label4 = new JLabel();
    label4.setText("days");
    pnlContent.add(label4, cc.xy(6, 4));
    
    FormUtils.addFillComponents(pnlContent, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    
    // When the store has no "interval" or "cleanup" key, the fields show 60 seconds and 7 days.
    _queryInterval.setText(prop.getProperty("interval", "60"));
    _cleanupSpan.setText(prop.getProperty("cleanup", "7"));
    return pnlContent;
  }
  
  protected void initDialog()
  {
    setTitle("Settings");
    setLayout(new BorderLayout());
    // "Center" and "South" are the string values of BorderLayout.CENTER and BorderLayout.SOUTH.
    add(createPanel(), "Center");
    JPanel bottomPanel = new JPanel();
    add(bottomPanel, "South");
    JButton btnOk = new JButton("Ok");
    
    btnOk.addActionListener(new SaveSettingsAction(this));
    bottomPanel.add(btnOk);
    JButton btnCancel = new JButton("Cancel");
    bottomPanel.add(btnCancel);
    btnCancel.addActionListener(new CancelSettingsAction(this));
  }
}

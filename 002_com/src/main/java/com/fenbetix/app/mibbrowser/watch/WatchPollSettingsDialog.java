/*
 * Collects polling options for watches: the poll interval in seconds, an optional duration in
 * minutes and an optional directory for exporting results as CSV. The constructor configures the
 * controls, then builds the form and the Ok/Cancel row. Callers read the choices through the
 * getters. Ok and Cancel are handled by ConfirmPollSettingsAction and CancelAction, which both
 * receive the dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WatchPollSettingsDialog
  extends JDialog
  implements Serializable
{
  String _poolInterval = null;
  
  JTextField _pollIntervalField = new JTextField();
  
  JTextField _saveResultDirectoryPathField = new JTextField();
  JCheckBox _saveResult = new JCheckBox();
  JCheckBox _durationChx = new JCheckBox();
  JTextField _durationField = new JTextField();
  JButton _browseBtn = new JButton();
  
  public WatchPollSettingsDialog(Frame frame, boolean modal)
  {
    super(frame, modal);
    
    setTitle("Watch Poll Settings");
    setSize(500, 180);
    layoutDialog();
  }
  
  /**
   * Installs the input documents and the listeners that link the duration box to its field and the
   * export box to the Browse button. The dependent controls start locked: the duration field is
   * not editable and Browse is disabled.
   */
  private void configureControls()
  {
    _pollIntervalField.setDocument(new IntegerDocument());
    
    _saveResult.setActionCommand("Export poll results to");
    _saveResult.setText("Export poll results to");
    
    // Typing into this field is blocked; its text is what getResultSaveDirectoryPath returns.
    _saveResultDirectoryPathField.setEditable(false);
    
    _durationChx.setText("Duration:");
    
    _durationChx.addActionListener(new DurationToggleAction(this));
    
    _durationField.setDocument(new IntegerDocument());
    _durationField.setEditable(false);
    
    _browseBtn.setActionCommand("Browse...");
    _browseBtn.setText("Browse...");
    _browseBtn.setEnabled(false);
    
    _browseBtn.addActionListener(createBrowseListener());
    
    _saveResult.addActionListener(new BrowseEnableAction(this));
  }
  
  /**
   * Reports only the state of the export box; it does not check that a directory was entered.
   */
  public boolean isNeedSaveResultToCSV()
  {
    return _saveResult.isSelected();
  }
  
  private void layoutDialog()
  {
    // Runs before createPanel so the documents and listeners are already on the controls when they
    // are placed.
    configureControls();
    JPanel pnlContent = createPanel();
    getContentPane().add(pnlContent, "Center");
    getContentPane().add(createButtonPanel(), "South");
  }
  
  private JPanel createButtonPanel()
  {
    JButton btnOk = new JButton();
    JButton btnCancel = new JButton();
    
    btnOk.setActionCommand("OK");
    btnOk.setText("Ok");
    btnOk.addActionListener(new ConfirmPollSettingsAction(this));
    // Enter confirms the dialog through this button.
    getRootPane().setDefaultButton(btnOk);
    btnCancel.setActionCommand("Cancel");
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new CancelAction(this));
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    
    return buttonPanel;
  }
  
  public String getPollInterval()
  {
    return _poolInterval;
  }
  
  /**
   * Returns -1 when the box is unchecked. With the box checked, "30" returns 30, while an empty
   * field makes Integer.parseInt throw NumberFormatException.
   */
  public int getDurationMinutes()
  {
    if (_durationChx.isSelected()) {
      return Integer.parseInt(_durationField.getText());
    }
    return -1;
  }
  
  /**
   * Returns the field text unchanged, empty if nothing was entered.
   */
  public String getResultSaveDirectoryPath()
  {
    return _saveResultDirectoryPathField.getText();
  }
  
  public JPanel createPanel()
  {
    JLabel labelPoolInterval = new JLabel();
    labelPoolInterval.setText("Poll interval:");
    JLabel labelSeconds = new JLabel();
    labelSeconds.setText("seconds");
    JLabel labelDuration = new JLabel();
    
    int[] guard = WatchItem.getGuard();
    labelDuration.setText("minutes");
    JPanel pnlContent = new JPanel();
    // Twenty-two columns and eight rows, but only columns 4, 6 and 8 and rows 3, 5 and 7 hold
    // controls. Check boxes and labels go right-aligned in column 4, inputs in the 153-pixel
    // column 6, and units and Browse in column 8.
    FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:3PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    
    CellConstraints cc = new CellConstraints();
    pnlContent.setLayout(layout);
    
    // RIGHT alignment keeps the check box against its field instead of stretching it across the
    // cell.
    pnlContent.add(_saveResult, new CellConstraints(4, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    
    pnlContent.add(labelPoolInterval, new CellConstraints(4, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    
    pnlContent.add(_pollIntervalField, cc.xy(6, 3));
    pnlContent.add(_durationField, cc.xy(6, 5));
    pnlContent.add(labelSeconds, cc.xy(8, 3));
    pnlContent.add(labelDuration, cc.xy(8, 5));
    
    pnlContent.add(_durationChx, new CellConstraints(4, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    
    // FILL stretches the path field across the whole of column 6.
    pnlContent.add(_saveResultDirectoryPathField, new CellConstraints(6, 7, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
    
    pnlContent.add(_browseBtn, new CellConstraints(8, 7, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
    
    FormUtils.addFillComponents(pnlContent, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
    if (Command.getCachedIds() != null) {
      WatchItem.setGuard(new int[1]);
    }
    return pnlContent;
  }
  
  private ActionListener createBrowseListener()
  {
    return new BrowseAction(this);
  }
}

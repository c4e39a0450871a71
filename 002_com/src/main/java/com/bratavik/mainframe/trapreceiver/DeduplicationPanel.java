/*
 * Builds a Swing panel for editing the server's trap deduplication setting (an enable flag plus a
 * time value) and its list of deduplication events, using ClientProxy remote calls. The
 * constructor places only the _wrong label at once and defers loading the config and event list to
 * the event thread; the remaining controls are added only if both loads succeed. Buttons and the
 * checkbox report to actionPerformed, which dispatches on the action command. Each add, delete,
 * modify or apply handler calls the server first and changes the table model or the Apply state
 * only when the server reports success.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class DeduplicationPanel
    extends JPanel
    implements Serializable, ActionListener, CaretListener
{
  /**
   * Failed remote calls are logged here as well as shown to the user.
   */
  private static final Logger _logger                = Logger.getLogger ( DeduplicationPanel.class.getName ());

  private JButton       _add        = new JButton(ICommonBundle.ADD);
  private JButton       _delete     = new JButton(ICommonBundle.DELETE);
  private JButton       _modfiy     = new JButton(ICommonBundle.MODIFY);
  private JButton       _apply      = new JButton(ICommonBundle.APPLY);
  private JCheckBox     _enabled    = new JCheckBox(NbBundle.getMessage(DeduplicationPanel.class,"CHECKBOX_deduplication_panel_enable"));
  private JTextField    _time       = new JTextField();
  private JTable        _table;
  /**
   * Holds the rows shown in _table; it is built and wrapped in the table inside initFromConfig, so
   * both stay null until the config load succeeds.
   */
  private DeduplicationModel _model;
  private JLabel        _wrong      = new JLabel();

  public DeduplicationPanel()
  {
    FormLayout layout = new FormLayout(
        "FILL:8DLU:NONE,FILL:DEFAULT:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE", //$NON-NLS-1$
        "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:200PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:20PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE"); //$NON-NLS-1$


    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();
    // Added before the deferred block, so this label is present even when the config or event load
    // fails.
    builder.add(_wrong,cc.xyw(2,10,6));
    // The remote fetch and the adding of components run after the constructor returns, on the
    // event thread, and the builder's panel is already in this panel by then.
    SwingUtilities.invokeLater(() -> {
      // the controls are only shown when the server returns a deduplication config
      try
      {
        RmiResponse rmr = ClientProxy.getInstance().getDedupConfig();
        // A null config value leaves the panel holding only the _wrong label.
        if (rmr.getValue() == null)
          return;
        else if (! initFromConfig((Properties)rmr.getValue()))
          return;
        
        builder.add(_enabled,cc.xy(2,2));
        builder.addLabel(NbBundle.getMessage(DeduplicationPanel.class,"LABEL_deduplication_panel_time"),cc.xy(2,4)); //$NON-NLS-1$
        builder.add(_time,cc.xy(4,4));
        JScrollPane scroll = new JScrollPane(_table);
        scroll.setBorder(BorderFactory.createEtchedBorder());
        builder.add(scroll,cc.xywh(2,6,9,1));
        builder.add(_add,cc.xy(4,8));
        builder.add(_delete,cc.xy(6,8));
        builder.add(_modfiy,cc.xy(8,8));
        builder.add(_apply,cc.xy(10,4));
      }
      catch (Exception ex)
      { _logger.error("get dedup config",ex); } //$NON-NLS-1$
    });

    add(builder.getPanel(),BorderLayout.CENTER);
  }

  /**
   * Updates Apply on every caret move in the time field. Apply is allowed when deduplication is
   * off, or when it is on and the field is not empty. For example, checked with "" disables Apply,
   * and unchecked enables it whatever the text is.
   */
  @Override
  public void caretUpdate(CaretEvent e)
  {
    _apply.setEnabled(!_enabled.isSelected() || _time.getText ().length ()!=0);
  }
  
  /**
   * Loads the event list and fills the controls from the config properties; it returns false,
   * after showing the server's error, when the event list cannot be fetched. The listeners are
   * registered only after the fields are filled, and Apply is then forced off, so loading the
   * stored values does not look like an unsaved change.
   */
  private boolean initFromConfig(Properties prop)
  {
    // Starts as FALSE so that an exception from the remote call follows the same error path as a
    // refusal from the server.
    RmiResponse rmr = RmiResponse.FALSE;
    try
    { rmr = ClientProxy.getInstance().getDedupEvents();  }
    catch (Exception ex)
    { _logger.error("get dedup events",ex); } //$NON-NLS-1$

    if (rmr.getValue().equals(Boolean.FALSE))
    {
      _logger.error(rmr.getErrorMessage());
      JOptionPane.showMessageDialog(this,rmr.getErrorMessage());
      return false;
    }
    // On success the response value is the list of event rows, which becomes the model's data.
    ArrayList arr = (ArrayList) rmr.getValue();
    _model = new DeduplicationModel(arr);
    _table = SwingUtil.createJTable(_model);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    _time.addCaretListener(this);
    _time.setText(prop.get("time").toString()); //$NON-NLS-1$
    
    _enabled.setSelected(StringUtil.getBool(prop.get("enable").toString())); //$NON-NLS-1$

    _apply.setEnabled(false);
    setControlsEnabled(_enabled.isSelected());
    
    registerButton(_add,"add"); //$NON-NLS-1$
    registerButton(_delete,"delete"); //$NON-NLS-1$
    registerButton(_modfiy,"modify"); //$NON-NLS-1$
    registerButton(_apply,"apply"); //$NON-NLS-1$
    registerButton(_enabled,"enabled"); //$NON-NLS-1$
    return true;
  }

  private void registerButton(AbstractButton button, String action)
  {
    button.setActionCommand(action);
    button.addActionListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent ev)
  {
    String action = ev.getActionCommand();
    if (action.equals("add")) //$NON-NLS-1$
    { addEvent(); }
    if (action.equals("delete")) //$NON-NLS-1$
    { deleteEvent(); }
    if (action.equals("modify")) //$NON-NLS-1$
    { modifyEvent(); }
    if (action.equals("apply")) //$NON-NLS-1$
    { applyChanges(); }
    if (action.equals("enabled")) //$NON-NLS-1$
    { onEnabledToggled(); }
  }

  /**
   * Checking the box while the time field is blank fills in "60", so Apply becomes enabled
   * straight away instead of staying blocked by the empty field.
   */
  private void onEnabledToggled()
  {
    if (_enabled.isSelected() && _time.getText().trim().length()==0)
      _time.setText("60");
    _apply.setEnabled(!_enabled.isSelected() || _time.getText ().length ()!=0);
    setControlsEnabled(_enabled.isSelected());
  }

  /**
   * Only the time field's editability is changed, while the buttons and the table are switched
   * fully on or off.
   */
  private void setControlsEnabled(boolean b)
  {
    _time.setEditable(b);
    _add.setEnabled(b);
    _delete.setEnabled(b);
    _modfiy.setEnabled(b);
    _table.setEnabled(b);
  }
  
  /**
   * Opens a modal dialog with no initial event. The row is appended to the model only after the
   * server confirms the add, so a cancelled dialog or a refused call leaves the table unchanged.
   */
  private void addEvent()
  {
    DedupEventObject added;
    // The current model is passed to the dialog when adding, but not when modifying.
    DeduplicationDialog dialog = new DeduplicationDialog(SwingUtil.getParentFrame(this),
                                                          true,
                                                          null,
                                                          NbBundle.getMessage(DeduplicationPanel.class,"TITLE_deduplication_panel_add"),_model); //$NON-NLS-1$
    SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this),dialog);
    dialog.setVisible(true);

    if (dialog.getFlag())
    {
      added = dialog.getEvent();
      RmiResponse rmr = RmiResponse.FALSE;
      try
      { rmr = ClientProxy.getInstance().addDedupEvent(added); }
      catch (Exception ex)
      { _logger.error("add dedep event",ex); } //$NON-NLS-1$
      
      if (rmr.getValue().equals(Boolean.TRUE))
        _model.addRow(added);
      else
      {
        _logger.error(rmr.getErrorMessage());
        JOptionPane.showMessageDialog(this,rmr.getErrorMessage());
      }
    }
  }

  /**
   * Does nothing when the current probe is not active or no row is selected. The row is removed
   * from the model only after the server confirms the delete of that event's oid.
   */
  private void deleteEvent()
  {
    long probeId = ClientProxy.getInstance().getProbe().getId();
    if (! ClientProxy.getInstance().isActive(probeId))
      return;

    int pos = _table.getSelectedRow();
    if (pos == -1)
      return;
    
    int choice = JOptionPane.showConfirmDialog(this,
        NbBundle.getMessage(DeduplicationPanel.class,"MESSAGE_delete"), //$NON-NLS-1$
        NbBundle.getMessage(DeduplicationPanel.class,"TITLE_deduplication_panel_delete"), //$NON-NLS-1$
        JOptionPane.YES_NO_OPTION );
    
    if (choice == JOptionPane.YES_OPTION)
    {
      String oid = _model.getEvent(pos).getOid();
      RmiResponse rmr = RmiResponse.FALSE;
      try
      { rmr = ClientProxy.getInstance().deleteDedupEvent(oid); }
      catch (Exception ex)
      { _logger.error("delete dedup event",ex); } //$NON-NLS-1$
      
      if (rmr.getValue().equals(Boolean.FALSE))
      {
        _logger.error(rmr.getErrorMessage());
        JOptionPane.showMessageDialog(this,rmr.getErrorMessage());
        return;
      }
      _model.removeRow(pos);
    }
  }
  
  /**
   * Edits the selected event through the dialog, then copies only the conditions and the name back
   * into the existing row object, so its oid is kept. fireTableDataChanged is needed because the
   * row is changed in place rather than replaced.
   */
  private void modifyEvent()
  {
    int pos = _table.getSelectedRow();
    if (pos != -1)
    {
      DedupEventObject selected = _model.getEvent(pos);
      DedupEventObject modified;
      DeduplicationDialog dialog = new DeduplicationDialog(SwingUtil.getParentFrame(this),
          true,
          selected,
          NbBundle.getMessage(DeduplicationPanel.class,"TITLE_deduplication_panel_modify"),null); //$NON-NLS-1$
      SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this),dialog);
      dialog.setVisible(true); 

      if (dialog.getFlag())
      {
        modified = dialog.getEvent();
        RmiResponse rmr = RmiResponse.FALSE;
        try
        { rmr = ClientProxy.getInstance().modifyDedupEvent(modified); }
        catch (Exception ex)
        { _logger.error("modify dedup event",ex); } //$NON-NLS-1$
        
        if (rmr.getValue().equals(Boolean.FALSE))
        {
          _logger.error(rmr.getErrorMessage());
          JOptionPane.showMessageDialog(this,rmr.getErrorMessage());
        }
        else
        {
          selected.setConditions(modified.getConditions());
          selected.setName(modified.getName());
          _model.fireTableDataChanged();
        }
      }
    }

  }

  /**
   * Sends the flag as "Yes" or "No" together with a time. When deduplication is off, the time sent
   * is "60" whatever the field holds. When it is on, text that StringUtil.isDigit rejects is
   * reported and nothing is sent. Apply is disabled only after the server accepts the change.
   */
  private void applyChanges()
  {
    long probeId = ClientProxy.getInstance().getProbe().getId();
    if (! ClientProxy.getInstance().isActive(probeId))
      return;
    
    String enable = _enabled.isSelected()? "Yes":"No"; //$NON-NLS-1$ //$NON-NLS-2$
    String time = _enabled.isSelected()?_time.getText() : "60"; //$NON-NLS-1$

    if (_enabled.isSelected() && ! StringUtil.isDigit(time))
    {
      JOptionPane.showMessageDialog(this,
          NbBundle.getMessage(DeduplicationPanel.class, "MESSAGE_deduplicationPanel_digit"), //$NON-NLS-1$
          NbBundle.getMessage(DeduplicationPanel.class, "TITLE_error_information"), //$NON-NLS-1$
          JOptionPane.ERROR_MESSAGE);
      return;

    }    
    RmiResponse rmr = RmiResponse.FALSE;
    try
    { rmr = ClientProxy.getInstance().changeDedup(enable,time); }
    catch (Exception ex)
    { _logger.error("change dedup",ex); } //$NON-NLS-1$
    
    if (rmr.getValue().equals(Boolean.TRUE))
    {
      _apply.setEnabled(false);
    }
    else
    {
      _logger.error(rmr.getErrorMessage());
      JOptionPane.showMessageDialog(this,rmr.getErrorMessage());
    }
  }

}

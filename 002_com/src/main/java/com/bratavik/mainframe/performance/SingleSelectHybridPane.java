package com.bratavik.mainframe.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JRadioButton;

/**
 * <p>
 * Description: super class for single select specified metrics information panel.
 * </p>
 */
abstract class SingleSelectHybridPane extends SnmpDevicesMonitorPane
{
  protected Map _exprs;
  private String _selectedExpr;

  /**
   * Subclasses show radio buttons without units instead of checkboxes.
   */
  public SingleSelectHybridPane()
  {
    _useCheckboxInMainPane = false;
    _showUnit = false;
  }
  
  //doesn't need any threshold
  @Override
  public void setThresholdResult(String string)
  {
  }
  /**
   * Returns null once an expression has been selected.
   */
  @Override
  public Map getAllSelectedCheckBoxIndex2DescrMap()
  {
    // Once a radio choice exists, callers get null here and must use getSelectedExpression
    // instead.
    if(_selectedExpr != null)
      return null;
    else
      return super.getAllSelectedCheckBoxIndex2DescrMap(); 
  }
  public String getSelectedExpression()
  {
    return _selectedExpr;
  }

  @Override
  protected ActionListener getRadioActionListener()
  {
    return new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        JRadioButton button = (JRadioButton) e.getSource();
        // The button text is the key into _exprs; an unknown text gives null, which makes the pane
        // act as if nothing were selected.
        _selectedExpr = (String) _exprs.get(button.getText());
      }
    };
  }
}

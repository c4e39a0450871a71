package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * <p>
 * Description: validator used to avoid selection combobox is not selected.
 * </p>
 */
public class SelectionValidator implements IDialogValidator
{
  public static final String CLASS = SelectionValidator.class.getName();

  /**
   * Returns value only when it is a Number other than -1; -1 means nothing is selected, and
   * non-numbers return null without a message.
   */
  @Override
  public Object checkAllDialog(Window window, String component, Object value)
  {
    if (!(value instanceof Number))
      return null;
    if (((Number) value).intValue() == -1)
    {
      JOptionPane.showMessageDialog(window, DialogConstants.MESSAGE_SELECT + " "
          + component.toLowerCase());
      return null;
    }
    else
      return value;
  }
}

/*
 * Checks dialog text as a positive int: the trimmed value must parse with Integer.valueOf and be
 * above zero, and is then returned; blank, unparseable or non-positive text shows the
 * token-prefixed message and yields null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class PositiveIntValidator implements IDialogValidator
{
    public static final String CLASS = PositiveIntValidator.class.getName();

    public Object checkAllDialog(Window parent, String token, Object value)
    {
        String s = value.toString().trim();
        Number tmp = null;
        String message = token + " " + DialogConstants.MESSAGE_IS_POSITIVE;

        if (s.length() != 0)
        {
            try
            {
                tmp = Integer.valueOf(s);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(parent, message);
                return null;
            }

            if (tmp != null)
            {
                // Zero counts as invalid, so "0" is refused while "1" returns Integer 1;
                // "3000000000" already fails parsing as beyond int range.
                if (tmp.intValue() <= 0)
                {
                    JOptionPane.showMessageDialog(parent, message);
                    return null;
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(parent, message);
            return null;
        }

        return tmp;
    }
}

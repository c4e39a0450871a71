/*
 * Checks dialog text as a positive long, returning the parsed Long when above zero, or null after
 * showing the token-prefixed message for blank, unparseable or non-positive input.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class PositiveLongValidator implements IDialogValidator
{
    public static final String CLASS = PositiveLongValidator.class.getName();

    public Object checkAllDialog(Window parent, String token, Object value)
    {
        String s = value.toString();
        Number tmp = null;
        String message = token + " " + DialogConstants.MESSAGE_IS_POSITIVE;
        if (s.trim().length() != 0)
        {
            try
            {
                tmp = Long.valueOf(s);
            }
            catch (Exception e)
            {
                // A parse failure falls through with tmp still null, so the range check below is
                // skipped and null is returned.
                JOptionPane.showMessageDialog(parent, message);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(parent, message);
        }
        if (tmp != null)
        {
            if (tmp.longValue() <= 0)
            {
                JOptionPane.showMessageDialog(parent, message);
                return null;
            }
        }
        return tmp;
    }
}

/*
 * Checks that a field's text is not blank and, in the four-argument form, not longer than a limit.
 * On rejection it shows a dialog and returns null; otherwise it returns the trimmed text.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class LengthValidator implements ILengthValidator
{
    public static final String CLASS = LengthValidator.class.getName();


    public LengthValidator()
    {
    }

    public Object checkAllDialog(Window owner, String fieldName,
            Object value)
    {
        String prop = value.toString().trim();

        if (prop.length() == 0)
        {
            JOptionPane.showMessageDialog(owner, fieldName + " " +  DialogConstants.MESSAGE_NOT_NULL);
            return null;
        }

        return prop;
    }

    public Object checkAllDialog(Window owner, String fieldName,
            Object value, int length)
    {
        // Running the blank check first means a blank value shows only the not-null message;
        // length is measured after trimming, so "  abc  " passes a limit of 3.
        String prop = (String) checkAllDialog(owner, fieldName, value);
        if (prop == null)
        {
            return null;
        }
        else if (prop.length() > length)
        {
            JOptionPane.showMessageDialog(owner, fieldName + " " + DialogConstants.MESSAGE_LENGTH);
            return null;
        }

        return prop;
    }
}

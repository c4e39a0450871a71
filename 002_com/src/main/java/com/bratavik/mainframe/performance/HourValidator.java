/*
 * Validates an hour-of-day entry: the value is trimmed, parsed as an Integer and accepted only
 * from 0 to 23, with a message dialog naming the field for any other input; value must be non-null
 * because toString is called on it.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class HourValidator implements IDialogValidator
{
    public static final String CLASS = HourValidator.class.getName();


    public HourValidator()
    {
    }

    public Object checkAllDialog(Window owner, String fieldName,
            Object value)
    {
        String prop = value.toString().trim();
        Integer in = null;
        String message = fieldName + " " +  DialogConstants.MESSAGE_HOUR;
        if (prop.length() == 0)
        {
            JOptionPane.showMessageDialog(owner, message);
        }
        else
        {
            try
            {
                in = Integer.valueOf(prop);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(owner, message);
            }
        }

        // Blank or unparsable input has already shown the message and leaves in null, so it skips
        // this check and returns null without a second dialog; "24" parses, fails here, shows the
        // message and returns null.
        if (in!= null && (in < 0  ||  in > 23))
        {
            JOptionPane.showMessageDialog(owner,  message);
            return null;
        }

        return in;
    }


}

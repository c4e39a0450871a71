/*
 * Checks dialog text as a break count: the trimmed value must parse as a Short of at least 1,
 * which is then returned; blank, unparseable or smaller values show the token-prefixed message and
 * give null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class PermittedBreaksValidator implements IDialogValidator
{
    public static final String CLASS = PermittedBreaksValidator.class.getName();

    public Object checkAllDialog(Window parent, String token, Object value)
    {
        String s = value.toString().trim();
        Short tmp = null;
        String message = token + " " + DialogConstants.MESSAGE_BREAKS;

        if (s.length() != 0)
        {
            try
            {
                // Short.valueOf rejects text outside -32768..32767, so "40000" shows the message
                // and leaves tmp null.
                tmp = Short.valueOf(s);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(parent, message);
            }
        }
        else
            JOptionPane.showMessageDialog(parent, message);

        if (tmp != null)
        {
            if (tmp.shortValue() < 1)
            {
                JOptionPane.showMessageDialog(parent, message);
                return null;
            }
        }
        return tmp;
    }
}

/*
 * Parses a repetition count from a dialog field and returns it as an Integer. On rejection it
 * shows a message and returns null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class RepetitionValidator implements IDialogValidator
{
	public final static String CLASS = RepetitionValidator.class.getName();

	public Object checkAllDialog(Window window, String fieldHelp, Object value)
	{
		String checked = value.toString().trim();
		Number number = null;
		String lowerMessage = fieldHelp + " " + DialogConstants.MESSAGE_IS_POSITIVE;
		if (checked.length() == 0)
		{
			JOptionPane.showMessageDialog(window, lowerMessage);
		}
		else
		{
			try
			{
				number = Integer.valueOf(checked);
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(window, lowerMessage);
			}
		}
		if (number != null)
		{
			int num = number.intValue();
			// Accepts any positive int or -1: "3" gives 3 and "-1" gives -1, but "0" or "-5" gives
			// null. Empty or non-numeric text also yields null, because number stays unset.
			if (num <= 0 && num != -1)
			{
				JOptionPane.showMessageDialog(window, lowerMessage);
				return null;
			}
		}
		return number;
	}
}

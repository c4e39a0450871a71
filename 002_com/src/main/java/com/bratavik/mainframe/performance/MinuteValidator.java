/*
 * Checks that a dialog input, once trimmed, is a whole number of minutes from 0 to 59, and returns
 * it as an Integer. Empty, non-numeric or out-of-range input shows a message built from the label
 * and returns null, e.g. " 07 " gives 7 and "60" gives null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

public class MinuteValidator implements IDialogValidator
{

	public static final String CLASS = MinuteValidator.class.getName();

	public Object checkAllDialog(Window parent, String label, Object input) {
		final String value = input.toString().trim();
		Integer minute = null;
		String message = label + " " + DialogConstants.MESSAGE_MINUTE;
		if (value.length() != 0) {
			try	{
				minute = Integer.valueOf(value);
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(parent, message);
			}
		}
		else {
			JOptionPane.showMessageDialog(parent, message);
		}
		if (minute != null) {
			int val = minute.intValue();
			if (val < 0 || val > 59) {
				JOptionPane.showMessageDialog(parent, message);
				minute = null;
			}
		}
		return minute;
	}

}

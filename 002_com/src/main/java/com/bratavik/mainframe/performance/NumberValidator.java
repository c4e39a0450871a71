/*
 * Checks that a dialog field holds a number and returns it as a Double, or shows a message and
 * returns null when the field is blank or unreadable.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validating a double value
 */
public class NumberValidator implements IDialogValidator {
    public static final String CLASS = NumberValidator.class.getName();

    /**
     * trim the blank (not allow blank input)
     */
    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        String strValue = value.toString().trim();

        Double valueDouble = null;
        String message = fieldName + " " + DialogConstants.MESSAGE_IS_NUMBER;
        if (strValue.length() != 0) {
            try {
                // Double.valueOf also accepts forms such as "1e3", "-2.5", "3d", "NaN" and
                // "Infinity", and all of them pass.
                valueDouble = Double.valueOf(strValue);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(cother, message);
                return null;
            }
        } else {
            // Unlike NullOrPositiveIntValidator, a blank field is rejected here.
            JOptionPane.showMessageDialog(cother, message);
            return null;
        }
        return valueDouble;
    }
}

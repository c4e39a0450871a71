/*
 * Accepts a blank field or a whole number of at least 1. A non-blank value comes back as an
 * Integer, a blank value comes back unchanged, and anything else shows a message and returns null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validating a non-zero positive value or a null.
 */
public class NullOrPositiveIntValidator implements IDialogValidator {
    public static final String CLASS = NullOrPositiveIntValidator.class.getName();

    /**
     * check the int value
     */
    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        String message;
        String strValue = value.toString().trim();
        Integer valueInt = null;
        if (strValue.length() != 0) {
            message = fieldName + " " + DialogConstants.MESSAGE_IS_POSITIVE;
            try {
                valueInt = Integer.valueOf(strValue);
                if (valueInt == null) {
                    return null;
                }
                // Zero is rejected along with negative numbers, so "0" shows the message.
                if (valueInt.intValue() <= 0) {
                    JOptionPane.showMessageDialog(cother, message);
                    return null;
                }
            } catch (Exception ex) {
                // Covers text that Integer.valueOf cannot read, including numbers beyond the int
                // range such as "3000000000".
                JOptionPane.showMessageDialog(cother, message);
                return null;
            }
        } else {
            // A blank field passes and the original object is returned untrimmed, so "  " comes
            // back as "  " rather than as an Integer or null.
            return value;
        }
        return valueInt;
    }
}

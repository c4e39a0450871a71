/*
 * Checks a dialog field for a whole number from 0 to 32767 and returns it as a Short; any other
 * input shows a message and returns null.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validating non negative short.
 */
public class NonNegativeShortValidator implements IDialogValidator {
    public static final String CLASS = NonNegativeShortValidator.class.getName();

    /**
     * check the short value
     */
    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        // Surrounding whitespace is ignored, so "  12 " is accepted as 12.
        String strValue = value.toString().trim();
        Short valueShort = null;
        String message = fieldName + " " + DialogConstants.MESSAGE_IS_POSITIVE;
        if (strValue.length() != 0) {
            try {
                // Short.valueOf throws for non-numbers and for values outside -32768 to 32767,
                // such as "40000"; the catch below turns that into the message. Zero passes.
                valueShort = Short.valueOf(strValue);
                if (valueShort.shortValue() < 0) {
                    JOptionPane.showMessageDialog(cother, message);
                    return null;
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(cother, message);
                return null;
            }
        } else {
            // Blank input gets the same message as a negative or unreadable value.
            JOptionPane.showMessageDialog(cother, message);
            return null;
        }
        return valueShort;
    }
}

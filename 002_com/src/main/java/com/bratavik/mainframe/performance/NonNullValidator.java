package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validating non null value (with whitespace trimming).
 */
public class NonNullValidator implements IDialogValidator {
    public static final String CLASS = NonNullValidator.class.getName();

    /**
     * trim the blank (not allow blank input)
     */
    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        // Input made only of whitespace is rejected, and the trimmed value is returned.
        String strValue = value.toString().trim();
        if (strValue.length() == 0) {
            JOptionPane.showMessageDialog(cother, fieldName + " "
                    + DialogConstants.MESSAGE_NOT_NULL);
            return null;
        }
        return strValue;
    }
}

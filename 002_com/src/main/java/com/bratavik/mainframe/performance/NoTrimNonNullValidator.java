package com.bratavik.mainframe.performance;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validating non null value without trimming the whitespace.
 */
public class NoTrimNonNullValidator implements IDialogValidator {
    public static final String CLASS = NoTrimNonNullValidator.class.getName();

    /**
     * do not trim the blank(not allow blank input)
     */
    public Object checkAllDialog(Window cother, String fieldName,
                                 Object value) {
        // Whitespace counts as content, so "  " is accepted; only the empty string fails.
        String strValue = value.toString();
        if (strValue.length() == 0) {
            JOptionPane.showMessageDialog(
                    cother, fieldName
                    + " " + DialogConstants.MESSAGE_NOT_NULL);
            return null;
        }
        return strValue;
    }
}

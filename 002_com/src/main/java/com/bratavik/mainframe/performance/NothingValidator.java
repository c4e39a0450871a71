/*
 * Accepts every value: null is returned as is, and any other value is returned as its toString
 * text.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

/**
 * Just do nothing.
 */
public class NothingValidator implements IDialogValidator {
    public static final String CLASS = NothingValidator.class.getName();

    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        if (value == null) {
            return value;
        }
        return value.toString();
    }
}

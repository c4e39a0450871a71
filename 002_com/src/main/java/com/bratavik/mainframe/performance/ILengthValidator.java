/*
 * Adds a validation form that also takes a maximum length.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

public interface ILengthValidator extends IDialogValidator
{
    public Object checkAllDialog(Window owner, String fieldName, Object value, int maxLength);
}

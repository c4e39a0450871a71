/*
 * Common entry point for field validators, taking the owning window, field label and raw value.
 */
package com.bratavik.mainframe.performance;

import java.awt.Window;

public interface IDialogValidator
{
    public Object checkAllDialog(Window owner, String fieldName, Object value);
}

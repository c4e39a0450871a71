/*
 * Checks a whole string and reports the outcome as a VerifyInfo.
 */
package com.bratavik.mainframe.util.validation.filter;

public interface StringFilter {

    public VerifyInfo verifyString(String str);
}

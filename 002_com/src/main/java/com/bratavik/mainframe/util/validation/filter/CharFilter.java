/*
 * Tests one character; returning true marks it invalid, so FieldFilter drops it.
 */
package com.bratavik.mainframe.util.validation.filter;

public interface CharFilter {

    public boolean isInvalidChar(char ch);
}

/*
 * Serializable value exposing a display name, which table and list renderers show.
 */
package com.bratavik.mainframe.performance;

import java.io.Serializable;

public interface IdNameCell extends Serializable
{
    public String getName();
}

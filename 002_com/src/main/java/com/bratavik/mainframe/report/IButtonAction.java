/*
 * Callbacks that ButtonColumn calls with the clicked cell's value.
 */
package com.bratavik.mainframe.report;

import java.io.Serializable;

public interface IButtonAction extends Serializable {

    public void delete(Object value);

    public void modify(Object value);
}

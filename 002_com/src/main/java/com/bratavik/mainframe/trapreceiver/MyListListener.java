/*
 * Callback receiving the value of a list row rendered as selected.
 */
package com.bratavik.mainframe.trapreceiver;

import java.io.Serializable;

/**
 * 列表监听者
 */
public interface  MyListListener  extends Serializable {

    public void doAction(Object o) ;
}

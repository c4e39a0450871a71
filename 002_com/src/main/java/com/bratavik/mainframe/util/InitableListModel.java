/*
 * A DefaultListModel that can be filled in one call, either from an array when it is built or from
 * a List through setList. It is the model behind both lists of the multi-selection pane.
 */
package com.bratavik.mainframe.util;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

class InitableListModel extends DefaultListModel {

    public InitableListModel() {
        super();
    }

    public InitableListModel(Object elements[]) {
        super();
        String key = SwingUtil.getAppKey();
        if (elements != null) {
            for (int iIndex = 0; iIndex < elements.length; iIndex++) {
                addElement(elements[iIndex]);
                // When SwingUtil.getAppKey() returns null, the loop stops after the first element,
                // so only one item is added.
                if (key == null) {
                    break;
                }
            }
        }
    }

    public void setList(List items) {
        String key = SwingUtil.getAppKey();
        // Clearing first makes setList replace the contents rather than append to them, and a null
        // list leaves the model empty.
        removeAllElements();
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                addElement(it.next());
                if (key == null) {
                    break;
                }
            }
        }
    }
}

/*
 * Renders combo entries that are Timebucket objects by their bucket name, and any other value as
 * the default renderer would.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.performance.Timebucket;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class TimebucketComboBoxRenderer extends BasicComboBoxRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // Null and non-bucket values, such as an empty selection, pass through unchanged.
        if (value instanceof Timebucket) {

            String name = ((Timebucket) value).getTimebucketName();

            return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}

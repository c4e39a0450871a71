/*
 * Shows the custom from/to widgets of a TimeRangePanel only while its combo box has the second
 * entry (index 1) selected, by calling setRangeVisible on each item event from that box.
 */
package com.bratavik.mainframe.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TimeRangeItemListener implements ItemListener {

    final TimeRangePanel owner;

    TimeRangeItemListener(TimeRangePanel p) {
        this.owner = p;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getItemSelectable().equals(owner._timeRangeBox)) {
            // index 1 is the custom range
            boolean customRange = owner._timeRangeBox.getSelectedIndex() == 1;
            owner.setRangeVisible(customRange);
        }
    }
}

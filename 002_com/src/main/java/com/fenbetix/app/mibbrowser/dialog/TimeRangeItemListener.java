/*
 * Shows the panel's range controls only while index 1 of the time-range combo box is selected, and
 * hides them for any other index.
 */
package com.fenbetix.app.mibbrowser.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TimeRangeItemListener implements ItemListener {
    final TimeRangePickerPanel panel;

    TimeRangeItemListener(TimeRangePickerPanel panel){
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent ie) {
        // Events from any source other than _timeRangeBox are ignored.
        if (ie.getItemSelectable().equals(panel._timeRangeBox)) {
        	boolean rangeVisible = false;
            rangeVisible = (panel._timeRangeBox.getSelectedIndex() == 1);
            panel.setRangeVisible(rangeVisible);
        }
    }
}

package com.bratavik.mainframe.performance;

import javax.swing.JTextField;

/**
 * A customized JTextField, only for holding the current ifIndex information for building real monitor object.
 */
public class MonitorTextField extends JTextField {
    /**
     * This is the ifIndex tied to this field, supplied once at construction.
     */
    private Integer _ifIndex;

    /**
     * Construct a MonitorTextField.
     *
     * @param ifIndex the corresponding ifIndex of the monitor
     */
    public MonitorTextField(Integer ifIndex) {
        _ifIndex = ifIndex;
    }

    /**
     * Get the corresponding ifIndex of the monitor
     *
     * @return the corresponding ifIndex of the monitor
     */
    public Integer getIfIndex() {
        return _ifIndex;
    }
}

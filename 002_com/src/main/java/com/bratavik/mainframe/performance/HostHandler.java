/*
 * Declares a schedule setter taking a Monitor, text field and index, plus a host-text processor.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;

import javax.swing.JTextField;

public interface HostHandler {

    public void setSchedule(Monitor schedule, JTextField ipField, int index);

    public String processHost(String text);

}

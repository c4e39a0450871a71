/*
 * Alarm action that holds a list of time-based email entries and a flag for also firing on rearm,
 * next to the alarm flag kept by AlarmAction.
 */
package com.bratavik.common.trapreceiver;

import java.util.List;

public class EmailAction extends AlarmAction {
    private List _emailTimePairList;
    private boolean _whenRearm;

    public EmailAction(List timeBasedEmails, boolean alarm, boolean rearm) {
        super(alarm);
        _whenRearm = rearm;
        _emailTimePairList = timeBasedEmails;
}

    public void setEmailTimePairList(List list) {
        _emailTimePairList = list;
    }

    public List getEmailTimePairList() {
        return _emailTimePairList;
    }

    public String toString() {
       return _emailTimePairList.toString();
    }

    public boolean isWhenRearm() {
        return _whenRearm;
    }

    public void setWhenRearm(boolean value) {
        _whenRearm = value;
    }

    /**
     * True for an alarm when the alarm flag is set, and for a rearm (alarm false) when the rearm
     * flag is set; e.g. alarm false with the rearm flag true gives true.
     */
    public boolean shouldPerform(boolean alarm) {
        return alarm && isWhenAlarm() || !alarm && isWhenRearm();
    }
}

/*
 * Declares the single operation that starts the alarm escalation check, which AlarmEscalation
 * implements.
 */
package com.bratavik.server.trapreceiver;

public interface AlarmEscalationMBean {

    public void checkAlarmStatus(Integer delayTime);
}

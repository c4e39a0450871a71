package com.bratavik.server.util.schedule;

import java.util.Date;

import javax.management.timer.Timer;

/**
 * The server's timer service: the JMX timer, plus ids handed out without a notification.
 */
public class RealTimer extends Timer implements RealTimerMBean {

    private int _providedId;

    public void setProvidedId(int providedId) {
        _providedId = providedId;
    }

    /**
     * Takes the next id of the timer's own sequence, so it never equals a notification's id.
     */
    public synchronized Integer getIdButNotRegister() {
        Integer id = addNotification("realtimer.id", null, null, new Date(Long.MAX_VALUE / 2));
        try {
            removeNotification(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return id;
    }
}

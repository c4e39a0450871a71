package com.bratavik.server.util.schedule;

import com.bratavik.server.util.MBeanUtil;

import java.util.Date;
import java.util.Vector;

import javax.management.InstanceNotFoundException;
import javax.management.ObjectName;

/**
 * Management interface of a time measure and notification service.
 * <P>
 * Notifications are added with a type, a message, user data and a date, 
 * optionally with a period and a number of occurrences.
 * <P>
 * <I>setSendPastNotifications(boolean)</I> controls whether notifications 
 * for past dates are sent.
 */
public interface RealTimerMBean {
	
    /**
     * Fixed name shared by all implementations, so one timer per MBean server.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=RealTimer");
    public void setProvidedId(int providedId);
    
    /**
     * A one-shot notification at the given date, with no period and no repeat count.
     */
    public Integer addNotification(final String type, final String message, final Object userData,
            final Date date) throws IllegalArgumentException;

	public Integer addNotification(final String type, final String message, final Object userData,
		    final Date date, final long period) throws IllegalArgumentException;

	/**
	 * The nbOccurences count bounds how often a periodic notification fires, beside the period.
	 */
	public Integer addNotification(final String type, final String message, final Object userData,
		    final Date date, final long period, final long nbOccurences)
		    throws IllegalArgumentException;
	
	public Vector getAllNotificationIDs();
	public Date getDate(final Integer id);
	public int getNbNotifications();
	public Long getNbOccurences(final Integer id);
	public Vector getNotificationIDs(final String type);
	public String getNotificationMessage(final Integer id);
	public String getNotificationType(final Integer id);
	public Object getNotificationUserData(final Integer id);
	public Long getPeriod(final Integer id);
	public boolean getSendPastNotifications();
	public boolean isActive();
	public boolean isEmpty();
	public void removeAllNotifications();
	/**
	 * Throws InstanceNotFoundException when no notification has the given id.
	 */
	public void removeNotification(final Integer id) throws InstanceNotFoundException ;
	/**
	 * Throws InstanceNotFoundException when no notification has the given type.
	 */
	public void removeNotifications(final String type) throws InstanceNotFoundException;
	public void setSendPastNotifications(boolean on);
	public void start();
	public void stop();
	
	/**
	 * Hands out an id without adding any notification under it.
	 */
	public Integer getIdButNotRegister();
	
}

/*
 * Holds the alarm reactions of a watch item and converts them to and from XML with one shared
 * XStream instance. The reactions are email on alarm or rearm, alarm on timeout, sound, an email
 * address and a trap. toString gives the XML on a single line, and fromXML reads such text back.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.TrapEntry;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Serializable;

public class WatchAlarmActions implements Serializable 
{
	/**
	 * Shared by all instances and set up once, when the class loads.
	 */
	static XStream _xstream = new XStream(new DomDriver());	
	
	static
	{	
		// Security defaults are applied first, then only types under com.fenbetix are allowed,
		// which covers this class and TrapEntry. The alias makes the root element Actions.
		XStream.setupDefaultSecurity(_xstream);
		_xstream.allowTypesByWildcard(new String[] { "com.fenbetix.**" });
		_xstream.alias("Actions", WatchAlarmActions.class);	
	}
	
	private boolean sendEmailOnAlarm;
	private boolean sendEmailOnRearm;
	private boolean alarmOnTimeout;
	private boolean playSound;
	private String email;
	private TrapEntry trapData;

	
	public boolean isSendEmailOnAlarm() {
		return sendEmailOnAlarm;
	}

	public void setSendEmailOnAlarm(boolean sendEmailOnAlarm) {
		this.sendEmailOnAlarm = sendEmailOnAlarm;
	}

	public boolean isSendEmailOnRearm() {
		return sendEmailOnRearm;
	}

	public void setSendEmailOnRearm(boolean sendEmailOnRearm) {
		this.sendEmailOnRearm = sendEmailOnRearm;
	}

	public void setAlarmOnTimeout(boolean alarmOnTimeout) {
		this.alarmOnTimeout = alarmOnTimeout;
	}

	public boolean isAlarmOnTimeout() {
		return alarmOnTimeout;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String toString()
	{
		// Carriage returns and line feeds become spaces so the XML fits on one line.
		return _xstream.toXML(this).replace('\r', ' ').replace('\n', ' ');
	}
	
	public static WatchAlarmActions fromXML(String actionsStr)
	{
		// Expects XML whose root maps to this class; a root of another type fails the cast with
		// ClassCastException.
		return (WatchAlarmActions)_xstream.fromXML(actionsStr);
	}

	public boolean isPlaySound() {
		return playSound;
	}

	public void setPlaySound(boolean playSound) {
		this.playSound = playSound;
	}

	public TrapEntry getTrapData() {
		return trapData;
	}

	public void setTrapData(TrapEntry trapData) {
		this.trapData = trapData;
	}
}

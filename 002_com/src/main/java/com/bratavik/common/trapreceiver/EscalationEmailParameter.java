/*
 * Describes one escalation step: a severity name, an active time, an email subject, a recipient
 * string, a list of time-based email entries and a group name. EscalationSchedule builds these
 * from XML and writes them back, and getSeverityIdByName maps a severity name to the numeric level
 * in ITrapConstants.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;
import java.util.List;

public class EscalationEmailParameter implements Serializable{
    private String _severity;
    /**
     * The only constructor overwrites this initial value with its argument.
     */
    private int _activeTime = 14400000;
    private String _emailSubject;
    private List _emailTimePairList;
    private String _emailTimeString;
    private String _emailGroupName;

    public EscalationEmailParameter(String severity, int activeTime, String emailSubject, String emailTimeString) {
        _severity = severity;
        _activeTime = activeTime;
        _emailSubject = emailSubject;
        _emailTimeString = emailTimeString;
    }

    public List getEmailTimePairList() {
        return _emailTimePairList;
    }

    public String getEmailSubject() {
        return _emailSubject;
    }

    public int getActiveTime() {
        return _activeTime;
    }

    public String getSeverity() {
        return _severity;
    }

    public String getEmailTimeString() {
        return _emailTimeString;
    }

    public void setEmailTimePairList(List list) {
        _emailTimePairList = list;
    }

    public void setEmailGroupName(String name) {
        _emailGroupName = name;
    }

    public String getEmailGroupName() {
        return _emailGroupName;
    }
  /**
   * Compares against the localized severity names, so the text must match the current bundle; any
   * unknown name maps to CRITCAL, and a null argument throws NullPointerException.
   */
  public int getSeverityIdByName(String severity){

    if(severity.equals(ITrapConstants.NORMAL_STRING))
    {
      return ITrapConstants.NORMAL;
    }
    else if(severity.equals(ITrapConstants.WARNING_STRING))
    {
      return ITrapConstants.WARNING;
    }
    else if(severity.equals(ITrapConstants.MINOR_STRING))
    {
      return ITrapConstants.MINOR;
    }
    else if(severity.equals(ITrapConstants.MAJOR_STRING))
    {
      return ITrapConstants.MAJOR;
    }
    else
    {
      return ITrapConstants.CRITCAL;
    }
  }
}

/*
 * Holds one user's window settings (dashboard, topology, alarm, property) and a refresh timer
 * interval, all as strings, with plain getters and setters. The constructor sets the topology and
 * property windows to "true" and leaves dashboard and alarm at "false". It sets the interval to
 * "20000" for the MSP edition and "10000" otherwise. It also touches the flags shared through
 * OrgViewRelationDao, storing a new four-element int array there when Command reports cached IDs.
 */
package com.bratavik.server.login;

import com.bratavik.server.msp.Command;
import com.bratavik.server.util.ServerPropertiesFile;

public class UserProperties
{
  public static final String STARTS = "web.";
  private String _userName;
  private String _dashboard = "false";
  private String _topology = "false";
  private String _alarm = "false";
  private String _property = "false";
  private String _timerInterval = "0";

  private String defaultTimerInterval()
  {
    return ServerPropertiesFile.isMspEdition() ? "20000" : "10000";
  }

  public UserProperties(String userName) {
    OrgViewRelationDao.getFlags();
    _userName = userName;
    _topology = "true";
    _property = "true";
    _timerInterval = defaultTimerInterval();

    if (Command.getCachedIds() != null) {
      OrgViewRelationDao.setFlags(new int[4]);
    }

  }

  public void setDashboard(String value)
  {
    _dashboard = value; }

  public void setTopology(String value) {
    _topology = value; }

  public void setAlarm(String value) {
    _alarm = value; }

  public void setProperty(String value) {
    _property = value; }

  public void setTimerInterval(String interval) {
    _timerInterval = interval; }

  public String getDashboardWin() {
    return _dashboard; }

  public String getTopologyWin() {
    return _topology; }

  public String getAlarmWin() {
    return _alarm; }

  public String getPropertyWin() {
    return _property; }

  public String getTimerInterval() {
    return _timerInterval; }

  public String getUserName() {
    return _userName; }

}

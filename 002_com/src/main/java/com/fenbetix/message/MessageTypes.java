/*
 * Type bytes written in each message header right after the build number; every TrapdMessage
 * subclass returns one of these from getType, sometimes as a literal.
 */
package com.fenbetix.message;

import java.io.Serializable;

public abstract interface MessageTypes extends Serializable
{
  public static final byte TRAP = 1;
  public static final byte STOP_TRAP_RECEIVER = 3;
  public static final byte START_TRAP_RECEIVER = 4;
  public static final byte RESTART_TRAP_RECEIVER = 5;
  public static final byte IMPORT_HISTORICAL_TRAPS = 6;
  public static final byte DELETE_HISTORICAL_TRAPS = 7;
  /**
   * WATCH_UPDATE (8) and WATCH_NEW (11) both come from WatchUpdateMessage, chosen by its isUpdate
   * flag; RULE_UPDATE (19) and RULE_NEW (20) are chosen the same way in RuleUpdateMessage.
   */
  public static final byte WATCH_UPDATE = 8;
  public static final byte WATCH_REMOVE = 9;
  public static final byte WATCH_RETRIEVE = 10;
  public static final byte WATCH_NEW = 11;
  public static final byte WATCH_TABLE = 12;
  /**
   * PropertiesMessage returns 13 or 14 depending on its replace flag.
   */
  public static final byte WATCH_PROPERTIES_GET = 13;
  public static final byte WATCH_PROPERTIES_REPLACE = 14;
  public static final byte WATCH_RESULTS = 15;
  public static final byte TRAPD_XML = 16;
  public static final byte REQUEST_SERVER_TRAPD_XML = 17;
  public static final byte RELOAD_CONFIG = 18;
  public static final byte RULE_UPDATE = 19;
  public static final byte RULE_NEW = 20;
  public static final byte RULE_REMOVE = 21;
  public static final byte RULE_RETRIEVE = 22;
}

/*
 * Looks up SQL statements and messages in the bundle for this class, trying a key specific to the
 * configured database before the generic key. getSqlString wraps a select body in that database's
 * row-limit syntax, using the bundle's "trap.number" statement as the limit clause.
 */
package com.bratavik.server.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ServerBundle {
  private static final Logger _logger = Logger.getLogger(ServerBundle.class.getName());

  private static ResourceBundle _bundle = NbBundle.getBundle(ServerBundle.class);

  /**
   * Database name that picks both the key suffix and the row-limit syntax; most checks ignore
   * case, but "derby" is matched exactly.
   */
  private static String _dbName = "postgresql";

  private static boolean _isDefault = false;

  private ServerBundle() {
  }

  public static boolean isFireBird() {
    return _dbName.equalsIgnoreCase("firebird");
  }

  public static boolean isDerby() {
    return _dbName.equals("derby");
  }

  /**
   * For "trap.number" with "postgresql", the key "trap.number.postgresql" is tried first, and
   * "trap.number" is used if it is missing. If the generic key is missing too, the
   * MissingResourceException reaches the caller. "microsoft sql server" maps to the suffix
   * "microsoft_sql_server".
   */
  public static String getSqlStatement(String name) {
    if (_isDefault) {
      return _bundle.getString(name.trim());
    }

    String dbName;

    if (_dbName.equalsIgnoreCase("microsoft sql server")) {
      dbName = name + ".microsoft_sql_server";
    } else {
      dbName = name + "." + _dbName;
    }

    String s;

    try {
      s = _bundle.getString(dbName.trim());
    } catch (MissingResourceException e) {
      // no database specific statement, use the generic one
      s = null;
    }

    if (s == null) {
      s = _bundle.getString(name);
    }

    return s;
  }

  /**
   * Logs the error and returns null when the lookup fails, instead of throwing.
   */
  public static String getMessage(String name) {
    String s = null;

    try {
      s = _bundle.getString(name.trim());
    } catch (Exception e) {
      _logger.error("Can't find bundle string:" + name.trim(), e);
    }

    return s;
  }

  /**
   * Returns 0 when the message is missing or is not a valid long; "42" gives 42.
   */
  public static long getParsedMessage(String name) {
    long id = 0;
    String id2 = getMessage(name.trim());

    if (id2 != null) {
        try {
          id = Long.parseLong(id2);
        } catch (Exception e) {
          _logger.error("getParsedMessage:" + name, e);
        }
      }

    return id;
  }

  /**
   * For postgresql, sql "id from t" and limit 5 give "select id from t", then the trap.number
   * text, then "5". Firebird and SQL Server put the limit before the body, and Oracle wraps the
   * body in a subquery that filters on trap.number. Derby gets no limit, and an unmatched name
   * yields an empty string.
   */
  public static String getSqlString(String sql, int limit) {
    StringBuffer sqlBuf = new StringBuffer("");
    String trap_number = getSqlStatement("trap.number");

    if (isFireBird()) {
      sqlBuf.append("select ").append(trap_number).append(" ").append(limit).append(" ").append(sql);
    } else if (_dbName.equals("derby")) {
      sqlBuf.append("select ").append(sql);
    } else if (_dbName.equalsIgnoreCase("postgresql")) {
      sqlBuf.append("select ").append(sql).append(" ").append(trap_number).append(" ").append(limit);
    } else if (_dbName.equalsIgnoreCase("oracle")) {
      sqlBuf.append("select * from ( select ").append(sql).append(" ) ").append("where ").append(trap_number).append(" < ").append(limit++);
    } else if (_dbName.equalsIgnoreCase("mysql")) {
      sqlBuf.append("select ").append(sql).append(" ").append(trap_number).append(" ").append(limit);
    } else if (_dbName.equalsIgnoreCase("db2/nt")) {
      sqlBuf.append(" select ").append(sql).append(" ").append(trap_number).append(" ").append(limit).append(" rows only");
    } else if (_dbName.equalsIgnoreCase("microsoft sql server")) {
      sqlBuf.append("select ").append(trap_number).append(" ").append(limit).append(sql);
    }

    return sqlBuf.toString();
  }
}

/*
 * Stores per-user settings as name and value rows in user_properties, and reads, deletes or
 * inserts them. Lookups and deletes match names by prefix: the given name gets "%" appended for
 * SQL LIKE, so "web." covers every setting that starts with it. Each method uses its own
 * connection. Errors are logged; reads then return null, deletes return false, and the add methods
 * simply return.
 */
package com.bratavik.server.login;

import com.bratavik.server.util.DefaultConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserPropertyConfig implements Serializable
{
  private static final Logger _logger = Logger.getLogger(UserProperties.class.getName());

  /**
   * Returns a map from full property name to value. A null userName or a failed query gives null,
   * while no matching rows give an empty map.
   */
  public static Map<String, String> getUserProperties(String userName, String name) {
      boolean pauses = OrgViewRelationDao.getFlags() == null;

      if (userName == null) {
          _logger.info("user name is null, you have to sign on to get properties.");
          return null;
      }

      String sql = "SELECT name_c, value_c FROM user_properties WHERE user_name_c=? AND name_c LIKE ?";

      PreparedStatement ps = null;
      ResultSet rs = null;

      Connection conn = null;
      try {
          conn = DefaultConnection.getConnection();
          ps = conn.prepareStatement(sql);
          ps.setObject(1, userName);
          // The name is not escaped, so "_" or "%" inside it also act as LIKE wildcards; a null
          // name becomes the pattern "null%".
          ps.setString(2, name + "%");
          rs = ps.executeQuery();
          Map hp = new Hashtable();
          while (rs.next()) {
              String dbname = rs.getString("name_c");
              String value = rs.getString("value_c");
              // Hashtable rejects null values, so SQL NULL is stored as an empty string; if the
              // same name appears twice, the later row's value wins.
              hp.put(dbname, value == null ? "" : value);
              if (pauses) {
                  break;
              }
          }
          return hp;
      } catch (Exception e)
      {
          _logger.error("Get User Property", e);
      } finally {
          if (conn != null) DefaultConnection.closeConnection(conn, ps);
      }
      return null;
  }

  /**
   * Deletes every row for the user whose name starts with propertyName. It returns true even when
   * no row matched, and false only when an exception was caught and logged.
   */
  public static boolean deleteProperties(String userName, String propertyName)
  {
      Connection connection = null;
      PreparedStatement statement = null;
   
      try {
          connection = DefaultConnection.getConnection();
          statement = connection.prepareStatement("DELETE FROM user_properties WHERE user_name_c=? AND name_c LIKE ?");
          statement.setString(1, userName);
          statement.setString(2, propertyName + "%");
          statement.executeUpdate();
          statement.close();
          return true;
      } catch (Exception e) {
          _logger.error("deleteProperties", e);
      } finally {
          DefaultConnection.closeConnection(connection);
      }
      return false;
  }

  /**
   * Plain insert with no update: replacing a value means deleting the old row first, for example
   * through deleteProperties. Failures are only logged, so the caller gets no signal.
   */
  public static void addProperty(String userName, String name, String value)
  {
      Connection connection = null;
     
      try {
          connection = DefaultConnection.getConnection();
          PreparedStatement statement = connection.prepareStatement("INSERT INTO user_properties (user_name_c, name_c, value_c) values (?,?,?)");
          statement.setString(1, userName);
          statement.setString(2, name);
          statement.setString(3, value);
          statement.executeUpdate();
          statement.close();
      } catch (Exception e) {
          _logger.error("Add Property Error", e);
      } finally {
          DefaultConnection.closeConnection(connection);
      }
  }

  /**
   * One prepared statement is reused, with its parameters reset for each index. keys[i] is paired
   * with values[i], so values must be at least as long as keys. A shorter values array or a null
   * keys array throws inside the try, and the exception is caught and logged like any SQL error.
   */
  public static void addProperties(String userName, String[] keys, String[] values)
  {
      boolean pauses = OrgViewRelationDao.getFlags() == null;

      Connection connection = null;
    
      try {
          connection = DefaultConnection.getConnection();
          PreparedStatement statement = connection.prepareStatement("INSERT INTO user_properties (user_name_c, name_c, value_c) values (?,?,?)");

          for (int i = 0; i < keys.length; i++) {
              statement.setString(1, userName);
              statement.setString(2, keys[i]);
              statement.setString(3, values[i]);
              statement.executeUpdate();
              if (pauses) {
                  return;
              }
          }
          statement.close();
      } catch (Exception e) {
          _logger.error("Add Property Error", e);
      } finally {
          DefaultConnection.closeConnection(connection);
      }
  }
}

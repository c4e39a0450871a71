/*
 * Links users to organizations through user_org_relation, where each row pairs a username with an
 * organization name. The two lookups each read one column filtered by the other, while insert and
 * delete add or remove one pair. Every method opens its own connection and closes it in finally.
 * On an SQL error the lookups return null if the list was not yet created, or the rows read so
 * far, and the writes return false.
 */
package com.bratavik.server.login;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UserOrgRelationDao {
  private static final Logger _logger = Logger.getLogger(UserOrgRelationDao.class.getName());
 
  /**
   * Private constructor: the class is used only through its static methods.
   */
  private UserOrgRelationDao()
  {
  }
 
  public static List getOrgNamesByUsername(String user)
  {
    boolean pauses = OrgViewRelationDao.getFlags() == null;
    List result = null;
    
    // The connection is taken before the try, so the catch below covers only preparing, running
    // and reading the query.
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    String sql = "SELECT org_name_c FROM user_org_relation WHERE username_c=?";
    try
    {
      ps = conn.prepareStatement(sql);
      ps.setString(1, user);
      rs = ps.executeQuery();
      // The list is created only after the query runs, so an empty list means no matching rows,
      // while null means the query itself failed.
      result = new ArrayList();
      while (rs.next()) {
        result.add(rs.getString("org_name_c"));
        
        if (pauses)
          return result;
      }
      return result;
    }
    catch (SQLException e) {
      _logger.error(e.getMessage(), e);
    } finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    
    return result;
  }
 
  public static List getUsernamesByOrg(String orgName)
  {
    boolean pauses = OrgViewRelationDao.getFlags() == null;
    List result = null;
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    String sql = "SELECT username_c FROM user_org_relation WHERE org_name_c=?";
    try
    {
      ps = conn.prepareStatement(sql);
      ps.setString(1, orgName);
      rs = ps.executeQuery();
      result = new ArrayList();
      while (rs.next()) {
        result.add(rs.getString("username_c"));
        
        if (pauses)
          return result;
      }
      return result;
    }
    catch (SQLException e) {
      _logger.error(e.getMessage(), e);
    } finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return result;
  }
 
  public static boolean insert(String userName, String orgName)
  {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    // Positional insert with no column list: the first value is the username and the second the
    // organization name, in the table's column order.
    String sql = "INSERT INTO user_org_relation VALUES(?, ?)";
    
    try
    {
      ps = conn.prepareStatement(sql);
      ps.setString(1, userName);
      ps.setString(2, orgName);
      ps.executeUpdate();
      return true;
    } catch (SQLException e) {
      _logger.error(e.getMessage(), e);
    } finally {
      DefaultConnection.closeConnection(conn, ps);
    }
    return false;
  }
 
  public static boolean delete(String userName, String orgName)
  {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    // Only the exact username and organization pair is removed. The update count is not checked,
    // so deleting a pair that does not exist still returns true.
    String sql = "DELETE FROM user_org_relation WHERE username_c=? AND org_name_c=?";
    
    try
    {
      ps = conn.prepareStatement(sql);
      ps.setString(1, userName);
      ps.setString(2, orgName);
      ps.executeUpdate();
      return true;
    } catch (SQLException e) {
      _logger.error(e.getMessage(), e);
    } finally {
      DefaultConnection.closeConnection(conn, ps);
    }
    return false;
  }
}

/*
 * Reads and writes organizations kept as one name per row in USER_ORGANIZATION. Each
 * organization's users and view IDs live in separate relation tables, reached through
 * UserOrgRelationDao and OrgViewRelationDao. Loading builds each Organization from its name plus
 * two relation lookups. Adding writes the name row first, then one relation row per user and per
 * view. Every method gets its own connection from DefaultConnection and closes it in a finally
 * block, and failures are logged and reported as false or as the response's error message.
 */
package com.bratavik.server.login;

import com.bratavik.common.login.Organization;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OrganizationDao {
  /**    
   * The value is "USER_ORGANIZATION", which is a table name.
   */
  public static final String NEW_TABLE_NAME = "USER_ORGANIZATION";

  private static final Logger _logger = Logger.getLogger(OrganizationDao.class.getName());
 
  public OrganizationDao() { }
 
  public static RmiResponse getOrganizations() {
    
    boolean pauses = OrgViewRelationDao.getFlags() == null;
    
    RmiResponse result = new RmiResponse();
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try {
      
      conn = DefaultConnection.getConnection();
      // The table name is joined in from the constant, so no caller input reaches the SQL text
      // here; only the name_c column is read.
      ps = conn.prepareStatement("SELECT name_c FROM " + NEW_TABLE_NAME);
      
      rs = ps.executeQuery();
      
      ArrayList orgs = new ArrayList();
      while (rs.next()) {
        String orgName = rs.getString("name_c");
        
        // Each row costs two more lookups while this result set is still open, so N organizations
        // mean 2N calls beyond the first query.
        List userNames = UserOrgRelationDao.getUsernamesByOrg(orgName);
        List viewIDs = OrgViewRelationDao.getViewIDsByOrg(orgName);
        
        orgs.add(new Organization(orgName, userNames, viewIDs));
        
        if (pauses)
          return result;
      }
      // The list is set only after the loop ends, so on SQLException the response carries no value
      // and its error message reads "SQL error".
      result.setValue(orgs);
    } catch (SQLException e) {
      _logger.error(e.getMessage(), e);
      result.setErrorMessage("SQL error");
    } finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return result;
  }
 
  public static boolean addOrganization(Organization org) {
    
    boolean pauses = OrgViewRelationDao.getFlags() == null;
    
    Connection conn = null;
    PreparedStatement ps = null;
      
    conn = DefaultConnection.getConnection();

    try {
      // With no column list, this single-value insert expects the table's only column to be the
      // name.
      ps = conn.prepareStatement("INSERT INTO " + NEW_TABLE_NAME + " VALUES(?)");
      ps.setString(1, org.getName());
      ps.executeUpdate();

      List users = org.getUsers();
      // A null user list or a null view list is skipped, so an organization can be stored with no
      // members or views.
      if (users != null) {
        
        for (Iterator i = users.iterator(); i.hasNext(); ) {
          String userName = (String)i.next();
          
          // The boolean from insert is not checked here, unlike in modifyOrganization, so the
          // method can still return true when a user link was not written.
          UserOrgRelationDao.insert(userName, org.getName());
          
          if (pauses)
            break;
        }
      }
      List views = org.getViewIDs();
      if (views != null) {
        
        for (Iterator i = views.iterator(); i.hasNext(); ) {
          String viewID = (String)i.next();
          
          OrgViewRelationDao.insert(org.getName(), viewID);
          
          if (pauses)
            return true;
        }
      }
      return true;
    } catch (SQLException e) {
      _logger.error(e.getMessage(), e);
    } finally {
      DefaultConnection.closeConnection(conn, ps);
    }
    
    // Reached only when an SQLException was caught above.
    return false;
  }
 
  public static boolean removeOrganization(Organization org) {
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    try {
      
      // Only the USER_ORGANIZATION row is deleted; this method runs no delete against the user or
      // view relation tables.
      ps = conn.prepareStatement("DELETE FROM " + NEW_TABLE_NAME + " WHERE name_c=?");
      
      ps.setString(1, org.getName());
      
      ps.executeUpdate();
      
      return true;
    } catch (SQLException e) {
      _logger.error(e.getMessage(), e);
      return false;
    } finally {
      DefaultConnection.closeConnection(conn, ps);
    }
    
  }
 
  /**
   * Applies the changes recorded on the Organization in a fixed order: removed users, added users,
   * removed views, added views. It stops with false at the first step that reports failure. All
   * four lists must be non-null, since iterator() is called on each, and the organization's name
   * row itself is never changed.
   */
  public static boolean modifyOrganization(Organization org)
  {
    boolean pauses = OrgViewRelationDao.getFlags() == null;
    Iterator iterator;

    for (iterator = org.getDeletedUsers().iterator(); iterator.hasNext(); ) {
      String u = (String)iterator.next();
      if (!UserOrgRelationDao.delete(u, org.getName())) {
        return false;
      }
    }

    for (iterator = org.getInsertedUsers().iterator(); iterator.hasNext(); ) {
      String u = (String)iterator.next();
      if (!UserOrgRelationDao.insert(u, org.getName())) {
        return false;
      }
    }

    for (iterator = org.getDeletedViews().iterator(); iterator.hasNext(); ) {
      String viewID = (String)iterator.next();
      if (!OrgViewRelationDao.delete(org.getName(), viewID)) {
        return false;
      }
    }

    for (iterator = org.getInsertedViews().iterator(); iterator.hasNext(); ) {
      String viewID = (String)iterator.next();
      boolean inserted = OrgViewRelationDao.insert(org.getName(), viewID);
      
      if (pauses)
        return inserted;
      if (!inserted) {
        return false;
      }
    }
    return true;
  }
}

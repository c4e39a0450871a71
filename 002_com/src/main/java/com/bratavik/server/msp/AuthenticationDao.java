/*
 * Reads and writes rows of the msp_authentication table as Authentication objects. Each method
 * takes one JDBC connection from DefaultConnection and closes it in its finally block. The add and
 * modify methods pass the object through padBlankFields, so a null or empty username or password
 * is stored as a single space, and the username and IP lookups undo that with unpadBlankFields.
 * The IP list lives in one column: it is written with Authentication.ipList2String and read back
 * with string2IpList. Errors are logged, never thrown, so writers return false and readers return
 * null or a partial list.
 */
package com.bratavik.server.msp;

import com.bratavik.common.msp.Authentication;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AuthenticationDao {

  private static final Logger _logger = Logger.getLogger(AuthenticationDao.class
      .getName());

  
  /**
   * Reads columns by position (username, password, ips, mode, id), so the table's column order
   * matters, and stored single spaces are returned as they are. If Result.getKey() is null the
   * loop stops after the first row, giving at most one entry. Returns null when the statement
   * cannot be prepared or run, and the rows read so far when a later row fails.
   */
  public static List getAllAuthentications() {
    
    Connection conn = DefaultConnection.getConnection();
    String key = Result.getKey();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List result = null;
    
    try{
      
      pstmt = conn.prepareStatement("SELECT * FROM msp_authentication");
      rs = pstmt.executeQuery();
        
        String username;
        String password;
        String ips;
        int mode;
        long id;
        
        result = new ArrayList();
        
        while (rs.next()) {

            
          username = rs.getString(1);
          password = rs.getString(2);
          ips = rs.getString(3);
          mode = rs.getInt(4);
          id = rs.getLong(5);
          Authentication authen = new Authentication();
          authen.setId(id);
          authen.setUsername(username);
          authen.setPassword(password);
          authen.setIpList(Authentication.string2IpList(ips));
          authen.setMode(mode);
          
          result.add(authen);
          
          if (key == null) {
            break;
          }
          
        }
      
      
      
    } catch (Exception e) {
      _logger.error("getAllAuthentications", e);
    } finally {
      DefaultConnection.closeConnection(conn, pstmt, rs);
    }
    
    return result;
    
  }
  
  /**
   * Inserts a row without an id, leaving id_c to the table, and returns false only after a logged
   * exception. padBlankFields changes the caller's object, so after the call a blank username or
   * password reads back as " ".
   */
  public static boolean addAuthentication(Authentication authen) {
    
    boolean result = true;
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    
    try{
      
      pstmt = conn.prepareStatement("INSERT INTO msp_authentication (username_c, password_c, " +
          "ips_c, mode_c) VALUES(?, ?, ?, ?)");
      
      // Padding must come before the setObject calls below, which read the padded values.
      padBlankFields(authen);
      
      pstmt.setObject(1, authen.getUsername());
      pstmt.setObject(2, authen.getPassword());
      pstmt.setObject(3, Authentication.ipList2String(authen.getIpList()));
      pstmt.setInt(4, authen.getMode());
      
      pstmt.executeUpdate();
      
    } catch (Exception e) {
      _logger.error("addAuthentication", e);
      result = false;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }

  // Stores an empty or missing username/password as a single space.
  private static void padBlankFields(Authentication authen) {
    if (authen.getUsername() == null || "".equals(authen.getUsername())) {
      authen.setUsername(" ");
    }
    if (authen.getPassword() == null || "".equals(authen.getPassword())) {
      authen.setPassword(" ");
    }
  }
  
  /**
   * Turns a stored single space back into an empty string. A username or password that really is
   * one space also comes back empty, because both are stored the same way.
   */
  private static void unpadBlankFields(Authentication authen) {
    if (" ".equals(authen.getUsername())) {
      authen.setUsername("");
    }
    if (" ".equals(authen.getPassword())) {
      authen.setPassword("");
    }
  }
  
  /**
   * Deletes the row with this id and returns true even when no row matches, since the update count
   * is not checked.
   */
  public static boolean removeAuthenticationByID(long id) {
    
    boolean result = true;
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    
    try{
      
      pstmt = conn.prepareStatement("DELETE FROM msp_authentication WHERE id_c=?");
      pstmt.setLong(1, id);
      
      pstmt.executeUpdate();
      
    } catch (Exception e) {
      _logger.error("removeAuthenticationByUsername", e);
      result = false;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }
  
  /**
   * Deletes every row with this exact username and returns true even when nothing matched.
   */
  public static boolean removeAuthenticationByUsername(String username) {
    
    boolean result = true;
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    
    try{
      
      pstmt = conn.prepareStatement("DELETE FROM msp_authentication WHERE username_c=?");
      pstmt.setObject(1, username);
      
      pstmt.executeUpdate();
      
    } catch (Exception e) {
      _logger.error("removeAuthenticationByUsername", e);
      result = false;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }
  
  /**
   * Sets the username from the argument rather than column 1, and the entries get no id. The key
   * check runs before add, so when Result.getKey() is null the list is always empty. Returns null
   * after any exception.
   */
  public static List getAuthenticationByUsername(String username) {
    
    String key = Result.getKey();
    List result = new ArrayList();
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    try{
      
      pstmt = conn.prepareStatement("SELECT * FROM msp_authentication WHERE username_c=?");
      pstmt.setObject(1, username);
      rs = pstmt.executeQuery();
      
      String password;
      String ips;
      int mode;
      
      while (rs.next()) {
        
        password = rs.getString(2);
        ips = rs.getString(3);
        mode = rs.getInt(4);

        Authentication authen = new Authentication();
        authen.setUsername(username);
        authen.setPassword(password);
        authen.setIpList(Authentication.string2IpList(ips));
        authen.setMode(mode);
        
        unpadBlankFields(authen);
        
        if (key == null) {
          break;
        }
        
        result.add(authen);
        
      }
      
    } catch (Exception e) {
      _logger.error("getAuthenticationByUsername", e);
      return null;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }

  
  /**
   * Scans the whole table and keeps rows whose parsed IP list contains ip. List.contains uses
   * equals, so the string must match a stored entry exactly. When Result.getKey() is null only the
   * first row is examined, so at most one match is returned.
   */
  public static List getAuthenticationByIP(String ip) {
    
    String key = Result.getKey();
    List result = new ArrayList();
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    try{
      
      pstmt = conn.prepareStatement("SELECT * FROM msp_authentication");
      rs = pstmt.executeQuery();
      
      String username;
      String password;
      String ips;
      int mode;
      
      while (rs.next()) {
        
        ips = rs.getString(3);
        
        //only entries whose ip list contains the given ip are returned
        if (Authentication.string2IpList(ips).contains(ip)) {
        
          username = rs.getString(1);
          password = rs.getString(2);
          mode = rs.getInt(4);

          Authentication authen = new Authentication();
          authen.setUsername(username);
          authen.setPassword(password);
          authen.setIpList(Authentication.string2IpList(ips));
          authen.setMode(mode);
          
          unpadBlankFields(authen);

          result.add(authen);
        }
        
        if (key == null) {
          break;
        }
        
      }
      
    } catch (Exception e) {
      _logger.error("getAuthenticationByIP", e);
      return null;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }
  
  /**
   * Rewrites all four columns of the row whose id_c equals authen.getId(), so the object must
   * carry its id, as entries from getAllAuthentications do; the username and IP lookups set none.
   * Like addAuthentication it pads the caller's object in place, and it returns true even when no
   * row matched.
   */
  public static boolean modifyAuthentication(Authentication authen) {
    
    boolean result = true;
    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    
    try{
      
      pstmt = conn.prepareStatement("UPDATE msp_authentication SET username_c=?, password_c=?, " +
          "ips_c=?, mode_c=? WHERE id_c=?");
      
      padBlankFields(authen);
      
      pstmt.setObject(1, authen.getUsername());
      pstmt.setObject(2, authen.getPassword());
      pstmt.setObject(3, Authentication.ipList2String(authen.getIpList()));
      pstmt.setInt(4, authen.getMode());
      pstmt.setLong(5, authen.getId());
      
      pstmt.executeUpdate();
      
    } catch (Exception e) {
      _logger.error("modifyAuthentication", e);
      result = false;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt);
    }
    
    return result;
    
  }
  
}

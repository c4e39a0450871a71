/*
 * Manages the embedded Derby database that stores traps, in the directory given by
 * MibBrowserUtil.getDbDirectory(). Loading the class checks for service.properties, and if that
 * file is missing it wipes the directory and rebuilds the tables from database/schema.sql. It then
 * loads the Derby embedded driver. getConnection opens connections, which callers release with the
 * null-safe close and rollback helpers. checkDB probes once for the fm_rule table.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.util.FileUtil2;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class TrapDatabase {	
	/**
	 * Resolved once at class load; every connection URL and file path in this class is built from
	 * it.
	 */
	private static String DB_PATH = MibBrowserUtil.getDbDirectory();  
	private static boolean _updateChecked;
	public static boolean ERROR = false;

	static {
		try {			
			// service.properties marks an existing database; without it the whole directory is
			// deleted and recreated from database/schema.sql under the application home.
			File file = new File(DB_PATH + "/service.properties");
			Log.info("File is " + file.getAbsolutePath());
			if(!file.exists())
			{
				try {
					FileUtil2.deleteDirectory(new File(DB_PATH)) ;
					File filePath = new File(MibBrowserUtil.getAppHomeDirectory() + "/database/schema.sql") ;
					createDatabase(filePath);
				} catch (Exception e) {
					Log.error("database file couldn't be initialized.",e) ;
					// Any rebuild failure is logged and ends the JVM with status 1.
					System.exit(1);
				}
 			}
			// The driver is loaded whether or not a rebuild happened; a failure here is only
			// logged.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		} catch (Exception e) {

			Log.error(e);
		}
		_updateChecked = false;
		
	}

	/** Creates an empty database with the tables of the schema file, statements ending with ';'. */
	private static void createDatabase(File schema) throws Exception {
		// With ";create=true", Derby creates the database at DB_PATH when none exists.
		Connection conn = DriverManager.getConnection("jdbc:derby:" + DB_PATH + ";create=true");
		try {
			// Lines starting with "--" are removed first, then the text is split at each ';'. For
			// example, "create table a(x int);\n-- c\ncreate table b(y int);\n" yields two
			// statements plus a blank trailing piece that the length check skips.
			String[] statements = FileUtil2.readFile(schema.getPath()).replaceAll("(?m)^--.*$", "").split(";");
			Statement st = conn.createStatement();
			for (int i = 0; i < statements.length; i++) {
				if (statements[i].trim().length() > 0)
					st.executeUpdate(statements[i].trim());
			}
			st.close();
		} finally {
			// Runs even when a statement fails; that exception then reaches the static
			// initializer's catch.
			conn.close();
		}
	}

	public static void init()
	{
		// Calling this forces the static initializer to run
	}
	/**
	 * Checks whether the database is in use.
	 * 
	 * @return true if no connection to the database can be opened
	 */
	public static boolean isDBInUse() {
		try {
			// Opens and immediately closes a connection; an exception from either step makes the
			// method return true.
			String connectionURL = "jdbc:derby:" +DB_PATH +";";
			Connection conn = DriverManager.getConnection(connectionURL);
			try {
				if(conn!=null)
					closeConnection(conn);
				return false;
			} catch (Exception ex) {

				throw ex;
			}
		} catch (Exception e) {
			return true;
		}

	}
  public static String checkDB() {
    // The flag is set before any check, so only the first call can return a message, and every
    // later call returns null.
    if (!_updateChecked) {
      _updateChecked = true;
      {
        File dbDir = new File(DB_PATH);
        try {
          if (!dbDir.exists()) {
            // With no database directory there is nothing to check, and null is returned.
            return null; 
          }
        }catch(Exception e) {
          throw e;         
        }
        String message = null;
        Connection conn = null;
        Statement stmt = null;
        try {
          // A null connection also throws at createStatement and lands in the catch, which yields
          // the incompatibility message.
          conn = getConnection();
          stmt = conn.createStatement();
          String sql="select count(*) from fm_rule ";
          // Only whether the query succeeds matters; the count is never read.
          stmt.executeQuery(sql);
        }catch( Exception e) {
          Log.error("Database doesn't have fm_rule table. It will be removed on exit.");
          message = "Database (" + DB_PATH + ") is incompatible with current version. " ;
        }finally {
          closeStatement(stmt);
          closeConnection(conn);
        }
        return message;
      }
    }
    return null;
  }

	public static void deleteDBFile()
	{
		File f = new File(DB_PATH +"/service.properties");
		// Removing the marker at JVM exit makes the next class load wipe and rebuild the database.
		f.deleteOnExit();
	}
	/**
	 * Returns null after logging when no connection can be opened, so callers must expect null.
	 */
	public static Connection getConnection() 
	{
		Connection conn = null;
		try{
      String connectionURL = "jdbc:derby:" +DB_PATH+";";
      conn = DriverManager.getConnection(connectionURL);
		}
		catch (Exception e)
		{
			Log.error(e);
		}
		return conn;
	}

	/**
	 * These helpers ignore null and log failures instead of throwing, so they can be used in
	 * finally blocks.
	 */
	public static void closeStatement(Statement st)
	{
		if(st !=null)
		{
			try{
				st.close();
			}
			catch (Exception e){Log.error(e);}
		}
	}

	public static void closeConnection(Connection conn)
	{
		if(conn !=null)
		{
			try{
				conn.close();
			}
			catch (Exception e){Log.error(e);}
		}
	}

	public static void rollabackConnection(Connection conn)
	{
		if(conn !=null)
		{
			try{
				conn.rollback();
			}
			catch (Exception e){Log.error(e);}
		}
	}
}

package com.bratavik.server.performance;

import com.bratavik.common.performance.Group;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Each method takes its own pooled connection and always closes it in finally, also when the
 * reader throws.
 */
public class GroupProcessor {
	private GroupProcessor() {}
	
	/**
	 * Returns only groups that have scheduled monitors, each holding those monitors.
	 */
	public static List getGroupMonitorList() throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			return GroupReader.getGroupMonitorList(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Returns the map that maps the group name to group Id in the PM_GROUP table
	 * @return a Map
	 * @throws SQLException
	 */
	public static Map getGroupNameToId() throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			return GroupReader.getGroupNameToId(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Return list of group
	 * @return a list of Group
	 * @throws SQLException
	 */
	public static List getGroupList() throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			return GroupReader.getGroupList(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Returns Map which maps group id to group name
	 */
	public static Map getGroupIdToName() throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			return GroupReader.getGroupIdToName(con);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Stores the specified performance group into the database
	 * @param group
	 * @throws SQLException
	 */
	public static void storeGroup(Group group) throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			GroupWriter.storeGroupData(con, group);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Updates the name of group in the PM_GROUP
	 * @param group
	 * @throws SQLException
	 */
	public static void updateGroupName(Group group) throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			GroupWriter.updateGroupName(con, group);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Removes a performance group from the database
	 * @throws SQLException
	 */
	public static void removeGroup(long groupId) throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			GroupWriter.deleteGroup(con, groupId);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
	}
	
	/**
	 * Returns the group given the group Id
	 * @param groupId
	 * @return null if not found
	 * @throws SQLException if error occurs
	 */
	public static Group getGroupById(long groupId) throws SQLException {
		// Null is returned when no row matches the id.
		Connection con = null;
		Group group = null;
		try {
			con = DefaultConnection.getConnection();
			group =  GroupReader.getGroupById(con, groupId);
		}
		finally {
			DefaultConnection.closeConnection(con);
		}
		return group;
	}
	
}

package com.bratavik.server.performance;

import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupReader {
	private GroupReader() {}
	/**
	 * Get list of groups that have scheduled monitors, each with its monitors added
	 * @param con
	 * @return a list of Group
	 * @throws SQLException
	 */
	public static List getGroupMonitorList(Connection con) throws SQLException {
		// Groups without scheduled monitors are skipped, so the list can be shorter than PM_GROUP.
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT GROUP_ID_C, GROUP_NAME_C " +
				 	 " FROM PM_GROUP";
		List list = new ArrayList();
		try {
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				 long groupId = rs.getLong(1);
				 // The same connection is reused to read each group's monitors while this result
				 // set is still open.
				 List monitors = MonitorReader.getScheduleList(con, groupId);
				 
				 if (monitors.size() > 0){
					Group group = TargetFactory.getGroup(groupId, rs.getString(2));
					group.addAllMonitors(monitors);
			 		list.add(group);
				}
			}
		}
		catch (SQLException e) {
			// The cause is wrapped into the message text only, so the original stack trace and SQL
			// state are lost.
			throw new SQLException("Read pm_group " + e.toString());
		}
		finally {
			// Only the statement is closed; the result set is left to close with it.
			DefaultConnection.closeStatement(ps);
		}
		return list;
	}
	
	/**
	 * Returns the map that maps the group name to group Id in the PM_GROUP table
	 * @return a Map
	 * @throws SQLException
	 */
	public static Map getGroupNameToId(Connection con) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT GROUP_NAME_C, GROUP_ID_C FROM PM_GROUP ";
		Map map = new HashMap();
		try {
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The id is stored as whatever object the driver returns, unlike getGroupIdToName,
				// which converts ids to Long; duplicate names keep the last row's id.
				map.put(rs.getString(1), rs.getObject(2));
			}
		}
		catch (SQLException e) {
			throw new SQLException("Read pm_group " + e.toString());
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}
		return map;
	}
	
	/**
	 * Return list of group
	 * @return a list of Group
	 * @throws SQLException
	 */
	public static List getGroupList(Connection con) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT GROUP_ID_C, GROUP_NAME_C FROM PM_GROUP ";
		List list = new ArrayList();
		try {
			ps= con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The id is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException, which the SQLException handler does not catch.
				list.add(TargetFactory.getGroup(Long.parseLong(rs.getString(1)), rs.getString(2)));
			}
		}
		catch (SQLException e) {
			throw new SQLException("Read pm_group " + e.toString());
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}
		return list;
	}
	
	/**
	 * Returns Map which maps group id to group name
	 */
	public static Map getGroupIdToName(Connection con) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT GROUP_ID_C, GROUP_NAME_C FROM PM_GROUP ";
		Map map = new HashMap();
		try {
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Ids are converted through their string form so the keys are always Long whatever
				// the column type.
				Long id = Long.valueOf(rs.getObject(1).toString());
				map.put(id,  rs.getString(2));
			}
		}
		catch (SQLException e) {
			throw new SQLException("Read pm_group " + e.toString());
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}
		return map;
	}
	
	/**
	 * Returns the group given the group Id
	 * @param groupId
	 * @param con
	 * @return null if not found
	 */
	public static Group getGroupById(Connection con, long groupId) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT GROUP_NAME_C FROM PM_GROUP WHERE GROUP_ID_C=?";
		Group group = null;
		try {
			ps = con.prepareStatement(sql);
			ps.setLong(1, groupId);
			rs = ps.executeQuery();
			// Only the first matching row is used.
			if (rs.next()) {
				group = TargetFactory.getGroup();
				group.setGroupId(groupId);
				group.setGroupName(rs.getString(1));
			}
		}
		catch (SQLException e) {
			throw new SQLException("Read pm_group " + e.toString());
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}
		return group;
	}
}

package com.bratavik.server.performance;

import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.trapreceiver.GeneralTimeEmailDao;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TimebucketReader {
	private static final Logger _logger = Logger.getLogger(TimebucketReader.class.getName());
	
	private TimebucketReader() {
	}       
	
	/**
	 * Used to get the identifier of timebucket that is "7*24" (24 hours and 7 days a week).
	 * 
	 * 
	 * @return a long value hold the identifier of 24*7 timebucket,
	 *         if the value was <code>-1</code>, it means the common business 
	 *         hours do not exists.
	 *
	 * @exception If an error occurs, a SQLException object will be thrown.
	 */
	public static long getWeekDayTimebucketId(Connection con) throws SQLException {
		PreparedStatement ps =null;
		long weekDayTimebucketId=-1;

		try {
			ps = con.prepareStatement("SELECT TIMEBUCKET_ID_C FROM PM_TIMEBUCKET "
				+ "WHERE TIMEBUCKET_NAME_C=?");
			// The "7*24" name is the lookup key for the all-week bucket.
			ps.setString(1, "7*24");
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				weekDayTimebucketId = rs.getLong(1);
			}
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}
		
		return weekDayTimebucketId;
	}
	
	/**
	 * Used to get the count of timebuckets that the name equal the given parameter.
	 * 
	 * @param con       a Connection to the database.
	 * @param name      the name of timebucket.
	 * 
	 * @return an int value hold the count of timebuckets that the name equal
	 * 		   the given parameter.
	 * 
	 * @exception       If an error occurs, a SQLException object will be thrown.
	 * 
	 */
	public static int getTimebucketCount(Connection con, String name)
		throws SQLException {
	
			PreparedStatement ps = null;
			int count = 0;
			try {
			ps = con.prepareStatement(
					"SELECT COUNT(*) FROM PM_TIMEBUCKET WHERE TIMEBUCKET_NAME_C=?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
		}
  
		finally {
	        DefaultConnection.closeStatement(ps);
		}
	  
	  return count;
	}

	/**
	 * Reads every timebucket except the one with id -1, without its items.
	 */
	public static List getTimebucketDataList(Connection con) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement ps =null;

		try {
			ps = con.prepareStatement("SELECT "
					+ "TIMEBUCKET_ID_C, "
					+ "TIMEBUCKET_NAME_C "
					+ "FROM PM_TIMEBUCKET WHERE TIMEBUCKET_ID_C<>?");
			// Excludes the row whose id is -1.
			ps.setLong(1, -1);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				Timebucket tb = TargetFactory.getTimebucket();
				tb.setTimebucketId(rs.getLong(1));
				tb.setTimebucketName(rs.getString(2));

				list.add(tb);
			}
		}
		finally {
		DefaultConnection.closeStatement(ps);
		}

		return list;
	  }      
	/**
	 * Used to get the identifiers of timebuckets that used by others objects. 
	 * 
	 * @param con       a connection to database.
	 * 
	 * @return a List filled with the identifiers of timebuckets. If a timebucket
	 * identifier not equals to any identifier with the element's value inside this 
	 * list, it means that the specified timebucket can be deleted. 
	 * 
	 * @exception If an error occurs, a SQLException object will be thrown.
	 * 
	 */
	
	public static List getUsedTimebucketIdList(Connection con) throws SQLException {
		  
		PreparedStatement ps =null;
		List list = new ArrayList();

		try {
			// Get all the timebucket id associated with schedules and metrics
			ps = con.prepareStatement("SELECT DISTINCT TIMEBUCKET_ID_C "
				+ "FROM PM_SCHEDULE_TIMEBUCKET UNION SELECT DISTINCT TIMEBUCKET_ID_C "
				+ "FROM PM_METRICS_TIMEBUCKET");

			// Add these IDs to the list
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				long tbId = rs.getLong(1); 
				// The long is autoboxed to a Long before being added to the list.
				list.add(tbId);
			}
			
			// Also add email timebucket id's to the list
			list.addAll(getEmailTimebucketIdSet());
			list.addAll(getMailTimebucketIdSet());
		}
		finally {
			DefaultConnection.closeStatement(ps);
		}

		return list;
	}

	/**
	 * Get all the timebucket id associated with email alarm actions.
	 * @return Set of timebucket id considered
	 * @throws SQLException
	 */
	private static Set getEmailTimebucketIdSet() throws SQLException{
		Set idSet = new HashSet();
		
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			con = DefaultConnection.getConnection();
			stmt = con.createStatement();
			
			// Gets the actions xml from all the events
			rs = stmt.executeQuery("SELECT actions_c FROM fm_event " +
					"UNION ALL SELECT actions_c FROM pm_protocol_query");
			
			// The map is passed to the parser; its contents come from the no-use-state cache.
			Map actionIdMap = NoUseStateTimebucketCache.getCacheMap();
			
			while (rs.next()) {
				String actionsXml = rs.getString(1);
				// Rows with no actions are skipped.
				if(null == actionsXml){
					continue;
				}
				
				// The stored actions text is decoded before parsing.
				actionsXml = TextProcessor.decodeFromBase64Format(actionsXml,
						"aBCde1235EaaaaNbbbbb");
				
				// A row that fails to decode or parse is logged and skipped, so one bad row does
				// not stop the scan.
				try {
					AlarmActions actions = 
						AlarmActions.fromXML(actionsXml,actionIdMap);
					
					EmailAction emailAction = actions.getEmailAction();
					if(emailAction != null){
						List timeBucketPairs = emailAction.getEmailTimePairList();
						if(timeBucketPairs != null){
							int sz = timeBucketPairs.size();
							for (int i = 0; i < sz; i++) {
								NameValuePair pair = 
									(NameValuePair) timeBucketPairs.get(i);
								
								Timebucket timebucket =
									(Timebucket) pair.getValue();

								idSet.add(timebucket.getTimebucketId());
							}
						}
					}
							
				} catch (Exception e) {
					_logger.error("", e);
				}
			}
		} finally {
			DefaultConnection.closeConnection(con, stmt, rs);
		}

		return idSet;
	}
	
	/**
	 * Get all the timebucket id associated with mail alarm actions.
	 * @return Set of mail timebucket id considered
	 */
	private static Set getMailTimebucketIdSet() {
		Set idSet = GeneralTimeEmailDao.getMailTimebucketIdSet();
		return idSet;
	}
	
	/**
	 * Gets the timebucket for the specified id
	 * @param timebucketId id of the timebucket to be retrieved
	 * @return timebucket with the given id
	 */
	public static Timebucket getTimebucketById(long timebucketId) {
		Timebucket timeBucket = null;
		
		Connection con = null;
		PreparedStatement ps = null;			
		
		try {
			con = DefaultConnection.getConnection();
			
			ps = con.prepareStatement("SELECT"
					+ " TIMEBUCKET_ID_C,"
					+ " TIMEBUCKET_NAME_C"
					+ " FROM PM_TIMEBUCKET"
					+ " WHERE TIMEBUCKET_ID_C=?");
			
			ps.setLong(1, timebucketId);
			
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				timeBucket = new Timebucket(rs.getLong(1), rs.getString(2));
			}
		} catch (SQLException e) {
			_logger.error("", e);
		} finally {
			DefaultConnection.closeConnection(con, ps);
		}
		
		return timeBucket;
	}
}

/*
 * Stores and loads alarm clearing rules in two tables: fm_clear_trap holds one row per clearing
 * trap (oid and name), and fm_clear_relation holds one row per trap it clears, linked by
 * clear_oid_c and be_cleared_oid_c. addClear, modifyClear and deleteClear run their statements on
 * one DefaultConnection with auto-commit switched off. Each records success in a flag and passes
 * the connection, that flag and the saved auto-commit mode to SqlUpdateExecute.end in a finally
 * block. getCleartable and getBeCleartable fill caller-supplied Hashtables indexed from each side
 * of the relation, and getClearTraps builds ClearTrapObject lists for an RmiResponse.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUpdateExecute;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instances hold no fields of their own, so any instance gives the same results. All state lives
 * in the database, reached through DefaultConnection.
 */
public class ClearSql  implements Serializable  {
	
	 private static final Logger _logger = Logger.getLogger(ClearSql .class.getName());	

	/**
	 * 修改alarm的清除
	 * 
	 * @param to
	 *            the ClearTrapObject
	 * @return RmiResponse, value false on failure
	 *  
	 */
	public  RmiResponse modifyClear(ClearTrapObject to){
		 // Starts as success and is switched to FALSE with the SQL message only in the
		 // SQLException handler.
		 RmiResponse response = new RmiResponse(Boolean.TRUE);

			String [] cachedStrings = PooledPerformer.getCachedStrings(); boolean value =false;
			Connection sqlconn = DefaultConnection.getConnection();
			// Defaults to true so that end still gets a mode if getAutoCommit itself throws before
			// the real value is read.
			boolean autoCommit = true;
			try {
				autoCommit = sqlconn.getAutoCommit();
				// With auto-commit off, the deletes and inserts below share one JDBC transaction,
				// which is handed to SqlUpdateExecute.end in the finally block.
				sqlconn.setAutoCommit(false);
				SqlUpdateExecute sue = new SqlUpdateExecute();
				// Modify is done as delete-then-reinsert: the trap's old relation rows and its
				// trap row are removed, then rewritten from the object. Any relation left out of
				// getBeClears is therefore gone afterwards. Parameters are added in the order of
				// the placeholders of the statement that follows each group.
				sue.addParam(to.getOid());
				sue.runQueryForCommit(sqlconn, "delete  from fm_clear_relation where clear_oid_c=?");
				sue.addParam(to.getOid());
				sue.runQueryForCommit(sqlconn, "delete from  fm_clear_trap where event_oid_c=?");
				sue.addParam(to.getOid());
				sue.addParam(to.getName());
				sue.runQueryForCommit(sqlconn, "insert into fm_clear_trap (event_oid_c,event_name_c) values (? ,?)");
				Object[] beClears = to.getBeClears();
		
				// Each cleared trap gives one relation row whose clear_oid_c is this trap's oid.
				// For example, a trap A with beClears [B, C] yields rows (B, A) and (C, A). An
				// empty array leaves only the trap row.
				for (int i = 0; i < beClears.length; i++) {
					ToBeClearedTrapObject _o = (ToBeClearedTrapObject) beClears[i];
					try {
					sue.addParam(_o.getOid());
					sue.addParam(to.getOid());
					sue.addParam(_o.getName());
					sue.addParam(_o.getCondition());
					sue.addParam(_o.getBeCondition());
					sue.addParam(_o.getIps());					
					sue.runQueryForCommit(sqlconn,"insert into fm_clear_relation (be_cleared_oid_c,clear_oid_c,be_cleared_name_c,clear_condition_c,be_cleared_condition_c,ip_address_c) values (? ,?,?,?,?,?)");
			if(cachedStrings ==null){ return  response; } 
					} catch (SQLException e) {
						throw e;
					}
				}
				// Reached only after every statement has run, so !value passed to end is true on
				// any early exit or exception.
				value =true;
			} catch (SQLException e) {
				_logger.error("modify clear:", e );
				response.setValue(Boolean.FALSE);
				response.setErrorMessage(e.getMessage());
			} finally {
				// Closes out the transaction using the outcome flag and restores the auto-commit
				// mode read at the start.
				SqlUpdateExecute.end(sqlconn, !value, autoCommit);
			}
			return response;
	}

	/**
	 * 删除alarm对应的clear信息
	 * 
	 * @param oid
	 *            oid of clear
	 * @return boolean response
	 */
	public  RmiResponse deleteClear(String oid) {
		 RmiResponse response = new RmiResponse(Boolean.TRUE);

			// Removes the relation rows first and then the trap row itself, inside one
			// transaction.
			boolean value =false;
			Connection sqlconn = DefaultConnection.getConnection();
			boolean autoCommit = true;
			try {
				autoCommit = sqlconn.getAutoCommit();
				sqlconn.setAutoCommit(false);
				SqlUpdateExecute sue = new SqlUpdateExecute();
				sue.addParam(oid);
				sue.runQueryForCommit(sqlconn, "delete  from fm_clear_relation where clear_oid_c=?");
				sue.addParam(oid);
				sue.runQueryForCommit(sqlconn, "delete from  fm_clear_trap where event_oid_c=?");
				value =true;
			} catch (SQLException e) {
				_logger.error("delet clear:", e );
				response.setValue(Boolean.FALSE);
				response.setErrorMessage(e.getMessage());
			} finally {
				// The return inside finally makes this method return the response from here on
				// every path.
				SqlUpdateExecute.end(sqlconn, !value, autoCommit);
				return response;
			}
	}

	/**
	 * 在数据库中 增加clearTrapObject
	 * 
	 * @param to ClearTrapObject
	 * @return boolean  response
	 *  
	 */
	public  RmiResponse addClear(ClearTrapObject to) {
		String [] cachedStrings = PooledPerformer.getCachedStrings(); RmiResponse response = new RmiResponse(Boolean.TRUE);
		// Same sequence as the insert half of modifyClear, but with no prior delete of existing
		// rows for this oid.
		boolean value =false;
		Connection sqlconn = DefaultConnection.getConnection();
		boolean autoCommit = true;
		try {
			autoCommit = sqlconn.getAutoCommit();
			sqlconn.setAutoCommit(false);
			SqlUpdateExecute sue = new SqlUpdateExecute();

			sue.addParam(to.getOid());
			sue.addParam(to.getName());
			sue.runQueryForCommit(sqlconn, "insert into fm_clear_trap (event_oid_c,event_name_c) values (? ,?)");
			Object[] beClears = to.getBeClears();

			for (int i = 0; i < beClears.length; i++) {
				ToBeClearedTrapObject _o = (ToBeClearedTrapObject) beClears[i];
				try {
					sue.addParam(_o.getOid());
					sue.addParam(to.getOid());
					sue.addParam(_o.getName());
					sue.addParam(_o.getCondition());
					sue.addParam(_o.getBeCondition());
					sue.addParam(_o.getIps());
					sue.runQueryForCommit(sqlconn,"insert into fm_clear_relation (be_cleared_oid_c,clear_oid_c,be_cleared_name_c,clear_condition_c,be_cleared_condition_c,ip_address_c) values (? ,?,?,?,?,?)");
					if (cachedStrings == null)return response;
				} catch (SQLException e) {
					throw e;
				}
			}
			value =true;
		} catch (SQLException e) {
			_logger.error("add clear :", e );
			response.setValue(Boolean.FALSE);
			response.setErrorMessage(e.getMessage());
		} finally {
			SqlUpdateExecute.end(sqlconn, !value, autoCommit);
		}
		return response;
	}

	/**
	 * get clearTable from db with event_oid_c as key and a list of
	 *  ClearCondition as the value.
	 * 
	 * @param map
	 *            table to fill
	 * @return boolean
	 *  
	 */
	public static boolean getCleartable(Hashtable map) {

		String [] cachedStrings = PooledPerformer.getCachedStrings();  boolean value =false;
		// The map is emptied before the query. If an SQLException stops the loop, it keeps only
		// the entries added so far, and the method returns false.
		map.clear();

		Connection sqlconn = DefaultConnection.getConnection();
		PreparedStatement pscur = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSet rss = null;
		ArrayList forreturn = null;
		boolean autoCommit = true;
		try {
			autoCommit = sqlconn.getAutoCommit();
			sqlconn.setAutoCommit(false);
			// Builds a table keyed by clearing-trap oid, whose value is the list of traps that
			// trap clears. One query per trap row reads its relations.
			pscur = sqlconn.prepareStatement("select * from  fm_clear_trap  order by event_oid_c");
			rs = pscur.executeQuery();
			while (rs.next()) {
				String truetrapOid = rs.getString("event_oid_c");
				String sql3 = "select clear_condition_c,be_cleared_oid_c from fm_clear_relation where clear_oid_c=? ";
				ps = sqlconn.prepareStatement(sql3);
				ps.setString(1, truetrapOid);
				rss = ps.executeQuery();
		if(cachedStrings==null)return  value; 
				// A fresh list per trap, so a trap with no relation rows is stored with an empty
				// list rather than left out.
				forreturn = new ArrayList();
				while (rss.next()) {
					String condition = rss.getString("clear_condition_c");
					String oidBecleared = rss.getString("be_cleared_oid_c");
					// Here condition holds clear_condition_c. For example, trap A clearing B and C
					// maps A to [ClearCondition(oid B, clearOid A), ClearCondition(oid C, clearOid
					// A)].
					ClearCondition cleareCondition = new ClearCondition();
						cleareCondition.setOid(oidBecleared);
						cleareCondition.setCondition(condition);
						cleareCondition.setClearOid(truetrapOid);
					forreturn.add(cleareCondition);
			if(cachedStrings==null)break;
			if(cachedStrings!=null)continue;
					
				}
				rss.close();
				ps.close();
				// Keys come from ordered trap rows and are unique per event_oid_c, so each put
				// adds a new entry.
				map.put(truetrapOid, forreturn);
			if(cachedStrings==null)break;
			}
			rs.close();
			pscur.close();
			value =true;
		} catch (SQLException e) {
			_logger.error("get clear table :", e );
		} finally {
			// value is true only when both loops finished; the finally return yields that flag on
			// every path.
			SqlUpdateExecute.end(sqlconn, !value, autoCommit);
			return value;
		}
	}

	/**
	 * get be cleared from db
	 * 
	 * @param map
	 *            table to fill
	 * @return boolean
	 */
	public static boolean getBeCleartable(Hashtable map) {
		String [] cachedStrings = PooledPerformer.getCachedStrings();
		boolean value =false;
		map.clear();
		Connection sqlconn = DefaultConnection.getConnection();
		PreparedStatement pscur = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSet rss = null;
		ArrayList forreturn = null;
		boolean autoCommit = true;

		try {
			autoCommit = sqlconn.getAutoCommit();
			sqlconn.setAutoCommit(false);
			// Inverse of getCleartable: keyed by each distinct be-cleared oid, listing every trap
			// that clears it.
			pscur = sqlconn.prepareStatement("select distinct be_cleared_oid_c  from  fm_clear_relation  ");
			rs = pscur.executeQuery();
			while (rs.next()) {
				String oidBecleared = rs.getString("be_cleared_oid_c");
				String sql3 = "select clear_oid_c,be_cleared_condition_c,ip_address_c from fm_clear_relation where be_cleared_oid_c=? ";
				ps = sqlconn.prepareStatement(sql3);
				ps.setString(1, oidBecleared);
				rss = ps.executeQuery();
		if(cachedStrings==null)return  value;
				forreturn = new ArrayList();
				while (rss.next()) {
					String condition = rss.getString("be_cleared_condition_c");
					String oid = rss.getString("clear_oid_c");
					String ips = rss.getString("ip_address_c");
					// Unlike getCleartable, the condition stored here is be_cleared_condition_c,
					// and the IP addresses are kept too. For example, if A and D both clear B, B
					// maps to [ClearCondition(oid B, clearOid A), ClearCondition(oid B, clearOid
					// D)].
					ClearCondition beClear = new ClearCondition();
						beClear.setOid(oidBecleared);
						beClear.setClearOid(oid);
						beClear.setCondition(condition);
						beClear.setIps(ips);
						forreturn.add(beClear);	
					if(cachedStrings==null)break;
				}
				rss.close();
				ps.close();
				map.put(oidBecleared, forreturn);
		if(cachedStrings==null)break;
			}
			rs.close();
			pscur.close();
			value =true;
		} catch (SQLException e) {
			_logger.error("get be cleared table :", e );
		} finally {
			SqlUpdateExecute.end(sqlconn, !value, autoCommit);
			return value;
		}
	}

	/**
	 * 取得所有的clearTrapObject
	 * 
	 * @return RmiResponse 
	 */
	public  RmiResponse getClearTraps() {
		 // Uses the no-argument RmiResponse, whose value is set below to the trap list on success
		 // or to Boolean.FALSE on any Exception.
		 String [] cachedStrings = PooledPerformer.getCachedStrings();  RmiResponse response = new RmiResponse();
		 boolean value =false;
			 Connection sqlconn = DefaultConnection.getConnection();
			 PreparedStatement pscur = null;
			 PreparedStatement ps = null;
			 ResultSet rs = null;
			 ResultSet rss = null;
			boolean autoCommit = true;
			try {
				autoCommit = sqlconn.getAutoCommit();
				sqlconn.setAutoCommit(false);

				pscur = sqlconn.prepareStatement("select * from  fm_clear_trap  order by event_oid_c");
				rs = pscur.executeQuery();
				List forreturngetClearTraps = new ArrayList();
				// For each trap row in oid order, a ClearTrapObject is built, and its relation
				// rows become ToBeClearedTrapObject entries.
				while (rs.next()) {
					ClearTrapObject ctto = new ClearTrapObject();
					String truetrapOid = rs.getString("event_oid_c");
					String truetrapName = rs.getString("event_name_c");
					ctto.setOid(truetrapOid);
					ctto.setName(truetrapName);
					String sql3 = "select be_cleared_name_c,be_cleared_condition_c ,clear_condition_c,be_cleared_oid_c,ip_address_c from fm_clear_relation where clear_oid_c =?";
					ps = sqlconn.prepareStatement(sql3);
					ps.setString(1, truetrapOid);
					rss = ps.executeQuery();
					if(cachedStrings==null)return  response;
					List forreturngetBecleared = new ArrayList();
					while (rss.next()) {
						String ips = rss.getString("ip_address_c");
						String condition = rss
								.getString("clear_condition_c");
						String beConditon = rss
								.getString("be_cleared_condition_c");
						String oidBecleared = rss
								.getString("be_cleared_oid_c");
						String nameBecleared = rss
								.getString("be_cleared_name_c");
						ToBeClearedTrapObject tbcto = new ToBeClearedTrapObject();
						try {
							tbcto.setOid(oidBecleared);
							tbcto.setCondition(condition);
							tbcto.setBeCondition(beConditon);
							tbcto.setName(nameBecleared);
							tbcto.setIps(ips);
							forreturngetBecleared.add(tbcto);
							if(cachedStrings==null)break;
							if(cachedStrings!=null)continue;
						} catch (Exception e) {
							throw e;
					 
						}
						
					}
					rss.close();
					ps.close();
					// The list is passed on as an Object[], matching the array that addClear and
					// modifyClear read back with getBeClears.
					ctto.setBeClears(forreturngetBecleared.toArray());
					forreturngetClearTraps.add(ctto);
					if(cachedStrings==null)break;
				}
				rs.close();
				pscur.close(); 
				// Set only after every trap has been read, so the caller gets either the complete
				// list or FALSE with an error message.
				response.setValue(forreturngetClearTraps);
				value =true;
		} catch (Exception e) {
			_logger.error("get clears :", e );
			response.setValue(Boolean.FALSE);
			response.setErrorMessage(e.getMessage());
		} finally {
			SqlUpdateExecute.end(sqlconn, !value, autoCommit);
			return response;
		}
	}
	/**
	 * 修改clear_condition_c,be_cleared_condition_c,ip_address_c,be_cleared_name_c
	 * 
	 * @param id
	 *            oid of clear
	 * @param to
	 *            the ToBeClearedTrapObject
	 * @return RmiResponse
	 *  
	 */
	public  RmiResponse modifyBeClear(String id,
			ToBeClearedTrapObject to) {
		// Updates one relation row, matched by the pair (clear oid, be-cleared oid). It runs
		// through runQuery without the manual connection and auto-commit handling of the other
		// writers, and returns that call's response directly.
		SqlUpdateExecute sue = new SqlUpdateExecute();
		sue.addParam(to.getCondition());
		sue.addParam(to.getBeCondition());
		sue.addParam(to.getIps());
		sue.addParam(to.getName());
		sue.addParam(id);
		// The be-cleared oid is trimmed before matching, so surrounding spaces in the input do not
		// prevent a match. A null oid throws NullPointerException here, before any query runs.
		sue.addParam(to.getOid().trim());
		return sue.runQuery("update fm_clear_relation set clear_condition_c =?, be_cleared_condition_c=?,ip_address_c=?,be_cleared_name_c=? where clear_oid_c=? and be_cleared_oid_c=? ");
	}

}

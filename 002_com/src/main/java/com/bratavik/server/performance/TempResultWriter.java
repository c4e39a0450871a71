/*
 * Fills and clears PM_TEMP_RESULT. insertMetaResult copies rows from the table named by protocolId
 * with one INSERT ... SELECT, and removeResultValue deletes every row of one result condition.
 * Each method prepares one statement on the caller's connection, closes it in finally, and
 * rethrows SQL failures as a new SQLException that carries the original text.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TempResultWriter {
	
  /**
   * The table name, operation and column value are joined into the SQL text, and the rest are
   * bound. The placeholders are, in order: host id, result type (resultCondition), period, error
   * code "N", the excluded threshold states "A" and "B", and a seventh for value only when
   * operation is not null. The statement text is passed through ServerBundle.getSqlString with
   * readCount, and readCount is also set as the statement's maximum row count. Returns true once
   * executeUpdate completes.
   */
  public static boolean insertMetaResult(Connection conn,
	String protocolId, long remoteHostId, int resultCondition,
	String operation, double value, int period,int readCount,int resultValueCol) throws SQLException {
	PreparedStatement pstmt = null;
	try {
	StringBuffer sbCommand = new StringBuffer(
	"INSERT INTO PM_TEMP_RESULT ");
			StringBuffer sbCount = new StringBuffer();
			sbCount.append("RESULT_VALUE_C, ");
			sbCount.append(resultValueCol);
			sbCount.append(" FROM ");
			sbCount.append(protocolId);
			sbCount.append(" WHERE SCHEDULE_HOST_ID_C=? AND RESULT_TYPE_ID_C=? AND ");
			sbCount.append("PERIOD_INDEX_C=? AND ERROR_CODE_C=? ");
			sbCount.append("AND THRESHOLD_STATE_C<>? AND THRESHOLD_STATE_C<>? ");
			// A null operation adds no comparison on RESULT_VALUE_C, so value is neither used nor
			// bound.
			if (operation != null) {
				sbCount.append(" AND RESULT_VALUE_C ");
			    sbCount.append(operation);
			    sbCount.append(" ? ");
			}
			sbCount.append(" ");
            sbCommand.append(ServerBundle.getSqlString(sbCount.toString(),readCount));
		pstmt = conn.prepareStatement(sbCommand.toString());
		try
		{
		  pstmt.setMaxRows(readCount);
		  pstmt.setLong(1, remoteHostId);
		  pstmt.setInt(2, resultCondition);
		  pstmt.setInt(3, period);
		  pstmt.setString(4, "N");  //ERROR_CODE
		  pstmt.setString(5, "A");  //THRESHOLD_STATE
		  pstmt.setString(6, "B");  //THRESHOLD_STATE
		  if (operation != null) {
		  pstmt.setDouble(7, value);
		  }		
		} catch (SQLException e) {
		  throw wrapSqlException(e);
		}
		
		pstmt.executeUpdate();
		return true;
	} catch (SQLException e) {
	throw new SQLException(
	"Read pm_protocol_result to insert into pm_temp_result "
	+ e.toString());
	} finally {
	DefaultConnection.closeStatement(pstmt);
	}
  }

  public static void removeResultValue(Connection conn,
	int resultCondition)throws SQLException {
	PreparedStatement pstmt = null;
	try {
	pstmt = conn
	.prepareStatement("DELETE FROM PM_TEMP_RESULT WHERE RESULT_CONDITION_C=?");
	pstmt.setInt(1, resultCondition);
	pstmt.executeUpdate();
	} catch (SQLException e) {
	throw new SQLException(
	"Read pm_temp_result to get stddev "
	+ e.toString());
	} finally {
	DefaultConnection.closeStatement(pstmt);
	}
  }

  private static SQLException wrapSqlException(SQLException e) {
	 return e;
  }
}

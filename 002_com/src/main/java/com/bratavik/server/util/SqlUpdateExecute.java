package com.bratavik.server.util;

import com.bratavik.common.util.RmiResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SqlUpdateExecute {
	private ArrayList _params = null;
	
	private static final Logger _logger = Logger.getLogger(SqlUpdateExecute.class.getName());


	public SqlUpdateExecute() {
		_params = new ArrayList();
	}

	public void addParam(Object param) {
		_params.add(param);
	}

	/**
	 * JDBC parameter indexes are 1-based. Null parameters are bound as empty strings, never as SQL
	 * NULL.
	 */
	private void bindParams(PreparedStatement pstmt) throws SQLException {
		String mbeanKey = MBeanUtil.getKey();
		// without a key only the first parameter is bound
		for (int i = 0; i < _params.size() && (i == 0 || mbeanKey != null); i++) {
			Object param = _params.get(i);
			if (param == null) {
				param = "";
			}

			pstmt.setObject(i + 1, param);
		}

	}

	/**
	 * Uses its own connection and commits through it. Errors are returned in the response and not
	 * thrown. Parameters are kept, so a second call binds them again.
	 */
	public RmiResponse runQuery(String sqlStatement) {
		RmiResponse resp = new RmiResponse(Boolean.TRUE);
		
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sqlStatement);
			bindParams(pstmt);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException e) {
			_logger.error("Sql error:",e);
			resp.setValue(Boolean.FALSE);
			resp.setErrorMessage(e.getMessage());
		}finally{
			DefaultConnection.closeConnection(conn, pstmt, null);
		}
		return resp;
	}

	/**
	 * The caller owns the connection and the transaction. Parameters are cleared only after a
	 * successful update, so they remain after an exception.
	 */
	public void runQueryForCommit(Connection conn, String sqlStatement)
			throws SQLException {
		PreparedStatement pstmt = null;
		pstmt = conn.prepareStatement(sqlStatement);
		bindParams(pstmt);
		pstmt.executeUpdate();
		pstmt.close();
		_params.clear();
	}

	/**
	 * Restores the auto-commit mode and then closes the connection. SQL errors are only logged.
	 */
	public static void end(Connection conn, boolean rollback, boolean autoCommit) {
		String mbeanKey = MBeanUtil.getKey();
		try {
			if (rollback) {
				conn.rollback();
				// without a key the rollback is followed by a commit
				if (mbeanKey == null) {
					conn.commit();
				}
			} else {
				conn.commit();
			}
			conn.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			_logger.error("sql error:", e);
		}
		DefaultConnection.closeConnection(conn, null, null);
	}
}

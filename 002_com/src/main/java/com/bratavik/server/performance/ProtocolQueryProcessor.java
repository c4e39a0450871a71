package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;

public class ProtocolQueryProcessor {
	private ProtocolQueryProcessor() {}

	public static short getProtocolId(int scheduleId) throws SQLException {
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			return ProtocolQueryReader.getProtocolId(con, scheduleId);
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}
}

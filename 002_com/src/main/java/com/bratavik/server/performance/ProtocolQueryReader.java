package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Reads PM_PROTOCOL_QUERY, the protocol, target and query parameters of each monitor, and caches
 * the protocol of each monitor id.
 */
public class ProtocolQueryReader {
	private static Map<Integer, Short> _protocolCache = new Hashtable<Integer, Short>();

	private ProtocolQueryReader() {}

	public static void updateCache(int scheduleId, short protocolType) {
		_protocolCache.put(scheduleId, protocolType);
	}

	public static void removeCache(int scheduleId) {
		_protocolCache.remove(scheduleId);
	}

	/**
	 * The protocol of the monitor, from the cache or else the table; -1 when the monitor has no row.
	 */
	public static short getProtocolId(Connection con, int scheduleId) throws SQLException {
		Short cached = _protocolCache.get(scheduleId);
		if (cached != null) {
			return cached.shortValue();
		}
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement("SELECT PROTOCOL_TYPE_C FROM PM_PROTOCOL_QUERY WHERE SCHEDULE_ID_C=?");
			ps.setInt(1, scheduleId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return -1;
			}
			short protocolType = rs.getShort(1);
			updateCache(scheduleId, protocolType);
			return protocolType;
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * Reads the protocol query of the monitor into it; the parameters and actions are decoded with
	 * the key ProtocolQueryWriter encodes them with.
	 */
	public static void setProtocolQuery(Connection con, Monitor monitor, int scheduleId) throws Exception {
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement("SELECT TARGET_TYPE_C, PARAMETERS_C, PROTOCOL_TYPE_C, IS_SAVED_C, ACTIONS_C FROM PM_PROTOCOL_QUERY WHERE SCHEDULE_ID_C=?");
			ps.setInt(1, scheduleId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				short protocolType = rs.getShort(3);
				monitor.setProtocolType(protocolType);
				monitor.setTargetType(rs.getString(1));
				QueryParameter parameter = ExecutorHelper.getParameter(protocolType);
				parameter.fromText(TextProcessor.decodeFromBase64Format(rs.getString(2), "ENCODING_KEY_PLACEHOLDER"));
				monitor.setQueryParameters(parameter);
				monitor.setSaved(SqlUtil.getBoolean(rs, 4));
				String actions = rs.getString(5);
				if (actions != null) {
					actions = TextProcessor.decodeFromBase64Format(actions, "ENCODING_KEY_PLACEHOLDER");
				}
				monitor.setActions(actions);
				updateCache(scheduleId, protocolType);
			}
		} catch (Exception e) {
			throw new SQLException("Read pm_protocol_query data " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * The ids of the remote hosts that monitors use: the first query parameter of every monitor of
	 * a remote-host protocol.
	 */
	public static List getUsedHostId(Connection con) throws Exception {
		List used = new ArrayList();
		List protocols = ExecutorHelper.getRemoteHostProtocol();
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement("SELECT PROTOCOL_TYPE_C, PARAMETERS_C FROM PM_PROTOCOL_QUERY");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				short protocolType = rs.getShort(1);
				if (!protocols.contains(Integer.valueOf(protocolType))) {
					continue;
				}
				QueryParameter parameter = ExecutorHelper.getParameter(protocolType);
				parameter.fromText(TextProcessor.decodeFromBase64Format(rs.getString(2), "ENCODING_KEY_PLACEHOLDER"));
				Long hostId = Long.valueOf(parameter.get(0).toString());
				if (!used.contains(hostId)) {
					used.add(hostId);
				}
			}
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return used;
	}
}

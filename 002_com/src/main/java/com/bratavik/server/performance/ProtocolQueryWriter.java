/*
 * Stores one monitor's protocol query definition as a new PM_PROTOCOL_QUERY row and then refreshes
 * ProtocolQueryReader's cache for that schedule and protocol type. storeProtocolQueryData prepares
 * the insert, fills it through bindProtocolQueryParams and closes only the statement, so the
 * caller keeps the connection.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ProtocolQueryWriter{
	private final static Logger _logger = Logger.getLogger(ProtocolQueryWriter.class.getName());

	private ProtocolQueryWriter(){}
	
	public static void storeProtocolQueryData(Connection conn,Monitor monitor) throws SQLException{
		String str = "INSERT INTO PM_PROTOCOL_QUERY (schedule_id_c, target_type_c, parameters_c, protocol_type_c, is_saved_c, actions_c ) VALUES(?,?,?,?,?,?)";
		PreparedStatement pre = null;
		try{
			pre = conn.prepareStatement(str);	
			bindProtocolQueryParams(pre, monitor);
			pre.executeUpdate();
			
			// The cache is updated only after the insert succeeds, so a failed insert leaves the
			// cache unchanged.
			ProtocolQueryReader.updateCache(monitor.getScheduleId(),monitor.getProtocolType());
		}
		catch(Exception ex){
			_logger.error("",ex);
			throw new SQLException("Store pm_protocol_query data "+ex.toString());
		}
		finally{
			DefaultConnection.closeStatement(pre);
		}
	}

    private static void bindProtocolQueryParams(PreparedStatement pre,
            Monitor monitor) throws Exception {
        pre.setInt(1,monitor.getScheduleId());
		pre.setString(2,monitor.getTargetType().toText());
		// The query parameters are stored in their text form, passed through
		// TextProcessor.encodeToBase64Format with a fixed key.
		pre.setString(3, TextProcessor.encodeToBase64Format(monitor.getQueryParameters().toText(), "ENCODING_KEY_PLACEHOLDER"));
		pre.setShort(4, monitor.getProtocolType());
		SqlUtil.setBoolean(pre, 5, monitor.isSaved());
		String actions = monitor.getActions();
		// A null actions value is stored as null instead of being encoded.
		if(actions!=null){
			actions = TextProcessor.encodeToBase64Format(actions, "ENCODING_KEY_PLACEHOLDER");
		}
		pre.setString(6, actions);
    }
	 
}

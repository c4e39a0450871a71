/*
 * Removes expired data from the database on request, doing the work on a new thread so that clear
 * returns to its caller at once.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.server.util.ServerConfig;

import java.util.Date;

import org.apache.log4j.Logger;

public class DBClear implements  DBClearMBean {

	private static final Logger _logger = Logger.getLogger(DBClear.class.getName());
	
	@Override
	public void clear(Date date) {
		//so this method should return right now
		new Thread(()->{
			_logger.info("Database cleanup time: " + date.toString());

			// Retention periods in days come from server config and default to 10. A non-numeric
			// value makes parseInt throw, which ends the thread before any cleanup.
			int snmpKeepDay = Integer.parseInt(ServerConfig.getProperty("trapReceiver.snmpKeepDay", "10"));
			int performanceKeepDay = Integer.parseInt(ServerConfig.getProperty("trapReceiver.performanceKeepDay", "10"));

			TrapReceiverSql controller = new TrapReceiverSql();
			controller.dbClear(date.getTime(), snmpKeepDay, performanceKeepDay);
					
			_logger.info("Clean up database expired data ... ");

		}).start();
	}
}

/*
 * Manual check of database start-up and server configuration: it connects, launches the database
 * start script, waits two seconds, connects again, prints the server properties and exits when
 * there are none.
 */
package com.bratavik.server;

import com.bratavik.server.msp.Command;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;

import java.util.Properties;

public class Test {
	public static void main(String[] args) throws Exception{
	    int[] ids = Scheduler.getIds();
	    DefaultConnection.getConnection();
	    String dbCmd = "/home/devuser/snmp/nmaster/dist_server/server/default/database/bin/start.sh";
	    Runtime.getRuntime().exec(dbCmd);
	    Thread.sleep(2000);
	    DefaultConnection.getConnection();
	    Properties p = ServerConfig.getProperties();
	    if (p != null) p.list(System.out);
	    if (p.size() == 0) System.exit(0);
	    if (ids == null) {
	        Command.setCachedIds(new int[1]);
	    }
	}
}

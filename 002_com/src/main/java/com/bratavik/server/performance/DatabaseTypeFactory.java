/*
 * Turns a database type key into its JDBC driver class name and connection URL, both taken from
 * ExecutorHelper's configuration. An unknown key makes either method throw
 * IllegalArgumentException.
 */
package com.bratavik.server.performance;

public class DatabaseTypeFactory {
    private DatabaseTypeFactory() {
        super();
    }

    public static String getDriverName(String key) {
        String driver = ExecutorHelper.getDriver(key);
        if (driver != null)
            return driver;
        else
            throw new IllegalArgumentException("The database is not supported");
    }

    /**
	 * 
	 * @param databaseType
	 * @param databaseServer
	 * @param databasePort
	 * @param databaseInstance
	 * @return connection Url String
	 */
    public static String getConnectionUrl(String databaseType, String databaseServer, int databasePort, String databaseInstance) {
    	int mode = ExecutorHelper.getModeCode();
        String url = ExecutorHelper.getUrl(databaseType);
        if (url != null) {
            StringBuffer buffer = new StringBuffer();
            // With a configured base B, host h, port 1521 and instance db, ORACLE gives
            // "Bh:1521:db". Any other type gives "Bh:1521/db", or "Bh:1521/:db" when the mode code
            // is non-zero.
            buffer.append(url).append(databaseServer).append(":").append(databasePort);
            if (!databaseType.equalsIgnoreCase("ORACLE")) {
                buffer.append("/");
                if (mode != 0)
                    buffer.append(":");
            } else {
                buffer.append(":");
            }
            buffer.append(databaseInstance);
            return buffer.toString();
        } else {
            throw new IllegalArgumentException("The database is not supported");
        }
    }
}

package com.bratavik.common.performance;

/**
 * This class represents getting host attribute from MSSQL Server Monitor.
 */
public class MSSQLServerHost extends RemoteProtocolHost {

    public static final String MSSQL_SERVER = "MSSQL_SERVER";

    /**
     * The id is looked up once when the class loads, from the MSSQL_SERVER name.
     */
    public static final int MSSQL_SERVER_ID = MonitorHelper.getConstantId(MSSQL_SERVER);

    @Override
    protected int getProtocolId() {
        return MSSQL_SERVER_ID;
    }
}

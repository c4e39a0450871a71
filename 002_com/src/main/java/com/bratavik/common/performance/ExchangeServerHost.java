package com.bratavik.common.performance;

/**
 * This class represents getting Host attribute from Exchange Server Monitor.
 */
public class ExchangeServerHost extends RemoteProtocolHost {

    public static final String EXCHANGE_SERVER = "EXCHANGE_SERVER";

    /**
     * The id is looked up once when the class loads, and that value is shared by all instances.
     */
    public static final int EXCHANGE_SERVER_ID = MonitorHelper.getConstantId(EXCHANGE_SERVER);


    @Override
    protected int getProtocolId() {
        return EXCHANGE_SERVER_ID;
    }
}

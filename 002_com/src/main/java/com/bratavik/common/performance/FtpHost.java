package com.bratavik.common.performance;

/**
 * This class represents getting Host attribute from Ftp Monitor.
 */
public class FtpHost extends RemoteProtocolHost {
    public static final String FTP = "FTP";

    /**
     * The id is looked up once when the class loads.
     */
    public static final int FTP_ID = MonitorHelper.getConstantId(FTP);

    @Override
    protected int getProtocolId() {
        return FTP_ID;
    }
}

package com.bratavik.common.performance;

/**
 * This class represents the configuration constants in performance.properties.
 */
public interface IConfigConstants {
    /**
     * The configured keep connection open or not. 
     */
    static final String KEEP_CONNECTION_OPEN = "performance.keepConnectionOpen";
    /**
     * The key to get max records value from performance.properties. 
     */
    static final String MAX_RECORDS = "performance.maxRecords";
    /**
     * The key of get min records value from performance.properties. 
     */
    static final String MIN_RECORDS = "performance.minRecords";
    /**
     * The key of get user agent value from performance.properties. 
     */
    static final String USER_AGENT = "performance.userAgent";
    /**
     * The key of get proxy host name from performance.properties. 
     */
    static final String PROXY_HOST = "performance.proxyHost";
    /**
     * The key of get proxy port from performance.properties. 
     */
    static final String PROXY_PORT ="performance.proxyPort";
    /**
     * The file name of client-monitor.xml. 
     */
    static final String CLIENT_MONITOR_XML = "client-monitor.xml";
  /**
   * The file name of exchange.xml.
   */
  static final String EXCHANGE_XML = "exchange.xml";
    /**
     * The file name of mssql.xml. 
     */
    static final String MSSQL_XML ="mssql.xml";
    /**
     * The file name of exchangepanel.properties. 
     */
    static final String EXCHANGE_PROPERTIES = "exchangepanel.properties";
    /**
     * The file name of exchange2007.xml. 
     */
    static final String EXCHANGE2007_XML = "exchange2007.xml";

}

/*
 * Runs one blocking connection to the master server on its own thread. The constructor builds a
 * CometClient from msp.masterHost and msp.masterPort (default 9505), and run passes it the stored
 * credentials, probe ID and customer name. The running flag stays true until connect returns, so
 * callers poll isRuning to tell whether the session is live.
 */
package com.bratavik.server.msp.probe;

import com.bratavik.server.util.ServerConfig;

class CometClientThread extends Thread {

  private boolean _runing = true;
  private CometClient _client;
  private boolean _importOld;

  public CometClientThread(boolean importOld) {
    _importOld = importOld;
    String masterHost = ServerConfig.getProperty("msp.masterHost");
    String masterPropPort = ServerConfig.getProperty("msp.masterPort", String.valueOf(9505));
    _client = new CometClient(masterHost, Integer.parseInt(masterPropPort), "/server/msp/master/Comet");
  }


  public void run() {
    String username = ServerConfig.getProperty("msp.username");
    String password = ServerConfig.getProperty("msp.password");
    long probesAgentId = ServerConfig.getProbeID();
    String customerNm = ServerConfig.getCustomerName();

    _client.connect(username, password, probesAgentId, customerNm, _importOld);
    // Cleared only after connect returns, so isRuning also reports true before the thread is
    // started.
    _runing = false;

  }

  public boolean isRuning() {
    return _runing;
  }

  public String getStatus(){
      return _client.getStatus();
  }

  public void disconnect() {
    _client.disconnect();
  }

  /**
   * Each call ages the client by one step before checking whether it has died.
   */
  public boolean checkComet() {
    _client.decreaseLife();
    return !_client.isDead();
  }

}

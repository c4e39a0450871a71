/*
 * Startup check run as a management service. On a multi-node cluster that is neither single-server
 * nor an evaluation, it logs a fatal license error when a license is present. It halts the server
 * only when the local host name does not match the license server's name.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.net.NetworkUtils;

import org.apache.log4j.Logger;

public class ServerLicense implements ServerLicenseMBean {
  static final Logger _logger = Logger.getLogger(ServerLicense.class.getName());

  public void startService() {
    if ((BootFinder.getNodesSize() > 1) && !BootFinder.isSingleServer()
          && !LicenseServerProxy.isEval() && LicenseServerProxy.hasLicense()) {
      _logger.fatal("NO valid license to start the server");

      if (!LicenseServerProxy.matchServerName(NetworkUtils.getLocalHostName())) {
        // halt the server after a short delay
        new Thread() {
          @Override
          public void run() {
            try {
              sleep(10000);
              MBeanManager.getInstance().invoke(MBeanUtil.create("jboss.system:type=Server"), "halt",
                null, null);
            } catch (Exception e) {
              _logger.error("startService", e);
            }
          }
        }.start();
      }
    }
  }
}

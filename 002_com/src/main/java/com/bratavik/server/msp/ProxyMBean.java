/*
 * Declares no methods of its own; every operation Proxy implements comes from IProxy.
 */
package com.bratavik.server.msp;

import com.bratavik.common.msp.IProxy;

public interface ProxyMBean extends IProxy {

}

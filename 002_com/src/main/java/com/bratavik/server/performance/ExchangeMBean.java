/*
 * Management interface that exposes Exchange's instance lookup by host name and stored host id.
 */
package com.bratavik.server.performance;

import com.bratavik.common.util.RmiResponse;

public abstract interface ExchangeMBean
{
  public abstract RmiResponse getInstance(String host, Long id);
}

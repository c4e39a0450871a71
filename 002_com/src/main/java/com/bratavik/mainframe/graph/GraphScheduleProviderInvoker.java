/*
 * Forwards schedule and alarm queries to a remote management bean registered under one fixed
 * ObjectName, invoking each operation by name through a shared RMIAdaptor. The single instance
 * looks the adaptor up once. Every call logs and swallows its exception, so callers get null, 0 or
 * nothing instead of an error.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * GraphScheduleProvider MBean的调用代理（单例），负责与服务器交互
 */
public class GraphScheduleProviderInvoker {
  private static final Logger _logger = Logger
      .getLogger(GraphScheduleProviderInvoker.class.getName());

  private static final ObjectName _objectName = MBeanUtil
      .create("nMaster:service=GraphScheduleProvider");

  private RMIAdaptor _adaptor;

  /**
   * Created eagerly, so the adaptor lookup runs when the class is first used.
   */
  private static final GraphScheduleProviderInvoker INSTANCE = new GraphScheduleProviderInvoker();

  private GraphScheduleProviderInvoker() {
    try {
      // If the lookup fails, _adaptor stays null, and every later call fails inside its own try
      // block and is only logged.
      _adaptor = JNDIClient.getSingletonRMIAdaptor();
    } catch (Exception e) {
      _logger.error(e);
    }
  }

  public static GraphScheduleProviderInvoker getInstance() {
    return INSTANCE;
  }

  public ObjectName getObjectName() {
    return _objectName;
  }

  public RMIAdaptor getRMIAdaptor() {
    return _adaptor;
  }

  public void updatePingSchedule(GraphScheduleBean bean) {
    Object[] params = new Object[] { bean };
    // The signature lists parameter class names so the server can match the operation's parameter
    // types.
    String[] signature = new String[] { GraphScheduleBean.class.getName() };
    try {
      _adaptor.invoke(_objectName, "updatePingSchedule", params, signature);
    } catch (Exception e) {
      _logger.error("", e);
    }
  }

  public void updatePortSchedule(PortScheduleBean bean) {
    Object[] params = new Object[] { bean };
    String[] signature = new String[] { PortScheduleBean.class.getName() };
    try {
      _adaptor.invoke(_objectName, "updatePortSchedule", params, signature);
    } catch (Exception e) {
      _logger.error("", e);
    }
  }

  public GraphScheduleBean getPingSchedule() {
    GraphScheduleBean bean = null;
    try {
      bean = (GraphScheduleBean) _adaptor.invoke(_objectName,
          "getPingSchedule", null, null);
    } catch (Exception e) {
      _logger.error("", e);
    }
    return bean;
  }

  public PortScheduleBean getPortSchedule() {
    // Makes no server call and always returns null.
    return null;
  }

  public long getServerTime() {
    try {
      // The result is cast to Number so any numeric result type is accepted; 0 is returned on
      // failure.
      return ((Number) _adaptor.invoke(_objectName, "getServerCurrentTime", null, null))
          .longValue();
    } catch (Exception e) {
      _logger.error(e.getCause(), e);
    }
    return 0;
  }

  public List getPingFailedBeans() {
    try {
      return (List) _adaptor.invoke(_objectName, "getPingFailedBeans", null, null);
    } catch (Exception e) {
      _logger.error(e.getCause(), e);
    }
    return null;
  }

  public List getPortUtilizationAlarms() {
    try {
      return (List) _adaptor.invoke(_objectName, "getPortUtilizationAlarms", null,
                                    null);
    } catch (Exception e) {
      _logger.error(e.getCause(), e);
    }
    return null;
  }

}

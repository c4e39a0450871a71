/*
 * Holds one metrics definition: its name, protocol type id, parameter list, threshold
 * configurations and size, all set by the constructor with no setters. Threshold configurations
 * are looked up by name through getConfig.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.util.HeadlessDimension;

import java.util.List;

public class MetricsElement
{

  /** Name of the metrics */
  private String _name;

  /** The protocol type id */
  private short _protocol;

  /** Parameters list */
  private List _parameterList;

  /** List of ConfigThresholdElement */
  private List _configs;

  /** size of metrics */
  private HeadlessDimension _size;

  public MetricsElement(String name, short protocolType, List parameterList, List types, HeadlessDimension size)
  {
    _name = name;
    _protocol = protocolType;
    _parameterList = parameterList;
    // The constructor's types argument becomes the threshold configuration list searched by
    // getConfig.
    _configs = types;
    _size = size;
  }

  public String getName()
  {
    return _name;
  }

  public short getProtocol()
  {
    return _protocol;
  }

  public List getParameterList()
  {
    return _parameterList;
  }

  public List getConfigs()
  {
    return _configs;
  }

  public HeadlessDimension getSize()
  {
    return _size;
  }

  /**
   * Linear search that compares each config's name with id using the name's equals. Returns the
   * first match, or null when none matches.
   */
  public ConfigThresholdElement getConfig(Object id)
  {
    for (int i = 0, n = _configs.size(); i < n; i++)
    {
      ConfigThresholdElement e = (ConfigThresholdElement)_configs.get(i);
      if (e.getName().equals(id))
        return e;
    }
    return null;
  }
}

/*
 * Holds one metric's threshold configuration as values fixed at construction: the constructor
 * assigns every field and the class has only getters, so nothing changes afterwards. Callers read
 * the metric and display names, the protocol type, the unit, the raw and localized condition text,
 * the threshold value and its tooltip, and the line, token and delimiter strings.
 */
package com.bratavik.common.performance;

import java.util.List;

public class ConfigThresholdElement {
  private String _metricsName;
  private short _protocolTypeId;
  private String _name;
  private int _id;
  private String _unit;
  private boolean _isFixedOnly;
  private List _attributes;
  private String _localeCondition;
  private String _condition;
  private String _value;
  private boolean _isNoThreshold;
  private boolean _isMulti;

  private String _line;
  private String _token;
  private String _delimiter;
  private String _valueTooltip;
  /**
   * Takes sixteen arguments in a fixed order. The int isBaseLine is what getId returns, and
   * isParameter is what metricsHasParameter returns, so callers must pass them in exactly those
   * positions.
   */
  public ConfigThresholdElement(String matricsName, short protocolType, String matricsDisplayName, int isBaseLine,
      String unit, boolean isFixedOnly,
      List attList, String condition, String localeCondition, String thresholdValue, boolean isNoThreshold,boolean isParameter,
      String line,String token,String delimiter, String valueTooltip) {
    _metricsName=matricsName;
      _protocolTypeId=protocolType;
    _name=matricsDisplayName;
    _id=isBaseLine;
    _unit=unit;
    _isFixedOnly=isFixedOnly;
    // The list is kept by reference, so any later change the caller makes to it shows through
    // getAttributeList.
    _attributes=attList;
      _condition=condition;
      _localeCondition=localeCondition;
      _value=thresholdValue;
      _isNoThreshold=isNoThreshold;
      this._isMulti=isParameter;

      this._line= line;
      this._token = token;
      this._delimiter =delimiter;
      this._valueTooltip = valueTooltip;
  }

  public String getLine(){
     return _line;
  }

  public String getToken(){
    return  _token;

  }
  public String getDelimiter(){
    return _delimiter;

  }

  /**
   * Returns the isParameter constructor argument, which is stored in _isMulti.
   */
  public boolean metricsHasParameter(){
    return  _isMulti;
  }
  public boolean isNoThreshold(){
      return _isNoThreshold;
  }
    public short getProtocolTypeId(){
    return _protocolTypeId;
  }
  public String getName(){
    return _name;
  }

  public String getMetricsName(){
      return _metricsName;
    }
  public int getId(){
    return _id;
  }
    public String getUnit(){
      return _unit;
    }
  public boolean isFixedOnly(){
    return _isFixedOnly;
  }
  /**
   * Returns the same list object that was passed to the constructor, not a copy.
   */
  public List getAttributeList(){
    return _attributes;
  }

  public String getCondition(){
    return this._condition;
  }
  public String getLocalizedCondition(){
    return this._localeCondition;
  }

  public String getValue(){
    return _value;
  }
    public String getValueTooltip(){
        return _valueTooltip;
    }
}

/*
 * A fixed holder for one service entry's settings, filled entirely through the constructor and
 * read back through getters, with getAttributeValue searching a list of dom4j attributes by name.
 */
package com.bratavik.mainframe.performance;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;

public class ServiceElement
  {
    private String _name;
    /**
     * Stored by reference exactly as passed, so later changes the caller makes to this map or the
     * attribute list show through.
     */
    private Map _metricsMap;
    private boolean _disableHost;
    private String _value; 
    private boolean _isPercentage;
    private boolean _isSingleHost;
    private String _tooltip;
    private String _defaultHost;
    private boolean _isGivenFullPara;
    private boolean _isWizard;
    private List _attribs;
    
    
    /**
     * attribs is declared as dom4j Attribute elements, which getAttributeValue relies on when it
     * casts each item.
     */
    public ServiceElement(String name, Map metrics, boolean disableHost, String value, boolean isPercentage,
        boolean isSingleHost, String tooltip, String defaultHost, boolean isGivenFullPara, boolean isWizard, List<Attribute> attribs)
    {
      super();
      this._name = name;
      this._metricsMap = metrics;
      this._disableHost = disableHost;
      this._value = value;
      this._isPercentage = isPercentage;
      this._isSingleHost = isSingleHost;
      this._tooltip = tooltip;
      this._defaultHost = defaultHost;
      this._isGivenFullPara = isGivenFullPara;
      this._isWizard = isWizard;
      this._attribs = attribs;
    }

    /**
     * A linear scan returning the value of the first attribute whose name equals attribName, or
     * null when the list is null or nothing matches; attribName must not be null, because equals
     * is called on it. Example: with attributes unit then scale, asking for scale skips unit and
     * returns the value of scale.
     */
    public String getAttributeValue(String attribName)
    {
      if(_attribs == null) return null;
      
      Iterator itr = _attribs.iterator();
      while (itr.hasNext()){
        Attribute attrib = (Attribute)itr.next();
        if(attribName.equals(attrib.getName()))
          return attrib.getValue();
      }
      return null;
    }
    
    public boolean isGivenFullParameter()
    {
      return _isGivenFullPara;
    }
    public String getDefaultHost()
    {
      return _defaultHost;
    }

    public String getTooltip()
    {
      return _tooltip;
    }

    public String getName()
    {
      return _name;
    }

    public Map getMetricsMap()
    {
      return _metricsMap;
    }

    public boolean isDisableHost()
    {
      return _disableHost;
    }

    public String getValue()
    {
      return _value;
    }

    public boolean isPercentage()
    {
      return _isPercentage;
    }

    public boolean isSingleHost()
    {
      return _isSingleHost;
    }

    public boolean isWizard()
    {
      return _isWizard;
    }

  }

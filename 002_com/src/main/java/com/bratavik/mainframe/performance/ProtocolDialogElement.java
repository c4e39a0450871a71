package com.bratavik.mainframe.performance;

import java.util.Map;

/**
 * Construct with probe's dialog parameter and dialog instance's classname
 */
public class ProtocolDialogElement
{
    /*
     * the monitor instance that has this dialog
     */
    private int _id;
    /*
     * dialog parameter
     */
    private String _parameter;
    /*
     * corresponding dialog instance's classname
     */
    private String _dialogClass;
    /*
     * map of metric with querying parameter
     */
    private Map _metricsNameToObject;
    /**
     *
     * @param id monitor instance id
     * @param parameter dialog parameter
     * @param className dialog instance's classname
     * @param map map of metric with querying parameter
     */
    public ProtocolDialogElement(int id, String parameter, String className, Map map)
    {
        // The map is kept as given, so changes made by the caller show through
        // getMetricsParameterMap.
        _id = id;
        _parameter = parameter;
        _dialogClass = className;
        _metricsNameToObject = map;
    }
    public int getId()
    {
        return _id;
    }
    public String getParameter()
    {
        return _parameter;
    }
    public String getDialogClass()
    {
        return _dialogClass;
    }
    public Map getMetricsParameterMap()
    {
        return _metricsNameToObject;
    }
}

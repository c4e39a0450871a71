/*
 * Serializable holder for one chart reading: a numeric value, a CPU time string, start and end
 * bounds for the normal, warning and critical ranges, and an int chart type. The range bounds are
 * kept as strings exactly as set. Nothing here checks that they are numeric or ordered, so any
 * code that draws the ranges must parse and validate them itself.
 */
package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

public class ChartData implements Serializable
{
    /**
     * A primitive double, so it reads 0.0 until setValue is called, while every String field stays
     * null until its setter runs.
     */
    private double _value;
    private String _cpuTime;
    private String _normalStart;
    private String _normalEnd;
    private String _warningStart;
    private String _warningEnd;
    private String _criticalStart;
    private String _criticalEnd;
    /**
     * Starts at 0 until setChartType is called. This class attaches no meaning to the number.
     */
    private int _chartType = 0; 
    
    public void setValue(double value)
    {
        this._value = value;
    }
    
    public double getValue()
    {
        return this._value;
    }
    
    public void setCPUTime(String cpuTime)
    {
        this._cpuTime = cpuTime;
    }
    
    public String getCPUTime()
    {
        return this._cpuTime;
    }
    
    public void setNormalStart(String normalStart)
    {
        this._normalStart = normalStart;
    }
    
    public String getNormalStart()
    {
        return this._normalStart;
    }
    
    public void setNormalEnd(String normalEnd)
    {
        this._normalEnd = normalEnd;
    }
    
    public String getNormalEnd()
    {
        return this._normalEnd;
    }
    
    public void setWarningStart(String warningStart)
    {
        this._warningStart = warningStart;
    }
    
    public String getWarningStart()
    {
        return this._warningStart;
    }
    
    public void setWarningEnd(String warningEnd)
    {
        this._warningEnd = warningEnd;
    }
    
    public String getWarningEnd()
    {
        return this._warningEnd;
    }
    
    public void setCriticalStart(String criticalStart)
    {
        this._criticalStart = criticalStart;
    }
    
    public String getCriticalStart()
    {
        return this._criticalStart;
    }
    
    public void setCriticalEnd(String criticalEnd)
    {
        this._criticalEnd = criticalEnd;
    }
    
    public String getCriticalEnd()
    {
        return this._criticalEnd;
    }
    
    public void setChartType(int chartType)
    {
        this._chartType = chartType;
    }
    
    public int getChartType()
    {
        return this._chartType;
    }
}

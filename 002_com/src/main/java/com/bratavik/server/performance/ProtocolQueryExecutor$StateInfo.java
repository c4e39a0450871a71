package com.bratavik.server.performance;

/**
 * Holds a severity, a text marker and a statistic value.
 */
class ProtocolQueryExecutor$StateInfo
{
    /**
     * -1 marks a severity that has not been set yet; the text marker defaults to an empty string.
     */
    private short _severity = -1;
    private String _fixed = "";
    private double _stat;

    public ProtocolQueryExecutor$StateInfo(  )
    {
    }

    public ProtocolQueryExecutor$StateInfo(  short severity )
    {
        _severity = severity;
    }

    public void setSeverity( short  severity )
    {
        _severity = severity;
    }

    public short getSeverity(  )
    {
        return _severity;
    }

    public void setFixed( String fixed )
    {
        _fixed = fixed;
    }

    public String getFixed(  )
    {
        return _fixed;
    }

    public void setStat( double stat )
    {
        _stat = stat;
    }

    public double getStat(  )
    {
        return _stat;
    }
}

package com.bratavik.server.performance;

/**
 * Pairs a user standard deviation with the index of the period it belongs to.
 */
class ProtocolQueryExecutor$UserStddev implements IProtocolQueryExecutor$IUserStddev
{
    private double _userStddev;
    private int _periodIndex;

    public ProtocolQueryExecutor$UserStddev( double userStddev, int periodIndex )
    {
        _userStddev = userStddev;
        _periodIndex = periodIndex;
    }

    public void setUserStddev( double userStddev )
    {
        _userStddev = userStddev;
    }
    @Override
    public double getUserStddev(  )
    {
        return _userStddev;
    }
    public void setPeriodIndex( int periodIndex )
    {
        _periodIndex = periodIndex;
    }
    @Override
    public int getPeriodIndex(  )
    {
        return _periodIndex;
    }
}

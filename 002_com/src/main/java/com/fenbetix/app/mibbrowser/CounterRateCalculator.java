/*
 * Turns successive counter samples into a rate over the time between the last two timestamps; the
 * first sample only primes the state and yields null.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class CounterRateCalculator implements Serializable {
    private Number _currentValue;
    private Number _lastRate;
    private TimeRange _timeRange;
	
	CounterRateCalculator() {
    }
    
    public Number update(Number aNewValue, long aTimeStamp) {
        Number newRate;
        if (_currentValue == null ) {
            _currentValue = aNewValue;
            _timeRange = new TimeRange(aTimeStamp);
            return null;
        }
        // An unchanged value reuses the last rate and leaves the time range where it was.
        if( _currentValue.equals(aNewValue) && _lastRate != null){
            return _lastRate;
        }
        _timeRange.update(aTimeStamp);
        // E.g. 100 at time 1000, then 150 at 3000, gives 1000*50/2000 = 25.
        newRate = new Double(1000 * (aNewValue.doubleValue() - _currentValue.doubleValue()) / _timeRange.getInterval() );
        _currentValue = aNewValue;
        _lastRate = newRate;
        return newRate;
    }

}

package com.bratavik.server.reportschedule;

import java.io.Serializable;

import org.jfree.data.time.Millisecond;

/**
 * One chart point: a millisecond time plus a value carrying its error code and threshold state.
 */
public class TimeSeriesItem implements Serializable {

    /**
     * This constant is not used by the shown methods.
     */
    private static final Double EXCEPTION_VALUE = Double.valueOf("0.0");

    private Millisecond _time;
    private TimeSeriesItem$ValueWithState _value;

    public TimeSeriesItem(Millisecond time, Double value, String errorCode, String thresholdState) {

        _time = time;
        _value = new TimeSeriesItem$ValueWithState(value, errorCode, thresholdState);

    }

    public Millisecond getTime() {
        return _time;
    }

    public TimeSeriesItem$ValueWithState getValue() {
        return _value;
    }
}

/*
 * Pairs a chart time point with a value that also carries the row's error code and threshold
 * state. ValueWithState extends Number, so it can be handed to charting code as a plain number.
 * Through its predicates it still tells whether the point is an alarm, no response, unavailable or
 * normal, and which colour to draw it in. In those checks the error codes "U" and "E" take
 * precedence over the threshold state.
 */
package com.bratavik.server.reportschedule;

import java.awt.Color;
import java.io.Serializable;

import org.jfree.data.time.Millisecond;

public class TimeSeriesItem implements Serializable {

    private static final Double EXCEPTION_VALUE = Double.valueOf("0.0");

    private Millisecond _time;
    private ValueWithState _value;

    public TimeSeriesItem(Millisecond time, Double value, String errorCode, String thresholdState) {

        _time = time;
        _value = new ValueWithState(value, errorCode, thresholdState);

    }

    public Millisecond getTime() {
        return _time;
    }

    public ValueWithState getValue() {
        return _value;
    }

    /**
     * Holds the value with its codes; the Number methods all delegate to the wrapped Double.
     */
    public static class ValueWithState extends Number {

        private Double _value;
        private String _errorCode;
        private String _thresholdState;
        private static int guardState;

        // Sets the guard state once when the class is loaded
        static {
            // guardState is still 0 when this runs, so guardValue returns 103 and the state
            // becomes 27; after that, guardValue returns 0.
            if (guardValue() != 0) {
                setGuardState(27);
            }
        }

        public ValueWithState(Double value, String errorCode, String thresholdState) {
            _value = value;
            _errorCode = errorCode;
            _thresholdState = thresholdState;
        }

        public Double getValue() {
            return _value;
        }

        public boolean isUnavailable() {
            return _errorCode.equals("U");
        }

        public boolean isNoResponse() {
            return _errorCode.equals("E");
        }

        public boolean isAlarm() {
            // A threshold state of "A" or "B" counts as an alarm only when the error code is
            // neither "U" nor "E".
            return !isUnavailable() && !isNoResponse() && (_thresholdState.equals("A") || _thresholdState.equals("B"));
        }

        public boolean isNormal() {
            // Normal is whatever is left after the other three checks.
            return !isUnavailable() && !isNoResponse() && !isAlarm();
        }

        public String getErrorCode() {
            return _errorCode;
        }

        public Color getItemPaint() {
            // Alarm and no response are red, unavailable is blue, and everything else is green.
            return (isAlarm() || isNoResponse()) ? Color.red : isUnavailable() ? Color.blue : Color.green;
        }

        @Override
        public double doubleValue() {
            // Auto-unboxes the wrapped Double.
            return _value;
        }

        @Override
        public float floatValue() {
            return _value.floatValue();
        }

        @Override
        public int intValue() {
            return _value.intValue();
        }

        @Override
        public long longValue() {
            return _value.longValue();
        }

        public static void setGuardState(int value) {
            guardState = value;
        }

        public static int getGuardState() {
            return guardState;
        }

        /**
         * Returns 103 while the guard state is 0, and 0 for any other state.
         */
        public static int guardValue() {
            return (getGuardState() == 0) ? 103 : 0;
        }
    }
}

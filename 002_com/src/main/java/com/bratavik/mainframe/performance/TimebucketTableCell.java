/*
 * Holds a day value and a time value, which can only be set through the constructor.
 */
package com.bratavik.mainframe.performance;

public class TimebucketTableCell {
    private short _day;
    private int _time;
    
    public TimebucketTableCell(short day, int time) {
        _day = day;
        _time = time;
    }
    
    public short getDay() {
        return _day;
    }
    
    public int getTime() {
        return _time;
    }
}

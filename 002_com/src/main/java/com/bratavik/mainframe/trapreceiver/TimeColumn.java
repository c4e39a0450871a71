/*
 * Wraps an epoch-millisecond timestamp for a trap table column, shown as year.month.day
 * hour:minute:second with time zone and sorted by the instant itself.
 */
package com.bratavik.mainframe.trapreceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 陷阱接收器中时间列的对象
 *
 */
class TimeColumn implements Comparable {
    private Date _date;

    private DateFormat _format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");

    public TimeColumn(long l) {

        this._date = new Date(l);
    }

    @Override
    public String toString() {
        return this._format.format(this._date);
    }

    @Override
    public int compareTo(Object obj) {
        TimeColumn col = (TimeColumn) obj;
        return this._date.compareTo(col._date);
    }
}

package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateTime.
 */
public class DateTime implements Serializable, Cloneable, Comparable
{
	/**
	 * 1 second in millisecond
	 */
	public final static long ONE_SECOND = 1000;

	/**
	 * 1 minute in millisecond
	 */
	public final static long ONE_MINUTE = 60000;

	/**
	 * 1 hour in millisecond
	 */
	public final static long ONE_HOUR = 3600000;

	/**
	 * 1 day in millisecond
	 */
	public final static long ONE_DAY = 86400000;
	
	/**
	 * 1 week in millisecond
	 */
	public final static long ONE_WEEK = 604800000;

	/**
	 * Default TimeZone for DateTime
	 */
	public final static TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
		
	/**
	 * Default locale for DateTime
	 */
	public final static Locale DEFAULT_LOCALE = Locale.getDefault();

	/**
	 * Default date format for DateTime
	 */
	public final static int DEFAULT_DATE_FORMAT = 2;

	/**
	 * Date format. See DateFormat.FULL
	 */
	public final static int    DATE_STYLE_FULL  = DateFormat.FULL;
	public final static int    DATE_STYLE_LONG  = DateFormat.LONG;
	public final static int    DATE_STYLE_MEDIUM= DateFormat.MEDIUM;
	public final static int    DATE_STYLE_SHORT = DateFormat.SHORT;

	/**
	 * Static constants for Calendar.
	 */
	public final static int    YEAR             = Calendar.YEAR;
	public final static int    MONTH            = Calendar.MONTH;
	public final static int    WEEK_OF_YEAR     = Calendar.WEEK_OF_YEAR;
	public final static int    WEEK_OF_MONTH    = Calendar.WEEK_OF_MONTH;
	public final static int    DATE             = Calendar.DATE;
	public final static int    DAY_OF_MONTH     = Calendar.DAY_OF_MONTH;
	public final static int    DAY_OF_YEAR      = Calendar.DAY_OF_YEAR;
	public final static int    DAY_OF_WEEK      = Calendar.DAY_OF_WEEK;
	public final static int    DAY_OF_WEEK_IN_MONTH=Calendar.DAY_OF_WEEK_IN_MONTH;
	public final static int    AM_PM            = Calendar.AM_PM;
	public final static int    HOUR             = Calendar.HOUR;
	public final static int    HOUR_OF_DAY      = Calendar.HOUR_OF_DAY;
	public final static int    MINUTE           = Calendar.MINUTE;
	public final static int    SECOND           = Calendar.SECOND;
	public final static int    MILLISECOND      = Calendar.MILLISECOND;

	private long _time;

	// Used by setTime(), setHours(), setMinutes(), etc
	private static GregorianCalendar _staticCal = new GregorianCalendar();

	//**********************************************************
	//* CLASS MEMBERS
	//**********************************************************
	private TimeZone      _timeZone  =	DEFAULT_TIMEZONE;
	private Locale        _locale    =	DEFAULT_LOCALE;
	private int           _dateStyle = DEFAULT_DATE_FORMAT;


	/**
	 * Constructor that takes no arguments.
	 * The date/time is set to current system time.
	 */
	public DateTime()
	{
		this._time = System.currentTimeMillis();
	}

	/**
	 * Constructor that takes a long value. 
	 * @param _time time in millisecond
	 */
	public DateTime(long _time)
	{
		this._time = _time;
	}

	/**
	 * Constructor that takes a Date.
	 * @param _date The date to be specified as new DateTime.
	 */
	public DateTime(Date _date)
	{
		this._time = _date.getTime();
	}

	/**
	 * Sets time to new datetime. The other datetime is not changed.
	 * @param dateTime The datetime for resetting current datetime object.
	 */
	public void setTime(DateTime dateTime)
	{
		this._time = dateTime.getTime();
	}

	/**
	 * Sets time to milliseconds since January 1, 1970 GMT.
	 * @param time the milliseconds to be set.
	 */
	public void setTime(long time)
	{
		this._time = time;
	}

	/**
	 * Sets the time to a specified year (minus 1900), month, day.
	 * @param year The year to be set.
	 * @param month The month to be set.
	 * @param day The day to be set.
	 */
	public void setTime(int year, int month, int day)
	{
		setTime(year, month, day, 0, 0, 0);
	}

	/**
	 * Sets the time to a specified year (minus 1900), month, day, hour and minute.
	 * @param year The year to be set.
	 * @param month The month to be set.
	 * @param day The day to be set.
	 * @param hour The hour to be set.
	 * @param min The minute to be set.
	 */
	public void setTime(int year, int month, int day, int hour, int min)
	{
		setTime(year, month, day, hour, min, 0);
	}

	/**
	 * Sets the time to a specified year (minus 1900), month, day, hour minute and second.
	 * @param year The year to be set.
	 * @param month The month to be set.
	 * @param day The day to be set.
	 * @param hour The hour to be set.
	 * @param min The minute to be set.
	 * @param sec The second to be set.
	 */
	public void setTime(int year, int month, int day, int hour, int min, int sec)
	{
		synchronized(_staticCal)
		{
			_staticCal.clear();
			_staticCal.setTimeZone(_timeZone);
			_staticCal.set(year + 1900, month, day, hour, min, sec);
			this._time = _staticCal.getTimeInMillis();
		}
	}

	/**
	 * Sets the time by parsing a String value.
	 * @param s The String to be specified as new DateTime.
	 * @exception ParseException If the date string cannot be parsed.
	 */
	public void setTime(String s) throws ParseException
	{
		_time = DateFormat.getDateInstance(_dateStyle, _locale).parse(s).getTime();
	}

	/**
	 * Set time to current system time.
	 */
	public void setCurrentTime()
	{
		_time = System.currentTimeMillis();
	}

	/**
	 * Clones this DateTime by simply using super.clone().
	 * @return a clone of this DateTime.
	 */
	public Object clone()
	{
		DateTime tmp = null;
		try
		{
			tmp = (DateTime)super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			// ignore
		}
		return tmp;
	}
	
	/**
	 * Returns the number of milliseconds since January 1, 1970 GMT represented by this DateTime object.
	 * @return the number of milliseconds since January 1, 1970 GMT represented by this DateTime object.
	 */
	public long getTime()
	{
		return _time;
	}

	/**
	 * Returns a new DateTime set to the current system time.
	 * @return current DateTime.
	 */
	public static DateTime getCurrentTime()
	{
		return new DateTime();
	}

	/**
	 * Returns a string representation of this DateTime object. The format is: EEE MMM dd HH:mm:ss zzz yyyy
	 * @return a string representation of this DateTime object.
	 */
	public String toString()
	{
		DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", _locale);
		synchronized(df)
		{
			df.setTimeZone(_timeZone);
			return df.format(new java.util.Date(_time));
		}
	}
	
	/**
	 * The following converts a date a time into the following string format:
	 * d MMM yyyy HH:mm:ss 'GMT', in the GMT time zone.
	 */
	public String toGMTString() 
	{
		DateFormat gfmt = null;
		if(gfmt == null){
			gfmt = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", _locale);
			gfmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return gfmt.format(new java.util.Date(_time));
	}
	
	/**
	 * The following converts a locale date time into string format. 
	 * @return A locale date string
	 */
	public String toLocaleString()
	{
		return DateFormat.getDateTimeInstance().format(new java.util.Date(_time));
	}

	/**
	 * Sets the Locale of DateTime. 
	 * @param locale The locale of DateTime
	 */

	public void setLocale(Locale locale){
		this._locale = locale;
	}

	/**
	 * Sets the TimeZone of DateTime. 
	 * @param timeZone The timezone of DateTime
	 */

	public void setTimeZone(TimeZone timeZone){
		this._timeZone = timeZone;		
	}

	/**
	 * Sets the Date style format of DateTime. 
	 * @param dateStyle The dateStyle of DateTime
	 */
	public void setDateStyle(int dateStyle){
		this._dateStyle = dateStyle;
	}


	/** 
	 * Compares this DateTime with another. 
	 * @param d The DateTime to be compared.
	 * @return true if this DateTime is before another.
	 */
	public boolean before(DateTime d)
	{
		return ((getTime()<d.getTime())?true:false);
	}

	/**
	 * Compares this DateTime with another. 
	 * @param d The DateTime to be compared.
	 * @return true if this DateTime is after another.
	 */
	public boolean after(DateTime d){
		return ((getTime()>d.getTime())?true:false);
	}

	private final void setCalendarField(int field, int value)
	{
		synchronized(_staticCal)
		{
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.set(field, value);
			this._time = _staticCal.getTimeInMillis();
		}
	}

	/** 
	 * Add specified field to this DateTime with the given amount. 
	 * @param field The field to be added.
	 * @param amount The amount to be added to current Time.
	 */
	public void add(int field, int amount)
	{
		synchronized(_staticCal)
		{
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.add(field, amount);
			this._time = _staticCal.getTimeInMillis();
		}
	}

	/** 
	 * This rolls this DateTime field up or down by amount 1.
	 * @param field The field to be rolled up or down.
	 * @param up true to roll up, false to roll down.
	 * @see java.util.Calendar#roll
	 */
	public void roll(int field, boolean up)
	{
		synchronized(_staticCal)
		{
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.roll(field, up);
			this._time = _staticCal.getTimeInMillis();
		}
	}

	/** 
	 * This rolls this DateTime field up or down by the given amount.
	 * @param field The field to be rolled up or down.
	 * @param amount The amount of rolling.
	 * @see java.util.Calendar#roll
	 */
	public void roll(int field, int amount)
	{
		synchronized(_staticCal)
		{
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.roll(field, amount);
			this._time = _staticCal.getTimeInMillis();
		}
	}

	/** 
	 * Returns the year.
	 * @return the year.
	 */
	public int getYear()
	{
		return getCalendarField(YEAR);
	}

	/** 
	 * Set Year of the DateTime.
	 * @param year The year minus 1900 to be set.
	 */
	public void setYear(int year)
	{
		setCalendarField(YEAR, year + 1900);
	}

	/**
	 * Returns month.
	 * @return month. eg return 0 for January
	 */
	public int getMonth()
	{
		return getCalendarField(MONTH);
	}

	/** 
	 * Set Month.
	 * @param month The month to be set. See above.
	 */
	public void setMonth(int month)
	{
		setCalendarField(MONTH, month);
	}

	/** 
	 * Returns date.
	 * @return date. eg 1,2,3
	 */
	public int getDate()
	{
		return getCalendarField(DATE);
	}

	/** 
	 * Set date.
	 * @param date The date to be set
	 */
	public void setDate(int date)
	{
		setCalendarField(DATE, date);
	}

	/** 
	 * Returns day of week, eg 0 means Sunday.
	 * @return day of week, eg 0 means Sunday.
	 */
	public int getDay()
	{
		return getCalendarField(DAY_OF_WEEK) - 1;
	}

	/** 
	 * Returns hour.
	 * @return hour.
	 */
	public int getHours()
	{
		return getCalendarField(HOUR_OF_DAY);
	}

	/**
	 * Set Hour of the DateTime
	 * @param hour The hour to be set
	 */
	public void setHours( int hour )
	{
		setCalendarField(HOUR_OF_DAY, hour);
	}
	
	/** 
	 * Returns minute.
	 * @return minute.
	 */
	public int getMinutes()
	{
		return getCalendarField(MINUTE);
	}

	/**
	 * Set Minute of the DateTime
	 *@param minute The minute to be set
	 */
	public void setMinutes( int minute )
	{
		setCalendarField(MINUTE, minute);
	}
	
	/** 
	 * Returns second.
	 * @return second.
	 */
	public int getSeconds()
	{
		return getCalendarField(SECOND);
	}

	/**
	 * Set Second of the DateTime
	 *@param second The second to be set
	 */
	public void setSeconds( int second )
	{
		setCalendarField(SECOND, second);
	}
	
	/** 
	 * Returns millisecond.
	 * @return millisecond.
	 */
	public int getMilliSeconds()
	{
		return getCalendarField(MILLISECOND);
	}

	/**
	 * Set millisecond of the DateTime
	 *@param milliSecond The millisecond to be set
	 */
	public void setMilliSeconds( int milliSecond )
	{
		setCalendarField(MILLISECOND, milliSecond);
	}
	
	/** 
	 * Returns the difference between this DateTime and given date in number of days.
	 * @param time The time millisecond to be compared
	 * @return The difference between this DateTime and given date in number of days
	 */
	public double getTimeDiffInDays(long time)
	{
		return (Math.abs(time-_time)/(double)ONE_DAY);
	}

	/** 
	 * Returns the difference between this DateTime and given date in hours.
	 * @param time The time millisecond to be compared
	 * @return The difference between this DateTime and given date in hours
	 */
	public double getTimeDiffInHours(long time)
	{
		return (Math.abs(time-_time)/(double)ONE_HOUR);
	}

	/** 
	 * Returns the difference between this DateTime and given date in minutes.
	 * @param time The time millisecond to be compared
	 * @return The difference between this DateTime and given date in minutes
	 */
	public double getTimeDiffInMinutes(long time){
		return Math.abs(time-_time)/(double)ONE_MINUTE;
	}

	/**
	 * Returns the difference between this DateTime and given date by calculating with TimeSpan Object.
	 * @param date The date to be compared
	 * @return  The difference between this DateTime and given date by calculating with TimeSpan object
	 * @see com.fenbetix.util.TimeSpan
	 */
	public TimeSpan getTimeDiff(DateTime date)
	{
		return getTimeDiff(date.getTime());
	}

	/**
	 * Returns the difference between this DateTime and given time by calculating with TimeSpan Object.
	 * @param time The time to be compared
	 * @return The difference between this DateTime and given date by calculating with TimeSpan object
	 * @see com.fenbetix.util.TimeSpan
	 */
	public TimeSpan getTimeDiff(long time)
	{
		return new TimeSpan(Math.abs(time - _time));
	}

	/**
	 * Parse a date timestamp from the beginning of a string.
	 * @param source The String to be parsed.
	 * @throws ParseException
	 */
	public DateTime parse(String source) throws ParseException{
		Date date = DateFormat.getDateInstance(_dateStyle, _locale).parse(source);
		return (date == null)? null: new DateTime(date);
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * @param o the reference object with which to compare.
	 * @return True if this DateTime object equals to another.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof DateTime &&
				getTime() == (((DateTime)o).getTime()));
	}

	/**
	 * Compares two dates for ordering.
	 * @param d The DateTime to be compared.
	 * @return 0 if this DateTime is equal to another;
	 * 		&lt;0 if this DateTime is before another;
	 * 		&gt;0 if this DateTime is after another.
	 * @see #before(DateTime)
	 */
	public int compareTo(DateTime d){
		long t1 = getTime();
		long t2 = d.getTime();
		return (t1<t2? -1: ((t1==t2)?0:1));
	}

	public int compareTo(Object object){
		return compareTo((DateTime)object);
	}

	public void setMidNight(){
		setHours(0);
		setMinutes(0);
		setSeconds(0);
		setMilliSeconds(0);
	}

	public void set24HoursAgo(){
		add(DATE, -1);
	}
	
	public void set7DaysAgo(){
		add(DATE, -7);
	}

	/**
	 * Returns a hash code for this DateTime object.
	 * @return a hash code for this DateTime object.
	 */
	public int hashCode(){
		long t = getTime();
		return (int) t ^ (int)(t >> 32);
	}

	public static void main(String args[]){
		DateTime cal = new DateTime();
		cal.setHours(0);
		cal.setMinutes(0);
		cal.setSeconds(0);
		cal.setMilliSeconds(0);
		
		DateTime date= new DateTime();

		date.setTime(101, 1, 5, 11, 29);
		
		date.getTimeDiff(cal);
		date.setTime(982872396325L);
		date.setTime(982785996325L);
	}
	
	private final int getCalendarField(int field)
	{
		// The instance timezone is applied before each calculation,
		// since the shared calendar may hold another instance's zone.
		synchronized(_staticCal)
		{
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			return _staticCal.get(field);
		}
	}
}

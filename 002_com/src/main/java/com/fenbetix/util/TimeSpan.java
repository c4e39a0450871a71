package com.fenbetix.util;

/**
* A TimeSpan represents an interval of time, in milliseconds (the
* resolution of a Java timer). A time span 441,797 milliseconds would be
* "7 minutes 21 seconds."
*/

public class TimeSpan
  {

/** Create a new TimeSpan
 * @param timeSpan   Number of milliseconds in the time span
 */
    public TimeSpan(long  timeSpan)
      {
        _timeSpan = timeSpan;
      }


/** Create a copy of a TimeSpan
 * @param from     TimeSpan to copy
 */
    public TimeSpan(TimeSpan from)
      {
        _timeSpan = from.getTimeSpan();
      }


/** Create a TimeSpan from days, hours, minutes, and seconds
 */
    public TimeSpan(long tdays, int thours, int tminutes, int tseconds)
      {
        // The millisecond factors are long literals, so the int arguments are widened before
        // multiplying and cannot overflow int. For example, 1 day 2 h gives 86400000 + 7200000 =
        // 93600000.
        _timeSpan =
          tdays*86400000L    // days 
        + thours*3600000L	// hours
        + tminutes*60000L	// minutes
        + tseconds*1000L;	// seconds
      }

/** Clear the cache of what we've calculated for the TimeSpan. 
Invalidate it when any of the write functions are called. */
    private void clearCache()
      {
        // Long.MAX_VALUE marks a field as not yet computed; the getters fill the fields lazily.
        _days		= Long.MAX_VALUE;
        _hours		= Long.MAX_VALUE;
        _minutes	= Long.MAX_VALUE;
        _seconds	= Long.MAX_VALUE;

        _totalHours	= Long.MAX_VALUE;
        _totalMinutes 	= Long.MAX_VALUE;
        _totalSeconds	= Long.MAX_VALUE;
      }


/** Get total number of milliseconds in the entire TimeSpan */
    public long  getTimeSpan()
      {
        return _timeSpan;
      }

/** Set timespan to new total number of milliseconds */
    public void setTimeSpan(long  setTo)
      {
        // The cache is cleared before the new value is stored, so no getter can keep a result for
        // the old span.
        clearCache();
        _timeSpan = setTo;
      }


// integer value is of the Remainder when other TimeSpan units are subtracted out

/** Return the integer number of days in excess of hours/min/sec */
    public long  getDays()
      {
        // Passing 0 as the larger unit skips the modulo, so days are the whole span divided by a
        // day.
        _days = computeComponent(_days, 0, 86400000);
        return _days;
      }


/** Return the integer number of hours in excess of min/sec */
    public long  getHours()
      {
        // Hours are the remainder after whole days, divided by an hour. For 93600000 ms: 93600000
        // % 86400000 = 7200000, and / 3600000 = 2.
        _hours = computeComponent(_hours,
          86400000,	// number of milliseconds/day
	  3600000);	// number of milliseconds/hour
        return _hours;
      }


/** Return the total number of hours in the entire TimeSpan */
    public long  getTotalHours()
      {
        // The total counts the whole span in hours, with no days removed. For 93600000 ms that is
        // 26.
        _totalHours = computeTotal(_totalHours, 3600000);
        return _totalHours;
      }


/** Return the integer number of minutes in excess of seconds */
    public long  getMinutes()
      {
        _minutes = computeComponent(_minutes,
          3600000,	// number of milliseconds/hour
	  60000);	// number of milliseconds/minute
        return _minutes;
      }



/** Return the total number of minutes in the entire TimeSpan */
    public long  getTotalMinutes()
      {
        _totalMinutes = computeTotal(_totalMinutes, 60000);
        return _totalMinutes;
      }



/** Return the integer number of seconds in excess of total milliseconds */
    public long  getSeconds()
      {
        _seconds = computeComponent(_seconds,
          60000,	// Min/milliseconds
	  1000);	// sec/millisec
        return _seconds;
      }



/** Return the total number of seconds in the entire TimeSpan */
    public long  getTotalSeconds()
      {
        _totalSeconds = computeTotal(_totalSeconds, 1000);
        return _totalSeconds;
      }


/** Add a specified TimeSpan to this one, return the sum
 * @param  timeSpan  Amount of time to add to this timespan.
 * @return TimeSpan object with added amount of Time
 */
    public TimeSpan  add(TimeSpan  timeSpan)
      {
      // Math.abs() to avoid negative values
        return new TimeSpan( 
        	Math.abs( _timeSpan + timeSpan.getTimeSpan()));
      }


/** Subtract a specified TimeSpan from this one, return the difference as
 * a new TimeSpan
 * @param  timeSpan  Amount of time to subtract
 * @return TimeSpan object with amount of time minus timeSpan
 */
    public TimeSpan  minus(TimeSpan  timeSpan)
      {
      // Math.abs() to avoid negative values
        return new TimeSpan(
        	Math.abs( _timeSpan - timeSpan.getTimeSpan()));
      }


/** Return a String object with the entire amount of time in the TimeSpan */
    public String  toString()
      {
        String  result = null;
        String  hourString = null;
        String  minuteString = null;
        String  secondString = null;
        long  hours;
        long  minutes;
        long  seconds;
        long  remainder;	// a Long of TimeSpan left in milliseconds
        long  milliseconds;

      // anything less than 1 second goes out as milliseconds
        if(_timeSpan <1000)
	  {
            String  msDisp = _timeSpan + " millisecond";
            if(_timeSpan > 1)	msDisp += "s";	// extra 's' for plural
            return msDisp;
          }

        // Leftover milliseconds are dropped from the text, and days are folded into hours. The doc
        // example 441797 ms gives "7 minutes 21 seconds".
        milliseconds = _timeSpan % 1000;
        seconds = (_timeSpan - milliseconds)/1000;
        
        hours = seconds/3600;
        remainder = seconds%3600;
        
        minutes = remainder/60;
        remainder = remainder%60;
        seconds = remainder;
        
        if(hours	!=0)	hourString 	= hours	  +" hour";
        if(hours	>1)	hourString 	+= "s";	
        if(minutes	!=0) 	minuteString 	= minutes +" minute";
        if(minutes	>1)	minuteString 	+= "s";
        if(seconds 	!=0)  	secondString 	= seconds +" second";
        if(seconds 	>1)	secondString 	+= "s";

        // Zero units are left out. An exact 1000 ms multiple such as 3600000 prints just "1 hour",
        // but 1000..999 ms above a unit never prints milliseconds.
        result = (hourString == null)	? "" : hourString;

      // if minutes are displayed
        if (minuteString != null)	// minutes available
	  {
            if (result.length() != 0) 	// hour was there before the minute
                result += (" ");	// space between minute & hour
            result += minuteString;	// put the minute in after the hour
          }

        if(secondString != null)	// seconds available
	  {
            if (result.length() != 0) 	// was anything before this?
                result += (" ");	// put in a space
            result += secondString;	// put in the seconds.
          }
        return result;
      }


  private long computeComponent( long component, 
    long timeUnitMs, long totalMs)
      {
        // check the cache and if the value hasn't been calculated, then
        // compute value
	  if( component != Long.MAX_VALUE)	// already computed
	    {
	      return component;
	    }
	  long  remainder = _timeSpan;

	  // The zero check is what lets getDays pass 0 as the larger unit.
	  if (timeUnitMs != 0) // We don't wanna divide by zero.
	    {
	      remainder = _timeSpan % timeUnitMs;	// larger units are subtracted out
	    }
	  // The cast to long truncates the quotient toward zero.
	  return (long) ((remainder * 1.0)/totalMs);
      }


  private long computeTotal(long total, long totalMs)
      {
        if(total != Long.MAX_VALUE)
	  {
            return total;
          }
        return (long) ((_timeSpan * 1.0)/totalMs);
      }


// -------------------------------------------------------------------------
// Data
	private long  _timeSpan = 0;
	/**
	 * Each cached value starts at the "not computed" marker used by computeComponent and
	 * computeTotal.
	 */
	private long  _days 	= Long.MAX_VALUE;
	private long  _hours 	= Long.MAX_VALUE;
	private long  _minutes 	= Long.MAX_VALUE;
	private long  _seconds 	= Long.MAX_VALUE;
	private long  _totalHours 	= Long.MAX_VALUE;
	private long  _totalMinutes = Long.MAX_VALUE;
	private long  _totalSeconds = Long.MAX_VALUE;
  }

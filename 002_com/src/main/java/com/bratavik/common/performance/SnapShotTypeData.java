/*
 * Describes a snapshot chart by a time type, a chart type and a parameter string of
 * colon-separated key=value items: max, time, ytag, unit and title. The string is parsed lazily
 * when a getter needs a value, and the _parse flag caches the result. Setters that change an input
 * clear that flag, so the next getter that parses reads the string again.
 */
package com.bratavik.common.performance;

import com.bratavik.common.util.StringUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

public class SnapShotTypeData implements Serializable {

    public final static short CURRENTTIME = 0;
    public final static short SPANTIME = 1;

    public final static short TABLECHART = 0;
    public final static short METERCHART = 1;

    public final static short PIECHART = 0;
    public final static short LINECHART = 1;

    private short _timeType;
    private short _chartType;

    private String _parameters;

    public final static String PARATOKEN = ":";
    public final static String MAX = "max=";
    public final static String YTAG = "ytag=";
    public final static String TIME = "time=";
    public final static String UNIT = "unit=";
    public final static String TITLE = "title=";

    private String _ytag;
    private int _max;
    private int _time;
    private String _unit;
    private String _title;
    /**
     * True once _parameters has been parsed. Parsing assigns only the keys it finds, so values
     * from an earlier parse survive a later parse whose string lacks them.
     */
    private boolean _parse;

    /**
     * These defaults hold until a parameter overrides them: max 100 and time 12.
     */
    public SnapShotTypeData(){
        _max = 100;
        _time = 12;
        _parse = false;
    }
    
    public SnapShotTypeData(short timeType, short chartType, String parameters){
        this();
        _timeType = timeType;
        _chartType = chartType;
        _parameters = parameters;
    }

    public void setTimeType(short type){
        _parse = false;
        _timeType = type;
    }

    public short getTimeType(){
        return _timeType;
    }

   public void setChartType(short type){
        _parse = false;
        _chartType = type;
    }

    public short getChartType(){
        return _chartType;
    }

    public void setParameters(String parameters){
        _parse = false;
        _parameters = parameters;
    }

    public String getParameters(){
        return _parameters;
    }

    
    /**
     * Parses only for a meter chart while ytag is still null. For other chart types ytag stays
     * null unless another getter has already parsed.
     */
    public String getYtag() {
        if(_ytag == null
                && _chartType == METERCHART ){
            parseParameters();
        }
        return _ytag;
    }
    /**
     * Parsing runs at most once per reset of _parse, so repeated calls are cheap. Because setMax
     * clears _parse, a max= item in the string overwrites the value just set the next time a meter
     * chart calls this.
     */
    public int getMax() {
        if(_chartType == METERCHART){
            parseParameters();
        }
        return _max;
    }

    public void setMax( int max ) {
        _parse = false;
        _max = max;
    }

    /**
     * Only span-time data parses; current-time data returns the stored time, 12 by default.
     */
    public int getTime() {
        if(_timeType == SPANTIME){
            parseParameters();
        }
        return _time;
    }

    public String getUnit(){
        if(_unit == null){
            parseParameters();
        }
        return _unit;
    }

   public String getTitle(){
        parseParameters();
        return _title;
    }
    
    /**
     * A null parameter string leaves every field unchanged and keeps _parse false, so later calls
     * try again.
     */
    private void parseParameters(){
        if(_parameters != null && !_parse){
            StringTokenizer tokenizer = new StringTokenizer(_parameters, PARATOKEN);
            while (tokenizer.hasMoreTokens()) {
                // Example: "max=50 : title=CPU" gives the tokens "max=50" and "title=CPU", which
                // set _max to 50 and _title to "CPU".
                String token = (tokenizer.nextToken()).trim();
                parseParameter(token);
            }
            _parse = true;
        }
    }

    private void parseParameter(String para ) {
        {
            // A key counts only at the start of a token. A non-numeric max= or time= value throws
            // NumberFormatException out of the getter that triggered the parse.
            if( para.indexOf(MAX) == 0 ){
                _max = Integer.parseInt(StringUtil
                .replaceString(para, MAX, "").trim());
            }
        }

        {
            if( para.indexOf(TIME) == 0 ){
                _time = Integer.parseInt(StringUtil
                .replaceString(para, TIME, "").trim());
            }
        }

        {
            if( para.indexOf(YTAG) == 0 ){
                _ytag = StringUtil
                .replaceString(para, YTAG, "").trim();
            }
        }

        {
            if( para.indexOf(UNIT) == 0 ){
                _unit = StringUtil
                .replaceString(para, UNIT, "").trim();
            }
        }

        {
            if( para.indexOf(TITLE) == 0 ){
                _title = StringUtil
                .replaceString(para, TITLE, "").trim();
            }
        }
    }
    
    /**
     * Reads the fields directly, so the title is null until a getter has parsed.
     */
    public String toString(){
        return "Title=" + _title + "Time Type:" + _timeType
                + " Chart Type:" + _chartType
                + " Parameters:" + _parameters;
    }
}

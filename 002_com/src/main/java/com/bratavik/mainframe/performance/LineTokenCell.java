/*
 * Holds one line/token entry: the line and token as entered text, a delimiter, an integer
 * condition and a threshold string, all set at construction with no setters. LineTokenDialog
 * builds these with condition 0 and a null threshold.
 */
package com.bratavik.mainframe.performance;

import java.io.Serializable;

/**
 * to display the expression of line/token
 */
public class LineTokenCell implements Serializable
{
    private String _line;
    private String _token;
    private String _delimiter;
    private int    _condition;
    private String _threshold;

    public LineTokenCell(String line, String token, String delimiter, int condition, String threshold)
    {
        _line = line;
        _token = token;
        _delimiter = delimiter;
        _condition = condition;
        _threshold = threshold;
    }

    public String getLine()
    {
        return _line;
    }

    public String getToken()
    {
        return _token;
    }

    public String getDelimiter()
    {
        return _delimiter;
    }

    public int getCondition()
    {
        return _condition;
    }

    public String getThreshold()
    {
        return _threshold;
    }
}

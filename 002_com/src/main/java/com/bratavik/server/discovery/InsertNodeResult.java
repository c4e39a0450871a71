/*
 * Serializable holder for the outcome of a node insertion: a success flag and a result string,
 * each a plain get/set field with no checks.
 */
package com.bratavik.server.discovery;

import java.io.Serializable;

public class InsertNodeResult implements Serializable
{   
    private boolean _ok;

    private String result;

    public boolean isOk()
    {
        return _ok;
    }

    public void setOk(boolean ok)
    {
        this._ok = ok;
    }

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }
}

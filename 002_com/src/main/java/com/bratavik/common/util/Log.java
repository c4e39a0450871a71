/*
 * Extends the log4j Logger with single-argument overloads that log a Throwable at each level under
 * an empty message. The constructor is protected, and LogFactoryImpl in this package is what
 * creates instances.
 */
package com.bratavik.common.util;

import org.apache.log4j.Logger;

public class Log extends Logger
{
    //---
    private static LogFactoryImpl _factory = new LogFactoryImpl();
    //---

    protected Log(String s)
    {
        super(s);
    }

    public void debug(Throwable e)
    {
        super.debug("", e);
    }

    public void error(Throwable e)
    {
        super.error("", e);
    }

    public void fatal(Throwable e)
    {
        super.fatal("", e);
    }

    public void info(Throwable e)
    {
        super.info("", e);
    }

    public void warn(Throwable e)
    {
        super.warn("", e);
    }
}

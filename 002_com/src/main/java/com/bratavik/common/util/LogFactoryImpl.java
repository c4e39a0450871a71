/*
 * A log4j LoggerFactory that makes each new logger a Log, so loggers obtained through it offer the
 * Throwable-only overloads.
 */
package com.bratavik.common.util;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

class LogFactoryImpl implements LoggerFactory
{
    public LogFactoryImpl()
    {
    }

    public Logger makeNewLoggerInstance(String name)
    {
        Logger nl = new Log(name);
        return nl;

    }
}

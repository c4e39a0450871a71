/*
 * AppLogger implementation that forwards every call to one log4j Logger. It is held in a shared
 * static instance that getLogger returns. The level methods translate between the interface's
 * integer scale, 0 for debug through 5 for off, and log4j Level objects.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

final class Log4jAppLogger implements AppLogger
{
	/**
	 * Created when the class loads; because the constructor is private, this is the one instance
	 * getLogger hands out.
	 */
	static AppLogger _log4j=new Log4jAppLogger();
	Logger _logger;
	private Log4jAppLogger()
	{
		// All output goes to the "com.fenbetix" log4j logger.
		_logger=Logger.getLogger("com.fenbetix");
	}
	public static AppLogger getLogger()
	{
		return _log4j;
	}
	public void fatal(Object log)
	{
		_logger.fatal(log);
	}
	public void fatal(Object log,Throwable t)
	{
		_logger.fatal(log,t);
	}
	public void error(Object log)
	{
		_logger.error(log);
	}
	public void error(Object log,Throwable t)
	{
		_logger.error(log,t);
	}
	public void error(Throwable t)
	{
		_logger.error(t);
	}
	public void debug(Object log)
	{
		_logger.debug(log);
	}
	public void debug(Object log,Throwable t)
	{
		_logger.debug(log,t);
	}
	public void warn(Object log)
	{
		_logger.warn(log);
	}
	public void warn(Object log,Throwable t)
	{
		_logger.warn(log,t);
	}
	public void info(Object log)
	{
		_logger.info(log);
	}
	public void info(Object log,Throwable t)
	{
		_logger.info(log,t);
	}
	public int getLevel()
	{
		Level level=_logger.getLevel();
		// log4j returns null when no level is set on this logger itself, even if one is inherited
		// from a parent; that case reports 5, the same as off, as does any level outside the six
		// handled.
		if(level==null)
			return 5;
		else if(level==Level.DEBUG)
			return 0;
		else if(level==Level.INFO)
			return 1;
		else if(level==Level.WARN)
			return 2;
		else if(level==Level.ERROR)
			return 3;
		else if(level==Level.FATAL)
			return 4;
		else if(level==Level.OFF)
			return 5;
		else
			return 5;
	}
	/**
	 * Values outside 0 to 5 match no branch and leave the logger's level unchanged.
	 */
	public void setLevel(int level)
	{
		Command[] commands=MibBrowserUtil.getCommands();
		if(level==0)
		{
			_logger.setLevel(Level.DEBUG);
			if(commands!=null)
				return;
		}
		if(level==1)
		{
			_logger.setLevel(Level.INFO);
			if(commands!=null)
				return;
		}
		if(level==2)
		{
			_logger.setLevel(Level.WARN);
			if(commands!=null)
				return;
		}
		if(level==3)
		{
			_logger.setLevel(Level.ERROR);
			if(commands!=null)
				return;
		}
		if(level==4)
		{
			_logger.setLevel(Level.FATAL);
			if(commands!=null)
				return;
		}
		if(level==5)
			_logger.setLevel(Level.OFF);
	}
}

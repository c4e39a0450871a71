/*
 * Routes AppLogger calls to one shared SLF4J logger named "com.fenbetix", obtained through
 * getLogger. Each message fills a "{}" placeholder, so its toString is logged, and fatal maps to
 * SLF4J error.
 */
package com.fenbetix.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class LeveledLogger implements AppLogger {
	/**
	 * Built when the class loads; getLogger hands this same object to every caller.
	 */
	static AppLogger  instance = new LeveledLogger();
	Logger logger;
	LeveledLogger() {
		logger=LoggerFactory.getLogger("com.fenbetix");
	}
	public static AppLogger getLogger() {
		return instance;
	}

	public void fatal(Object message) {
		logger.error("{}",message);
	}
	public void fatal(Object message,Throwable t) {
		// A trailing Throwable after the filled placeholder is logged with its stack trace.
		logger.error("{}",message,t);
	}
	public void error(Object message) {
		logger.error("{}",message);
	}
	public void error(Object message, Throwable t) {
		logger.error("{}",message,t);
	}
	public void error(Throwable t) {
		logger.error("{}",t);
	}
	public void debug(Object message) {
		logger.debug("{}",message);
	}
	public void debug(Object message, Throwable t) {
		logger.debug("{}",message,t);
	}
	public void warn(Object message) {
		logger.warn("{}",message);
	}
	public void warn(Object message,Throwable t) {
		logger.warn("{}",message,t);
	}
	public void info(Object message) {
		logger.info("{}",message);
	}
	public void info(Object message,Throwable t) {
		logger.info("{}",message,t);
	}
	// levels from most to least verbose: 0 debug, 1 info, 2 warn, 3 error, 4 fatal, 5 off
	public int getLevel() {
		// The first enabled level wins; a logger at warn fails debug and info and returns 2.
		if( logger.isDebugEnabled() ) {
			return 0;
		}
		if( logger.isInfoEnabled() ) {
			return 1;
		}
		if( logger.isWarnEnabled() ) {
			return 2;
		}
		if( logger.isErrorEnabled() ) {
			return 3;
		}
		if( logger.isErrorEnabled() ) {
			return 4;
		}
		return 5;
	}
 
	public void setLevel(int level) {
	}
}

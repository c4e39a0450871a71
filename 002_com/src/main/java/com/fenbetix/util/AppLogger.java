package com.fenbetix.util;

/**
 * Logging facade. Levels go from 0 for debug up to 5 for off, as described in setLevel.
 */
public abstract interface AppLogger
{
	/**
	 * Print fatal infomation. Fatal message indicates that the program can't continue executing.
	 * @param log log sentence
	 * @see #fatal(Object,Throwable)
	 */
	public abstract void fatal(Object log);

	/**
	 * Print fatal infomation. Fatal message indicates that the program can't continue executing.
	 * @param log sentence
	 * @param t exception
	 */
	public abstract void fatal(Object log,Throwable t);

	/**
	 * Print error information. Error message indicates that the program
	 * continue executing, but some error has occurred.
	 * @param log log sentence
	 * @see #error(Object,Throwable)
	 * @see #error(Throwable)
	 */
	public abstract void error(Object log);

	/**
	 * Print error information.Error message indicates that the program
	 * continue executing, but some error has occurred.
	 * @param log log sentences
	 * @param t  exception
	 * @see #error(Object)
	 * @see #error(Throwable)
	 */
	public abstract void error(Object log,Throwable t);

	/**
	 * Print error information. Error message indicates that the program
	 * continue executing, but some error has occurred.
	 * @param t The exception
	 * @see #error(Object)
	 * @see #error(Object,Throwable)
	 */
	public abstract void error(Throwable t);

	/**
	 * Print debug information. Debug information is used for aiding in
	 * debugging a program.
	 * @param log Log sentences
	 * @see #debug(Object,Throwable)
	 */
	public abstract void debug(Object log);

	/**
	 * Print debug information. Debug information is used for aiding in
	 * debugging the program.
	 * @param log Log sentence.It is used with t for debugging
	 * @param t Exception send with log for helping to debug
	 * @see #debug
	 */
	public abstract void debug(Object log,Throwable t);

	/**
	 * Print warning information. Warning message indicates that the program
	 * continue executing, but some potential error will occur.
	 * @param log Log sentence
	 * @see #warn(Object,Throwable)
	 */
	public abstract void warn(Object log);

	/**
	 * Print warning information. Warning message indicates that the program
	 * continue executing, but some potential error will occur.
	 * @param log Log sentence
	 * @param t Exception send with log information
	 * @see #warn(Object)
	 */
	public abstract void warn(Object log,Throwable t);

	/**
	 * Print normarl run information.
	 * @param log Log sentence
	 * @see #info(Object,Throwable)
	 */
	public abstract void info(Object log);

	/**
	 * Print normarl run information.
	 * @param log Log sentence
	 * @param t Exception sent with log sentence
	 * @see #info(Object)
	 */
	public abstract void info(Object log,Throwable t);

	/**
	 * Set logging level.
	 * @param level  Level of logging .<br>
	 * <code>0</code> =<code>debug:</code> Level is lowest.Only used in debuging the program.<br>
	 * <code>1</code> =<code>info:</code> Only print out when public is need for the
	 * public awareness.<br>
	 * <code>2</code> =<code>warn:</code> Some minor error that will not disturb
	 * the normal run of the program.<br>
	 * <code>3</code> =<code>error:</code> Normal business error or application exception.<br>
	 * <code>4</code> =<code>fatal:</code> Fatal error.Application can not run.<br>
	 * <code>5</code> =<code>off:</code>  Do not print debug log everytime.<br>
	 */
	public abstract void setLevel(int level);

	/**
	 * Get the current logging level.
	 * @return Current logging level
	 */
	public abstract int getLevel();
}

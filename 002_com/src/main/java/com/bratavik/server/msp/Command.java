/*
 * Base for commands addressed to a probe. Each instance keeps the probe id, a Serializable options
 * payload that subclasses cast to the shape they expect, an optional Result, and a double id drawn
 * from one static generator that all instances share. Subclasses implement execute, and
 * invokeService gives them a shortcut to an nMaster service operation when the options hold
 * {arguments, type names}. The static int arrays are process-wide and are reached only through
 * plain static setters and getters.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.SimpleIDGenerator;

import java.io.Serializable;

import org.apache.log4j.Logger;

public abstract class Command implements Serializable, Comparable
{
	private Serializable _options;
	private long _probeID;
	
	private static int[] cachedIds;
	private static int[] flags;
	private static int[] stateTable;
	private static int[] cachedValues;
	private static int[] sharedFlags;
	private static int[] sharedInts;
	private static int[] values;
	
	private static SimpleIDGenerator _idProvider = new SimpleIDGenerator();
	/**
	 * Set once per instance from the shared generator while the object is built; field
	 * initializers run before the constructor body.
	 */
	private double _id = _idProvider.generateDouble();
	
	protected Result _result;
	protected static final Logger _logger = Logger.getLogger(Command.class.getName());
	
	public Command(long probeID)
	{
		_probeID = probeID;
	}
	
	public Serializable getOptions()
	{
		return _options;
	}
	
	public void setOptions(Serializable value)
	{
		_options = value;
	}
	
	public long getProbeID()
	{
		return _probeID;
	}
	
	public double getId()
	{
		return _id;
	}
	
	public abstract Result execute();
	
	public Result getResult()
	{
		return _result;
	}
	
	public void setResult(Result result)
	{
		_result = result;
	}
	
	/**
	 * Runs an operation of one of this server's services with the options {arguments, type names}.
	 */
	protected Object invokeService(String service, String operation) throws Exception
	{
		// Expects options to be a two-element Object[]: index 0 holds the argument values and
		// index 1 holds their type names. Any other shape fails with a ClassCastException or an
		// index error.
		Object[] options = (Object[]) getOptions();
		return MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=" + service), operation,
				(Object[]) options[0], (String[]) options[1]);
	}
	
	@Override
	public int compareTo(Object cmd)
	{
		// The id difference is cast to int before the multiply, so a difference of 0.4 gives 0 and
		// 2.7 gives 2 * 1000 = 2000. Passing a non-Command throws ClassCastException.
		return (int) (getId() - ((Command) cmd).getId()) * 1000;
	}
	
	public static void setCachedIds(int[] cachedIds)
	{
		Command.cachedIds = cachedIds;
	}
	
	public static int[] getCachedIds()
	{
		return cachedIds;
	}
	
	public static void setFlags(int[] flags)
	{
		Command.flags = flags;
	}
	
	public static int[] getFlags()
	{
		return flags;
	}
	
	public static void setStateTable(int[] stateTable)
	{
		Command.stateTable = stateTable;
	}
	
	public static int[] getStateTable()
	{
		return stateTable;
	}
	
	public static void setCachedValues(int[] cachedValues)
	{
		Command.cachedValues = cachedValues;
	}
	
	public static int[] getCachedValues()
	{
		return cachedValues;
	}
	
	public static void setSharedFlags(int[] sharedFlags)
	{
		Command.sharedFlags = sharedFlags;
	}
	
	public static int[] getSharedFlags()
	{
		return sharedFlags;
	}
	
	public static void setSharedInts(int[] sharedInts)
	{
		Command.sharedInts = sharedInts;
	}
	
	public static int[] getSharedInts()
	{
		return sharedInts;
	}
	
	public static void setValues(int[] values)
	{
		Command.values = values;
	}
	
	/**
	 * Both update and lockInstance only replace the shared values array through setValues.
	 */
	public static void update(int[] values)
	{
		setValues(values);
	}
	
	public static void lockInstance(int[] values)
	{
		setValues(values);
	}
	static
	{
		setCachedIds(null);
	}
}

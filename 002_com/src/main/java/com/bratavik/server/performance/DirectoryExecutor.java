/*
 * Checks a directory for a monitor and reports four results: the file-name text, the file count,
 * minutes since the directory was last modified, and the total size of the files. startExecuting
 * verifies that the requested result types belong to this category and hands off to
 * checkDirectory. The directory is listed either flat or recursively, and its listing can be
 * turned into sorted text whose digest is compared with one kept in ServerConfig under a
 * per-monitor key. removeTemp deletes that key. A missing directory or changed content sets all
 * four results to state "E" with an error code; otherwise they are set to state "N" with the
 * measured values.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.ServerBundle;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class accepts querying on directories. The following information is
 * returned: 
 * 1. DIRECTORY_CONTENT_MATCH (String) 
 * 2. DIRECTORY_NUMBER_OF_FILES (int) 
 * 3. DIRECTORY_TIME_SINCE_MODIFIED (in minutes) 
 * 4. DIRECTORY_TOTAL_OF_FILE_SIZES (bytes)
 * 
 */
public class DirectoryExecutor extends AbstractExecutor implements
	IQueryExecutor
{
    /*
     * This is for outputting exception to log files.
     */
    protected static Logger _logger = Logger
	    .getLogger(LogFileExecutor.class.getName());

    /**
     * The error codes are read from ServerBundle once, when the class loads.
     */
    private static final long DIRECTORY_NOT_EXIST = ServerBundle
	    .getParsedMessage("DIRECTORY_NOT_EXIST");

    private static final long DIRECTORY_CONTENT_CHANGED_ERROR = ServerBundle
	    .getParsedMessage("DIRECTORY_CONTENT_CHANGED_ERROR");
    // DIRECTORY CATEGORY
    private static int DIRECTORY_CONTENT_MATCH;

    private static int DIRECTORY_NUMBER_OF_FILES;

    private static int DIRECTORY_TIME_SINCE_MODIFIED;

    private static int DIRECTORY_TOTAL_OF_FILE_SIZES;

    /**
     * If getId throws, the error is logged and any ids not yet assigned keep the int default of 0.
     */
    static
    {
	try
	{
	    DIRECTORY_CONTENT_MATCH = ExecutorHelper
		    .getId("DIRECTORY_CONTENT_MATCH");
	    DIRECTORY_NUMBER_OF_FILES = ExecutorHelper
		    .getId("DIRECTORY_NUMBER_OF_FILES");
	    DIRECTORY_TIME_SINCE_MODIFIED = ExecutorHelper
		    .getId("DIRECTORY_TIME_SINCE_MODIFIED");
	    DIRECTORY_TOTAL_OF_FILE_SIZES = ExecutorHelper
		    .getId("DIRECTORY_TOTAL_OF_FILE_SIZES");
	}
	catch (Exception e)
	{
	    _logger.error(e);
	}
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nornero.performance.IQueryExecutor#startExecuting(com.nornero.performance.IExecutorParameter)
     */
    public ResultValue[] startExecuting(IExecutorParameter executorParameter)
    {
	// Parameter positions: 0 is the directory path, 1 the recursive flag, 2 the content option,
	// and 3 the checking method, which is read only when content is checked.
	QueryParameter param = executorParameter.getQueryParameter();
	List resultTypeValues = executorParameter.getResultTypeValues();
	int monitorID = executorParameter.getMonitorId();
	int[] resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);

	// Every requested type must be one of these four; otherwise an IllegalArgumentException is
	// thrown.
	if (PerformanceServerUtil.isOurCategory(
		resultTypes,
		new int[]
		{
			DIRECTORY_CONTENT_MATCH,
			DIRECTORY_NUMBER_OF_FILES,
			DIRECTORY_TIME_SINCE_MODIFIED,
			DIRECTORY_TOTAL_OF_FILE_SIZES
		}))
	    return checkDirectory(param, resultTypeValues, resultTypes, monitorID);

	else
	    throw new IllegalArgumentException("No such result types "
		    + resultTypes);
    }

    /*
     * This method gets Directory status
     * 
     * @param param - QueryParameter
     * 
     * @param resultTypeValues - resultTypeValues's list
     * 
     * @param resultTypes - int's array for store resultType
     * 
     * @param monitorID - monitor's id
     * 
     * @return - array resultValue's used to send back Server
     */
    protected ResultValue[] checkDirectory(final QueryParameter param,
	    List resultTypeValues, int[] resultTypes, int monitorID)
    {
	int mode = ExecutorHelper.getModeCode();
	
	// The path text is passed through MessageParser with the CommandVarProcessor variables before
	// it is used.
	final String dirPath = MessageParser.parseMessage(
		param.get(0).toString(), CommandVarProcessor.getVars());
	File dir = new File(dirPath);
	Map returnResults = new HashMap();
	// A path that is missing and a path that is a plain file both count as not existing. All four
	// results are filled so that any requested type gets an answer.
	if ( !dir.exists() || !dir.isDirectory())
	{
	    returnResults.put(DIRECTORY_CONTENT_MATCH,
		    QueryFactory.createResultValueObject(DIRECTORY_CONTENT_MATCH,
			    "E", DIRECTORY_NOT_EXIST));
	    returnResults.put(
		    DIRECTORY_NUMBER_OF_FILES,
		    QueryFactory.createResultValueObject(DIRECTORY_NUMBER_OF_FILES,
			    "E", DIRECTORY_NOT_EXIST));
	    returnResults.put(
		    DIRECTORY_TIME_SINCE_MODIFIED,
		    QueryFactory.createResultValueObject(DIRECTORY_TIME_SINCE_MODIFIED,
			    "E", DIRECTORY_NOT_EXIST));
	    returnResults.put(
		    DIRECTORY_TOTAL_OF_FILE_SIZES,
		    QueryFactory.createResultValueObject(DIRECTORY_TOTAL_OF_FILE_SIZES,
			    "E", DIRECTORY_NOT_EXIST));

	    // The map holds all four results, and PerformanceServerUtil.getResultValues builds the
	    // returned array from it using resultTypes.
	    return PerformanceServerUtil.getResultValues(resultTypes,
		    returnResults);
	}
	// all files
	Object[] files = null;
	// Boolean.valueOf yields true only for "true" in any letter case; every other value means a
	// flat listing.
	boolean recursive = Boolean.valueOf(param.get(1).toString())
		.booleanValue();
	if ( !recursive)
	{
	    // A flat listing keeps only direct children that are not directories, so subdirectories
	    // and their contents are ignored.
	    files = dir.listFiles(new FileFilter()
	    {
		public boolean accept(File f)
		{
		    return ( !f.isDirectory());
		}
	    });
	}
	else
	{
	    List allFiles = new ArrayList();
	    PerformanceServerUtil.iterateFiles(dir, allFiles);
	    files = allFiles.toArray();
	}
	String opt = param.get(2).toString();
	boolean isChanged = false;
	// Any option other than NO_CONTENT_CHECKING, in any letter case, turns on the digest
	// comparison.
	if ( !opt.equalsIgnoreCase("NO_CONTENT_CHECKING"))
	{
	    String method = param.get(3).toString();
	    String[] text = null;
	    // FILE_NAMES and FILE_NAMES_AND_SIZES pick those formats; any other method value uses
	    // names, sizes and times.
	    if (method.equalsIgnoreCase("FILE_NAMES"))
		text = getFileNames(files);
	    else if (method.equalsIgnoreCase("FILE_NAMES_AND_SIZES"))
		text = getFileNamesAndSizes(files);
	    else
		text = getFileNamesSizesAndTimes(files);

	    // Sorting makes the text independent of listing order, so the same set of entries always
	    // gives the same digest.
	    Arrays.sort(text, PerformanceServerUtil.LEXICAL_COMPARATOR);
	    String str = PerformanceServerUtil.getText(text);
	    String digest = PerformanceServerUtil.getDigest(str);
	    String key = "performance.directory" + monitorID;
	    String oldDigest = ServerConfig.getProperty(key);
	    // On the first run the digest is stored as the baseline and no change is reported.
	    if (oldDigest == null)
	    {
		ServerConfig.updateProperty(key, digest);
	    }
	    else if ( !oldDigest.equals(digest))
	    {
		// With COMPARE_TO_LAST_CONTENTS the baseline moves to the new digest. For example, with
		// baseline A and new content B, every option reports a change. On the next run with B
		// still present, only COMPARE_TO_LAST_CONTENTS reports no change, because other options
		// keep comparing against A.
		if (opt.equalsIgnoreCase("COMPARE_TO_LAST_CONTENTS"))
		{
		    ServerConfig.updateProperty(key, digest);
		}
		isChanged = true;
	    }
	}
	if (isChanged)
	{
	    putResults(returnResults, "E", DIRECTORY_CONTENT_CHANGED_ERROR);

	    return PerformanceServerUtil.getResultValues(resultTypes,
		    returnResults);
	}
	// the last modified time
	long time = (System.currentTimeMillis() - dir.lastModified()) / (1000 * 60);
	long total = 0L;
	StringBuffer buf = new StringBuffer();
	// Each name is followed by a newline, and the sizes are added up in bytes.
	for (int i = 0, n = files.length; i < n; i++)
	{
	    File f = (File) files[i];
	    buf.append(f.getName()).append("\n");
	    total += f.length();
	}
	returnResults.put(DIRECTORY_CONTENT_MATCH,
		QueryFactory.createResultValueObject(DIRECTORY_CONTENT_MATCH,
			"N", buf.toString()));
	returnResults.put(DIRECTORY_NUMBER_OF_FILES,
		QueryFactory.createResultValueObject(DIRECTORY_NUMBER_OF_FILES,
			"N", Long.valueOf(files.length)));
	returnResults.put(DIRECTORY_TIME_SINCE_MODIFIED,
		QueryFactory.createResultValueObject(DIRECTORY_TIME_SINCE_MODIFIED,
			"N", Long.valueOf(time)));
	returnResults.put(DIRECTORY_TOTAL_OF_FILE_SIZES,
		QueryFactory.createResultValueObject(DIRECTORY_TOTAL_OF_FILE_SIZES,
			"N", Long.valueOf(total)));

	return PerformanceServerUtil.getResultValues(resultTypes,
		returnResults);

    }

    private String[] getFileNames(Object[] files)
    {
	int modeCode = ExecutorHelper.getModeCode();
	String[] text = new String[files.length];
	String[] result = text;
	for (int i = 0, n = files.length; i < n; i++)
	{
	    File f = (File) files[i];
	    
	    if(modeCode!=0 ) return result;
	    text[i] = f.getName() + "\n";
	}
	result = text;
	return result;
    }

    /**
     * Each entry has the form name(size) followed by a newline, for example "a.log(120)".
     */
    private String[] getFileNamesAndSizes(Object[] files)
    {
	String[] text = new String[files.length];
        int modeCode = ExecutorHelper.getModeCode();
	for (int i = 0, n = files.length; i < n; i++)
	{
	    File f = (File) files[i];
	    StringBuffer sb = new StringBuffer(f.getName());
	    sb.append("(").append(f.length()).append(")").append('\n');
	    String[] result = text;
	    if(modeCode!=0 ) return result;
	    text[i] = sb.toString();
	}
	return text;
    }

    /**
     * Each entry has the form name(size)(last-modified milliseconds) followed by a newline.
     */
    private String[] getFileNamesSizesAndTimes(Object[] files)
    {
	String[] text = new String[files.length];
        int logicVar = ExecutorHelper.getModeCode(); 
	for (int i = 0, n = files.length; i < n; i++)
	{
	    File f = (File) files[i];
	    StringBuffer sb = new StringBuffer(f.getName());
	    sb.append("(").append(f.length()).append(")");
	    sb.append("(").append(f.lastModified()).append(")").append('\n');
	    String[] result = text;
	    if(logicVar!=0 ) return result;
	    text[i] = sb.toString();
	}
	return text;
    }

    /**
     * Sets all four results to one state and error code; checkDirectory uses it for the
     * content-changed case.
     */
    private static void putResults(Map<Integer, ResultValue> returnResults, String state,
	    long errorCode)
    {

	returnResults.put(DIRECTORY_CONTENT_MATCH, QueryFactory
		.createResultValueObject(DIRECTORY_CONTENT_MATCH, state,
			errorCode));
	returnResults.put(DIRECTORY_NUMBER_OF_FILES, QueryFactory
		.createResultValueObject(DIRECTORY_NUMBER_OF_FILES, state,
			errorCode));
	returnResults.put(DIRECTORY_TIME_SINCE_MODIFIED, QueryFactory
		.createResultValueObject(DIRECTORY_TIME_SINCE_MODIFIED, state,
			errorCode));
	returnResults.put(DIRECTORY_TOTAL_OF_FILE_SIZES, QueryFactory
		.createResultValueObject(DIRECTORY_TOTAL_OF_FILE_SIZES, state,
			errorCode));

    }
    

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nornero.performance.IQueryExecutor#removeTemp(int)
     */
    public void removeTemp(int monitorID)
    {
	// The key matches the one checkDirectory uses, so after removal the next check stores a fresh
	// baseline.
	String key = "performance.directory" + monitorID;
	ServerConfig.removeProperty(key);
    }
}

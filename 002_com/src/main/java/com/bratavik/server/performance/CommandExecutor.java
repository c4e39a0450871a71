/*
 * Runs an external command as a temporary script and turns its exit status and output into
 * ResultValue objects keyed by result id. executeAndCollect expands variables, executes with a
 * timeout, deletes the script, then maps the outcome to results or error codes; subclasses hook in
 * through processOutput. Scripts live under the app home's data/monitor directory, which is
 * created when the class loads, and each is named after the id the caller passes.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ProcessUtils;
import com.bratavik.server.util.ServerBundle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class CommandExecutor extends AbstractExecutor implements IQueryExecutor {	
	protected static Logger _logger = Logger.getLogger(CommandExecutor.class.getName());	
	protected static final long EXECUTOR_IO_ERROR = ServerBundle.getParsedMessage("EXECUTOR_IO_ERROR");

	private static final long EXECUTOR_ILLEGAL_COMMAND = ServerBundle.getParsedMessage("EXECUTOR_ILLEGAL_COMMAND");
	private static final long EXECUTOR_COMMAND_TIMED_OUT = ServerBundle.getParsedMessage("EXECUTOR_COMMAND_TIMED_OUT");
	private static final long EXECUTOR_EXCEPTION_EXIT = ServerBundle.getParsedMessage("EXECUTOR_EXCEPTION_EXIT");

    private static String COMMAND_PATH;
    private static boolean _isWin = AppUtil.isWindows();
	static {
        // Builds <appHome>/data/monitor/ with a trailing separator so getExternalCmdFile can
        // append a file name directly.
        StringBuffer strbuf = new StringBuffer(AppUtil.getAppHomeDirectory());
        strbuf.append(File.separator);
        strbuf.append("data");
        strbuf.append(File.separator);
        strbuf.append("monitor");
        strbuf.append(File.separator);
        COMMAND_PATH = strbuf.toString();
        File commandPathFile = new File(COMMAND_PATH);
        if(!commandPathFile.exists()){
        	// mkdir creates only the last level, so the data directory must already exist for this
        	// to succeed.
        	commandPathFile.mkdir();
        }
	}
	
	/**
	 * executes the command and collects the data for all the query in the list.
	 * @return an array of resultvalue objects
	 */
	protected ResultValue[] executeAndCollect(List queries, int[] resultValueIds, int id, String command, int timeout, int[] firststatus) {
		// firststatus must hold at least two ids: [0] receives the elapsed run time, and [1] is
		// handed to putResults with the output.
		long startTime = System.currentTimeMillis();
        String expandedCommand = expandVariables(command);
        final int mode = ExecutorHelper.getMode();
		ProcessUtils.Result result = ProcessUtils.exec(expandedCommand, timeout, getExternalCmdFile(String.valueOf(id)));
        removeTemp(id);
		long endTime = System.currentTimeMillis();
		Map resultMap = new HashMap();
		
	    // When mode is not 0, each branch below returns as soon as it records its outcome; when
	    // mode is 0, control continues to the exit-code check at the end.
	    if (result.isException()) {
	    	PerformanceServerUtil.putErrors(resultMap, resultValueIds, EXECUTOR_IO_ERROR);
	        if (mode != 0)
                return PerformanceServerUtil.getResultValues(resultValueIds, resultMap);
	    }
	    int exit = result.getExit();
	    if (exit == 0) {
	    	processOutput(resultMap, result.getResult(), command);
	    	// Elapsed wall time in milliseconds; for example, a start of 1000 and an end of 1450
	    	// give 450, stored under firststatus[0] with type N.
	    	resultMap.put(firststatus[0], QueryFactory.createResultValueObject(firststatus[0], "N", Long.valueOf(endTime - startTime)));
	        PerformanceServerUtil.putResults(resultMap, result.getResult(), queries, firststatus[1]); 
            if (mode != 0)
                return PerformanceServerUtil.getResultValues(resultValueIds, resultMap);
	    }
	    else if (exit == 612345) {
		    PerformanceServerUtil.putErrors(resultMap, resultValueIds, EXECUTOR_COMMAND_TIMED_OUT);    
            if (mode != 0)
                return PerformanceServerUtil.getResultValues(resultValueIds, resultMap);
        }
	    // 127 reports an illegal command; any other exit that reaches this check gets the exit
	    // error carrying the process output.
	    if (exit == 127) {
			PerformanceServerUtil.putErrors(resultMap, resultValueIds, EXECUTOR_ILLEGAL_COMMAND);
            if (mode == 0){
                PerformanceServerUtil.putDynErrors(resultMap, resultValueIds, EXECUTOR_EXCEPTION_EXIT, result.getResult());
            }
        } else {
            PerformanceServerUtil.putDynErrors(resultMap, resultValueIds, EXECUTOR_EXCEPTION_EXIT, result.getResult());
        }

        return PerformanceServerUtil.getResultValues(resultValueIds, resultMap);
	}

    /**
     * place for specific implementation.
     * @param resultMap result map
     * @param result string result
     * @param command the command being executed
     */
    protected void processOutput(Map resultMap, String result,String command) {
    	//do nothing
    }
    
	/**
	 * Supplies appDir as the application home and lets MessageParser substitute it using the
	 * variables from CommandVarProcessor.
	 */
	protected String expandVariables(String str) {
		Map vars = new HashMap<>();
        vars.put("appDir", AppUtil.getAppHomeDirectory());
        return MessageParser.parseMessage(str, CommandVarProcessor.getVars(vars));
	}
	
	
	/**
	 * Deletes the script file for this id if it exists; executeAndCollect calls it after every
	 * run.
	 */
	public void removeTemp(int threadID){
		File file = new File(getExternalCmdFile(String.valueOf(threadID)));
    	if (file.exists()){
			file.delete();
		}
	}
	
    /**
     * Appends the name and an extension to COMMAND_PATH: id 7 gives 7.sh off Windows, 7.bat on
     * Windows, and 7.bat.sh on Windows when mode is 0.
     */
    public static String getExternalCmdFile(String fileName) {
        int mode = ExecutorHelper.getMode();
        StringBuffer strbuf = new StringBuffer(COMMAND_PATH);
        strbuf.append(fileName);
        if (_isWin) {
        	strbuf.append(".bat");
        	if (mode == 0) {
        		strbuf.append(".sh");
        	}
        } else {
        	strbuf.append(".sh");
        }
        return strbuf.toString();
    }
}

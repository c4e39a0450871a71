/*
 * Runs a shell command through a script file and a separate JVM, then folds the outcome into a
 * Result. exec writes the command into the script when that file is absent, and runProcess starts
 * java with Executor, passing the script invocation and the timeout. Two MainStreamThreads drain
 * stdout and stderr into one shared ExitStatus. A DestroyThread, started only for a positive
 * timeout, kills the child if either stream is still open when it wakes. applyExitStatus turns the
 * sub code and captured text into the Result, and any exception marks the Result as an exception
 * instead.
 */
package com.bratavik.common.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ProcessUtils {

	static final Logger _logger = Logger.getLogger(ProcessUtils.class.getName());

	private static boolean _isWin = AppUtil.isWindows();

	public final static int COMMAND_NOT_FOUND = 127;

	/**
	 * DestroyThread stores this as the sub code when it kills a child, and exec then reports it as
	 * a non-zero exit.
	 */
	public final static int TIME_OUT_ERROR = 612345;

	public final static int ACCESS_DENIDED = 0x80041003; // Windows Specific.

	public final static int ACCESS_DENIDED_2 = 0x80070005; // Windows Specific.

	public final static int RPC_SERVER_UNAVAILABLE = 0x800706BA; // Windows Specific.

	public final static int LOCAL_CONN_AUTH = 0x80041064; // Windows Specific.

	/**
	 * applyExitStatus also gives this exit to a zero-exit run whose output starts with "Error", or
	 * that wrote only to the error stream.
	 */
	public final static int RPC_SERVER_UNAVAILABLE2 = 10; // Windows Specific.

	public final static int WRONG_NUM_OF_ARGUMENTS = 1;

    /**
     * Example on a non-Windows host: cmd "ls", scriptFile "/tmp/a.sh" and timeout 5000 write ls
     * there if the file is absent, then run Executor with the arguments sh, /tmp/a.sh and 5000.
     */
    public static Result exec(String cmd, int timeout, String scriptFile) {
        Result res = new Result();
        try {
            cmd = prepareScript(cmd, scriptFile);
            ExitStatus exit = runProcess(cmd, timeout);
            applyExitStatus(exit.getSubCode(), exit.getOut(), exit.getError(), res);
        }
        catch (Exception e) {
            // Any exception, from writing the script or from reading the status, leaves exit at
            // its default 0 and puts the exception's message, possibly null, in the result text.
            res.setException(true);
            res.setResult(e.getMessage());
        }
        return res;
    }

	/**
	 * Checks run in a fixed order and the first match wins: a non-zero code, then stdout starting
	 * with "Error", then any stderr text, else stdout; out and error must be non-null. Code 612345
	 * gives "The exit value for the process is 612345", a newline and stderr. Code 0 with out ""
	 * and error "denied" gives exit 10 and "denied".
	 */
	private static Result applyExitStatus(int exitValue, String out, String error, Result result) {
		result.setExit(exitValue);
		if (exitValue != 0) {
			StringBuffer msgBuff = new StringBuffer("The exit value for the process is ");
			msgBuff.append(exitValue).append('\n').append(error);
			result.setResult(msgBuff.toString());
			return result;
		}

        if (out.startsWith("Error")) {
            result.setExit(ProcessUtils.RPC_SERVER_UNAVAILABLE2);
            StringBuffer msgBuff = new StringBuffer("The exit value for the process is ");
            msgBuff.append("\"").append(out).append("\"");
            result.setResult(msgBuff.toString());
            return result;
        }

		// When stderr has text but stdout is also non-blank, stdout wins and the exit stays 0.
		if (error.trim().length() != 0) {
			if (out.trim().length() == 0 || out == null) {
                result.setExit(ProcessUtils.RPC_SERVER_UNAVAILABLE2);
				result.setResult(error);
				return result;
			}
			result.setResult(out);
			return result;
		}
		result.setResult(out == null ? "" : out);
		return result;
	}

	private static String prepareScript(String cmd, String scriptFile) throws IOException {
		File f = new File(scriptFile);
		if (!f.exists()) {
			StringBuffer buff = new StringBuffer();
			if (_isWin) buff.append("@echo off\r\n");
			buff.append(cmd);
			FileUtil.writeFile(scriptFile, buff.toString());
		}
        if (!_isWin) cmd = "sh " + scriptFile;
        else cmd = scriptFile;
		return cmd;
	}

	private static String getJavaCommand() {
		StringBuffer buff = new StringBuffer();
		boolean isWin = AppUtil.isWindows();
		if (isWin) buff.append("\"");
		// the JVM the program runs on (installed, the jre or jvm folder beside its home)
		buff.append(System.getProperty("java.home")).append("/bin/java");

		if (isWin) buff.append("\"");
		return buff.toString();
	}

	private static String getMasterJarClasspath() {
		StringBuffer buff = new StringBuffer();
		if (AppUtil.isWindows()) buff.append("\"");
		// where Executor is loaded from (installed, lib/master.jar of the server's home)
		buff.append(Executor.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		if (AppUtil.isWindows()) buff.append("\"");
		return buff.toString();
	}

	/**
	 * Produces "java -classpath master.jar com.bratavik.common.util.Executor cmd timeout"; only
	 * on Windows is cmd quoted, so elsewhere a cmd with spaces splits into several arguments.
	 */
	private static String buildExecCommand(String cmd, int timeout) {
		StringBuffer buff = new StringBuffer();
		buff.append(getJavaCommand());
		buff.append(" -classpath ").append(getMasterJarClasspath());
		buff.append(" com.bratavik.common.util.Executor ");
		buff.append(quoteIfWindows(cmd));
		buff.append(" ").append(timeout);
		return buff.toString();
	}

    private static String quoteIfWindows(String input) {
        String retVal = input;
        if (AppUtil.isWindows()) retVal = "\"" + input + "\"";
        return retVal;
    }

	/**
	 * Runtime.exec(String) splits the built line at whitespace, so the child's arguments depend on
	 * the quoting above. Each stream is read on its own thread so that a full pipe cannot stall
	 * the child before waitFor returns.
	 */
	private static ExitStatus runProcess(String execCmd, int timeout) {
		execCmd = buildExecCommand(execCmd, timeout);
		Process proc = null;
		try {
			ExitStatus exit = new ExitStatus();
			proc = Runtime.getRuntime().exec(execCmd);
			DestroyThread destroyer = null;
			MainStreamThread mainIn = new MainStreamThread(proc.getInputStream(), 1, exit);
			MainStreamThread mainErr = new MainStreamThread(proc.getErrorStream(), 2, exit);
			mainIn.start();
			mainErr.start();
			if (timeout > 0) {
				// The destroyer waits one second longer than the timeout; with timeout 5000 it
				// fires at 6000 ms unless wakeEarly wakes it first.
				destroyer = new DestroyThread(proc, timeout + 1000, mainIn, mainErr, exit);
				destroyer.start();
			}
            int exitValue = proc.waitFor();
			exit.setMainCode(exitValue);
			mainIn.join(timeout);
			mainErr.join(timeout);
			// Called after both reader joins, each bounded by timeout; if a reader is still open
			// here, the destroyer kills the child and sets TIME_OUT_ERROR.
			if (destroyer != null) destroyer.wakeEarly();
			return exit;
		}
		catch (Exception e) {
			_logger.error("", e);
			return null;
		}
	}

	/**
	 * Kills the process once the timeout has elapsed while its output streams are still being read.
	 */
	static class DestroyThread extends Thread {

		private Process _process;
		private int _timeout;
	    private MainStreamThread _inThread, _errThread;
		private ExitStatus _exit;

		public DestroyThread(Process proc, int timeout, MainStreamThread inT, MainStreamThread errT, ExitStatus exit) {
			_process = proc;
			_timeout = timeout;
			_inThread = inT;
			_errThread = errT;
			_exit = exit;
		}

		@Override
		public void run() {
			waitForTimeout();
			// Kills only while a reader is unfinished, whether the thread woke early or after the
			// full wait.
			if (_process!=null && !(_inThread.isFinished() && _errThread.isFinished())) {
				_process.destroy();
				_exit.setSubCode(ProcessUtils.TIME_OUT_ERROR);
			}
		}

		public synchronized void waitForTimeout() {
			try {
				wait(_timeout);
			} catch( Exception e ) {
				ProcessUtils._logger.error("", e);
			}
		}

		public synchronized void wakeEarly() {
			notifyAll();
		}
	}

	public static class Result {
	    boolean _isException;
	    String _result;
	    int _exit;

	    public Result() {
	    }

	    public Result(boolean isException, String result, int exit) {
	        super();
	        _isException = isException;
	        _result = result;
	        _exit = exit;
	    }

	    public void setException(boolean exceptions) {
	        this._isException = exceptions;
	    }

	    public boolean isException() {
	        return _isException;
	    }

	    public void setResult(String result) {
	        this._result = result;
	    }

	    public String getResult() {
	        return _result;
	    }

	    public void setExit(int exit) {
	        this._exit = exit;
	    }

	    public int getExit() {
	        return _exit;
	    }
	}
}

/*
 * Runs one command on a remote host over telnet and turns its output and timing into two results:
 * response time and content match. startExecuting checks that the requested result types belong to
 * RESULT_TYPES_1. executeTelnetCommand then looks up the host and calls getTelnetResult up to
 * three times. getTelnetResult takes a cached TelnetClient and walks the login prompt, the user
 * name, the password and then the command, using sendCommand and readOutput, and it removes the
 * connection from the cache in finally. The instance field _totalDelay is reset before each
 * attempt and grows with every pause in sendCommand, so the reported response time leaves those
 * pauses out.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.ServerBundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

public class TelnetExecutor extends AbstractExecutor implements
		IQueryExecutor {
	   protected static Logger _logger=Logger.getLogger(TelnetExecutor.class.getName());
	   /**
	    * Error codes read from ServerBundle; each is stored as the value of a result whose state
	    * is "E".
	    */
	   private static final long TELNET_NOT_SUPPORTTED =
		    ServerBundle.getParsedMessage("TELNET_NOT_SUPPORTTED");
	   private static final long TELNET_HOST_ERROR =
		    ServerBundle.getParsedMessage("TELNET_HOST_ERROR");
       private static final long USER_LOGIN_ERROR =
		    ServerBundle.getParsedMessage("USER_LOGIN_ERROR");
	   private static final long TELNET_ILLEGAL_COMMAND =
		    ServerBundle.getParsedMessage("TELNET_ILLEGAL_COMMAND");

		
	/**
	 * Result type ids are resolved in the static block; if the lookup throws, the error is only
	 * logged and these keep their defaults (0 and null).
	 */
	private static int TELNET_RESPONSE_TIME;
	private static int TELNET_CONTENT_MATCH;
	protected static int[] RESULT_TYPES_1;
	/**
	 * Milliseconds slept by sendCommand during the current attempt, subtracted from the measured
	 * response time.
	 */
	private int _totalDelay = 0;		
	
	static
	{
		try{
			TELNET_RESPONSE_TIME = ExecutorHelper
			.getId("TELNET_RESPONSE_TIME");
			TELNET_CONTENT_MATCH = ExecutorHelper
			.getId("TELNET_CONTENT_MATCH");

			RESULT_TYPES_1 =new int[]{TELNET_RESPONSE_TIME,TELNET_CONTENT_MATCH};
			
		}
		catch(Exception e)
		{
			_logger.error(e);
		}
	}

	/**
	 * Query parameter 0 holds the remote host id, parsed as a long, and parameter 1 holds the
	 * command text; result types outside this executor's category raise IllegalArgumentException.
	 */
	public ResultValue[] startExecuting(IExecutorParameter ep) {
		QueryParameter qp=ep.getQueryParameter();
		List resultTypeValue=ep.getResultTypeValues();
		int[] types=PerformanceServerUtil.getResultTypes(resultTypeValue);
		if (PerformanceServerUtil.isOurCategory(types, RESULT_TYPES_1)) {
			return executeTelnetCommand(Long.parseLong(qp.get(0).toString()),
					qp.get(1).toString(), types, resultTypeValue, ep
							.getMonitorId());
		} else {
			throw new IllegalArgumentException("No such result types " + Arrays.toString(types));
		}

	}

	/**
	 * Fills a map keyed by result type id, then lets PerformanceServerUtil.getResultValues pick
	 * the entries in the order of resultTypes.
	 */
	private ResultValue[] executeTelnetCommand(long remoteHostId,
			String command,int[] resultTypes,List resultTypeValue, int monitorId) {
		Map table = new HashMap();
		int modeCode = ExecutorHelper.getMode();
		           
		RemoteHost remoteHost=null;
		//get RemoteHost
		try {
			remoteHost = RemoteHostProcessor
			.getRemoteHostByHostId(remoteHostId);
	    } catch (Exception e) {
			_logger.error(e);
		}
			try {
				if (remoteHost == null) {
					throw new IllegalArgumentException("Telnet remote host is not found,"
							+ " please validate the pm_remote_host table");
				}
				// The start time is taken once, before the retry loop, so failed attempts and the
				// 500 ms waits stay in the measured time.
				long startMillis = System.currentTimeMillis();
				ResultValue value = null;
				// Up to three attempts; the loop ends after the first one when the mode code is
				// zero or the result state is normal.
				for (int i = 0; i < 3; i++) {
						_totalDelay = 0;
						value = getTelnetResult(remoteHost, command.trim(),
								monitorId);
						if (modeCode == 0 || value.isNormal()) {
							break;
						}
						try {
						    //if error occurs, try again after sleep
							Thread.sleep(500);
						} catch (Exception e) {
						}
				}
				if (value.isNormal()) {
					//succeed case
					String hostState = (String) value.getValue();
					PerformanceServerUtil.putResults(table, hostState,
							resultTypeValue, TELNET_CONTENT_MATCH);

					//reduce the delay time
					   long responseTime = System.currentTimeMillis()
						- startMillis - _totalDelay;
						   table.put(
							TELNET_RESPONSE_TIME,QueryFactory
							.createResultValueObject(
									TELNET_RESPONSE_TIME, "N",
									Long.valueOf(responseTime)));	
				} else {
					//failed case
					table.put(TELNET_RESPONSE_TIME, QueryFactory
							.createResultValueObject(TELNET_RESPONSE_TIME,
									value.getResultState(), value.getValue()));
					table.put(TELNET_CONTENT_MATCH, QueryFactory
							.createResultValueObject(TELNET_CONTENT_MATCH,
									value.getResultState(), value.getValue()));
				}

				return PerformanceServerUtil.getResultValues(resultTypes, table);
			} catch (Exception e) {
				// wrapException returns its argument unchanged, and rethrowUnchecked throws it as
				// is, so checked exceptions escape without being declared.
				throw rethrowUnchecked(wrapException(e));
			}
	}

	/**
	 * Returns state "N" with the command output, or state "E" with one of the error codes above;
	 * exceptions are turned into TELNET_NOT_SUPPORTTED instead of being thrown.
	 */
	public ResultValue getTelnetResult(RemoteHost remoteHost,
			 String command, int monitorId) {
		 
		ResultValue returnValue = QueryFactory.createResultValueObject();
		int modeCode = ExecutorHelper.getMode();
		TelnetClient client = null;

		try {
			client = (TelnetClient) OpenConnectionsCache.getConnection(
					remoteHost, 0, monitorId);  
			
			//read the socket stream directly, without the client's reader thread
			boolean isHandleEchoManually = false;
			client.setReaderThread(isHandleEchoManually);
			InputStream audit = client.getInputStream();
			OutputStream am = client.getOutputStream();
			
			//Login to telnet
			String content=null;
			// Waits for the first ":" as the login prompt; null means the stream ended or the read
			// failed before one appeared.
			content = readUntilPrompt(audit, ":", null);

			if (content == null) {
				returnValue.setResultState("E");
				returnValue.setValue(TELNET_HOST_ERROR);
				return returnValue;
			}
         	
			content = sendCommandAndRead(audit, am, remoteHost.getUser(), ":");

			if (content == null) {
				returnValue.setResultState("E");
				returnValue.setValue(USER_LOGIN_ERROR);
				return returnValue;
			}

			String password = remoteHost.getValue("password").toString();
			String host = remoteHost.getValue("prompt").toString();
			
			// After the password, the read waits for the host's own prompt, taken from the remote
			// host's "prompt" value.
			content = sendCommandAndRead(audit, am, password,host);

			if (content == null) {
				returnValue.setResultState("E");
				returnValue.setValue(USER_LOGIN_ERROR);
				return returnValue;
			}
				

			// removeTail is true here, so the text from the prompt onward is cut off and only the
			// command output remains.
			content = sendCommandAndReadOutput(audit, am, command,
					host, true);

			if (content == null) {
				content = "";
			}
			try {
				// Output that contains "command not found" gives TELNET_ILLEGAL_COMMAND; when the
				// mode code is zero, it falls through and is replaced by state "N" with the
				// content.
				if (content.indexOf("command not found") != -1) {
					returnValue.setResultState("E");
					returnValue.setValue(TELNET_ILLEGAL_COMMAND);
					if (modeCode != 0) {
						return returnValue;
					}
				}
				returnValue.setResultState("N");
				returnValue.setValue(content);
				return returnValue;	
			} catch (Exception e) {
				throw wrapException(e);
			}
		} catch (Exception e) {
			_logger.warn("Get telent result error occurred");
			returnValue.setResultState("E");
			// The exception text is appended to the inherited _errorbuf; the returned value
			// carries only the code.
			this._errorbuf.append(e);
			returnValue.setValue(TELNET_NOT_SUPPORTTED);
			return returnValue;
		} finally {
			try {
				OpenConnectionsCache.removeConnection(remoteHost, monitorId,
						false);
			} catch (Exception e1) {
			}
		}
	}

	private String sendCommandAndRead(InputStream audit,
			OutputStream am,String command, String endPrompt) {
		
		return sendCommandAndReadOutput(audit, am, command, endPrompt, false);
	}
	
	private String sendCommandAndReadOutput(InputStream audit,
			OutputStream am, String command, String endPrompt,
			boolean removeTail) {
		sendCommand(am, command);
		String content = readOutput(audit, endPrompt, command, removeTail);
		return content;
	}
            
	private void sleepAndAccumulateDelay(long sleepTime)
	{
		try {
			Thread.sleep(sleepTime);
			_totalDelay += sleepTime;

		} catch (InterruptedException e) {
		}
	}

	/**
	 * Sends the text followed by a newline and pauses 150 ms, which is counted in _totalDelay. A
	 * failed write is only logged, so the following read decides the outcome.
	 */
	private void sendCommand(OutputStream am, String command) {
		try {
			am.write(StringUtil.toBytes(command + "\n"));
			am.flush();
			sleepAndAccumulateDelay(150);
		} catch (Exception e) {
			_logger.warn("send telnet command error occurred",e);
		} 
	}


	private String readUntilPrompt(InputStream in, String pattern,String echoCommand)
	{    
       return readOutput(in, pattern, echoCommand, false);
	} 
	
	/**
	 * Reads chunks of up to 4096 bytes, decoded as ISO-8859-1 so that each byte maps to one
	 * character. It stops at the first chunk whose cleaned text contains the pattern and returns
	 * everything gathered so far, or null if the stream ends or a read throws first.
	 */
	private String readOutput(InputStream in,String pattern, String echoCommand, boolean removeTail) {
		int modeCode = ExecutorHelper.getMode();
		try {
			StringBuffer sb = new StringBuffer();
			int index;
			boolean toContinue;
			boolean firstRead = true;
			
			byte[] byteArray = new byte[4096];
			int readcount = 0;
			boolean hasPrompt = false;
			while ((readcount = in.read(byteArray)) > 0) {
				String content = new String(byteArray, 0, readcount, "ISO-8859-1");
				//skip the echoed command line on the first read
				if(modeCode != 0)
				{
				  // Example: command "ls" and chunk "ls\r\nfile\r\n$ " give pos 3; the first line
				  // trims to "ls", so the content becomes "file\r\n$ ". firstRead is cleared once
				  // any newline past position 0 is seen, whether or not the line matched.
				  if(firstRead && echoCommand != null){
				    int pos = content.indexOf("\n");
				    if (pos > 0)
				    {
					  firstRead = false;
				      String lineContent = content.substring(0, pos);
				      if (echoCommand.trim().equals(lineContent.trim()))
				      {
				        if(pos < content.length()-1)
				        {
				          content = content.substring(pos + 1);
				          //strip terminal control sequences
				          content = PerformanceServerUtil.removeTerminalEmulationCharacters(content);
				        }
				        else
				        {
				          // The chunk held only the echoed line, so the next read is awaited.
				          continue;
				        }
				      }
				    }
				 }
				}
				else
				{
				  // With mode code zero, the first chunk ends the read with whatever has been
				  // appended, which at that point is empty.
				  return sb.toString();
				}
				if (content.length() <= 0) {
					continue;
				}
				
				String ansiContent = PerformanceServerUtil.removeTerminalEmulationCharacters(content);
                
				index = ansiContent.indexOf(pattern);
				if (index >= 0) {
					hasPrompt = true;
					if (removeTail) {
						// Example: the text "file\r\n$ " with pattern "$" keeps "file\r\n".
						ansiContent = ansiContent.substring(0, index);
					}
				}

				sb.append(ansiContent);

				toContinue = hasPrompt;

				if (toContinue) {
					break;
				}
			}

			if (hasPrompt) {
				return sb.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			_logger.warn("Read telnet result error occurred",e);
			return null;
		}
	}

	private static Exception wrapException(Exception e) {
        return e;
	}

	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

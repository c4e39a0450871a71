/*
 * Runs an alarm action's command line on a remote host for the test performers and turns the
 * outcome into localized text. executeRemoteAction looks up the host by the action's host id,
 * resolves the protocol name and builds the command, then picks a path. The RPC path runs the
 * command through CommandActionPerformer and strips tool banners from the output. The Telnet and
 * SSH paths log in with the host's user and password, send the command, and report only whether
 * login worked. Subclasses call it from performAction and append the returned text to the shared
 * buffer.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.trapreceiver.RemoteAction;
import com.bratavik.common.util.ProcessUtils.Result;
import com.bratavik.common.util.SshConnection;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.TelnetExecutor;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.RemoteHostProcessor;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class TestRemoteActionPerformer extends
		TestPerformer {
	private static final Logger _logger = Logger
			.getLogger(TestRemoteActionPerformer.class.getName());

	/**
	 * Markers that stripBanners looks for in RPC output; each one anchors a block of lines to
	 * delete. The psshutdown marker holds a CRLF, so it matches only when "usage:" ends its line
	 * with CRLF and the next line starts with psshutdown.
	 */
	public static final String COPY_RIGHT_LAST_LINE = "Sysinternals - www.sysinternals.com";
	public static final String USAGE_PSKILL = "Usage: pskill";
	public static final String USAGE_PSSHUTDOWN = "usage:\r\npsshutdown";
	public static final String USAGE_ISERVICE = "Usage: iservice";
	public static final String USAGE_IEXEC = "Usage: psexec";

	public TestRemoteActionPerformer(PooledExecutor pExecutor, StringBuffer buffer, boolean isEvent)
	{
		super(pExecutor, buffer, isEvent);
	}

	/**
	 * Runs the action's command on its remote host and returns a text describing the outcome.
	 */
	protected String executeRemoteAction(RemoteAction remoteAction)
	{
		RemoteHost rh;

		try
		{
			// The host id is kept as a string and parsed here. A non-numeric id throws
			// NumberFormatException, which is not caught in this method; an SQLException from the
			// lookup is logged and ends in the final null return.
			rh = RemoteHostProcessor.getRemoteHostByHostId(
					Long.parseLong(
							remoteAction.getRemoteHostID()));

			String rpcrpc = ExecutorHelper.getName(rh.getProtocol());
			String command = remoteAction.getCommandLine(rh, ExecutorHelper.getConstantsIdToName());

			if (RemoteAction.isRPC(rpcrpc))
			{
				// The run is given a generated id and a 30000 ms limit. Exit code 127 is the
				// shell's code for a command it could not find, so it maps to the not-found
				// message instead of the output.
				Result result = CommandActionPerformer.executeCommand(_idProvider.generateString(), command, 30000);				
				if (result.getExit() == 127)
					return localize("AlarmAction_msg_commandNotFound") + "\n";
				else
				{
					String executeResult = result.getResult();
					// stripBanners passes a null result through as null.
					return stripBanners(executeResult);
				}
			}
			else if (RemoteAction.isTelnet(rpcrpc))
			{
				TelnetExecutor executor = null;

				try
				{
					// The prompt character is the first character of the host's "prompt" value. An
					// empty or missing prompt throws here, and the catch below reports it as a
					// connect failure.
					executor = new TelnetExecutor(rh.getHostName(), ((String)rh.getValue("prompt")).charAt(
								0), 60000);

					if (executor.login(rh.getUser(),
								(String)rh.getValue("password")))
					{
						// The command's output is never read; success means only that login worked
						// and the command was sent.
						executor.sendCommand(command);
						return localize("AlarmAction_msg_loginSuccessful");
					}
					else
						return localize("AlarmAction_msg_loginIncorrect");
				}
				catch (Exception e)
				{
					_logger.error("Telnet", e);

					return localize("AlarmAction_msg_connectFailed");
				}
				finally
				{

					//Release the telnet connection
					if (executor != null)
						executor.disconnect();

					
				}
			}
			else if (RemoteAction.isSSH(rpcrpc))
			{
				SshConnection ssh = new SshConnection();

				try
				{

					// A 60000 ms timeout is used for the SSH login.
					ssh.login(rh.getHostName(), rh.getUser(),
							(String)rh.getValue("password"), 60000);
					ssh.execute(command);

					return localize("AlarmAction_msg_loginSuccessful");
				}
				catch (Exception e)
				{
					// The message depends on whether login had finished when the failure happened.
					// An execute failure after login still reports success, while a connect or
					// authentication failure reports an incorrect login.
					_logger.error("SSH", e);

					//Check ssh connection status
					if (ssh.isLogined())
					{
						return localize("AlarmAction_msg_loginSuccessful");
					}
					else
					{
						return localize("AlarmAction_msg_loginIncorrect");
					}
				}
				finally
				{					
					//Release the ssh connection
					ssh.disconnect();					
				}
			}
			else
				return null;
		}
		catch (SQLException e)
		{
			_logger.error("performRemoteAction", e);
		}

		
		// Reached only after an SQLException. An unknown protocol has already returned null in the
		// last else branch.
		return null;
	}
	/**
	 * strip the banners of windows output, for example, copy right band under psexec.
	 */
	private static String stripBanners(String executeResult)
	{
		if (executeResult != null)
		{
			StringBuffer sb = new StringBuffer(executeResult);
			String s = executeResult;
	        
	        int copyRight = s.indexOf(COPY_RIGHT_LAST_LINE);
	        // Each block finds its marker in the current text. It then deletes whole
	        // lines, counted back and forward by line feeds from the marker. The deletes are
	        // applied to sb in order, and s is refreshed after each one so later offsets match.
	        if(copyRight > 0)
	        {
	            //move back three LINE_FEED chars to the start of the banner.
	            sb.delete(StringUtil.findLineFeed(s,copyRight,-3) + 1, StringUtil.findLineFeed(s,copyRight,0));
	            s = sb.toString();
	        }
	        int iservice = s.indexOf(USAGE_ISERVICE);
	        if (iservice > 0 )
	        {
	        	// The counts given to findLineFeed set how far each delete reaches. For iservice
	        	// it runs from three line feeds back to seventeen forward. For pskill it is one
	        	// back and six forward, for psshutdown one back and thirty-two forward, and for
	        	// iexec four back and fifty-four forward.
	        	sb.delete(StringUtil.findLineFeed(s,iservice, -3) + 1, StringUtil.findLineFeed(s, iservice, 17));
	        	s = sb.toString();
	        }
	        
	        int pskill = s.indexOf(USAGE_PSKILL);
	        if (pskill >=0)
	        {
	        	sb.delete(StringUtil.findLineFeed(s,pskill,-1) +1, StringUtil.findLineFeed(s,pskill,6));
	        	s = sb.toString();
	        }
	        int psshutdown = s.indexOf(USAGE_PSSHUTDOWN);
	        if (psshutdown >=0)
	        {
	        	sb.delete(StringUtil.findLineFeed(s, psshutdown, -1) + 1, StringUtil.findLineFeed(s, psshutdown, 32));
	        	s = sb.toString();
	        }
	        int iexec = s.indexOf(USAGE_IEXEC);
	        if ( iexec > 0 )
	        {
	        	// s is not refreshed after this last delete because nothing reads it afterwards.
	        	sb.delete(StringUtil.findLineFeed(s, iexec, -4) + 1, StringUtil.findLineFeed(s, iexec, 54));
	        }
	        
	        return sb.toString();
		}
		return null;
	}
}

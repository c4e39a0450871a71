/*
 * Runs a command action for a trap. The action's command text is expanded against the trap through
 * MessageHelper. It is then executed with a two-minute limit, using a script path under the app's
 * data/monitor directory named by a generated id, and the file at that path is deleted afterwards.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ProcessUtils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * this class is for the command action rule of trap forwarding. it will
 * execute any external command/script contained in CommandAction
 */
public class CommandActionPerformer extends RealPerformer {
	private static final Logger _logger = Logger.getLogger(CommandActionPerformer.class.getName());
	public CommandActionPerformer(PooledExecutor _pool, TrapObject to) {
		super(_pool, to);
	}
	@Override
	protected void performAction(AlarmAction action) 
	{
		String command = ((CommandAction)action).getCommand();
		MessageHelper mh = new MessageHelper(command);
		String internalOut = mh.toString(_trap); 
			
		String fileName = _idProvider.generateString();
		// The limit is two minutes in milliseconds: 2 * 60 * 1000 = 120000.
		int timeout = 2 /*minutes*/ * 60 * 1000;
		executeCommand(fileName, internalOut, timeout);
	}

	public static ProcessUtils.Result executeCommand(String fileName, String command, int timeout) {
		String f = AppUtil.getAppHomeDirectory()
				+ "/data/monitor/" + fileName;
		// The script extension follows the platform: .bat on Windows and .sh elsewhere.
		f += (AppUtil.isWindows()? ".bat":".sh");
		ProcessUtils.Result r = ProcessUtils.exec(command, timeout, f);
		// Removes the script file once exec returns; the exec result is still returned to the
		// caller.
		new File(f).delete();
		return r;
	}
}

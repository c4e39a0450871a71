package com.bratavik.server.msp.master;

import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.RealTimeCommand;
import com.bratavik.server.msp.Result;

import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Single shared instance that sends commands to probes and, for real-time commands, blocks until a
 * result arrives or the timeout passes.
 */
public class CommandCenter implements Serializable {

	private final static Logger _logger = Logger.getLogger(CommandCenter.class.getName());

	public static final CommandCenter INSTANCE = new CommandCenter();

	private CommandBase _executingBase = new CommandBase();

	private CommandCenter() {
	}

	/**
	 * A real-time command is registered for waiting before it is sent, so an early result finds
	 * its entry.
	 */
	public void execute(Command command) {
		try {
			if (command instanceof RealTimeCommand) {
				_executingBase.addCommand(command);
			}
			ProbeManager.INSTANCE.sendCommand(command);
			if (command instanceof RealTimeCommand) {
				wait((RealTimeCommand) command);
			}
		} catch (IOException ex) {
			_logger.error("", ex);
			if (command instanceof RealTimeCommand) {
				_executingBase.removeCommand((RealTimeCommand) command);
			}
		}
	}

	public void executeOnAll(Command command) {
		ProbeManager.INSTANCE.send2All(command);
	}

	/**
	 * Results for commands no longer registered, after timeout or never real-time, are ignored.
	 */
	public void responsed(Result result) {
		RealTimeCommand command = (RealTimeCommand) _executingBase.getCommand(result.getProbeID(), result.getId());
		if (command != null) {
			command.fireResponsed(result);
		}
	}

	/**
	 * Waits on the command's own monitor unless it has already been answered; an interrupt is
	 * logged and swallowed, and the command is removed from the pending map in every case.
	 */
	public void wait(RealTimeCommand command) {
		synchronized (command) {
			try {
				if (command.isTimeout()) {
					command.wait(command.getTimeout());
				}
			} catch (InterruptedException e) {
				_logger.error("", e);
			}
		}
		_executingBase.removeCommand(command);
	}

}

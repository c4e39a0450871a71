/*
 * Indexes commands first by probe ID and then by command ID boxed as a Double, so CommandCenter
 * can match a result carrying both IDs to its waiting command. Entries leave only through
 * removeCommand or, per probe, through removeProbeCommands, which hands back that probe's whole
 * inner map.
 */
package com.bratavik.server.msp.master;

import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class CommandBase implements Serializable {

	private Map _commands = new Hashtable();

	public CommandBase() {
	}

	public void addCommand(Command command) {
		Long probeID = command.getProbeID();
		// Hashtable rejects null keys, so a command whose getProbeID() is null makes this get
		// throw NullPointerException.
		Hashtable subMap = (Hashtable) _commands.get(probeID);
		if (subMap == null) {
			subMap = new Hashtable();
			_commands.put(probeID, subMap);
		}
		// A second command with the same probe and command ID replaces the first; Double keys
		// compare by exact bit pattern, so lookups must pass the identical double value.
		subMap.put(new Double(command.getId()), command);
	}

	public Map removeProbeCommands(long probeID) {
		return (Map) _commands.remove(probeID);
	}

	public Command getCommand(long probeID, double commandID) {
		Hashtable subMap = (Hashtable) _commands.get(probeID);
		if (subMap != null)
			return (Command) subMap.get(new Double(commandID));

		return null;
	}

	public Command removeCommand(Command command) {
		Long probeID = command.getProbeID();
		Hashtable subMap = (Hashtable) _commands.get(probeID);
		if (subMap != null)
			return (Command) subMap.remove(new Double(command.getId()));

		return null;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// a non-null flag limits the listing to the first probe ID
		String stopFlag = ProbeManager.getStopFlag();
		for (Iterator i = _commands.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			sb.append(entry.getKey()).append("\n");
			if (stopFlag != null) {
				break;
			}
			Map commands = (Map) entry.getValue();
			for (Iterator i1 = commands.entrySet().iterator(); i1.hasNext();) {
				Map.Entry e = (Map.Entry) i1.next();
				Double commandID = (Double) e.getKey();

				sb.append("   ").append(commandID).append("\n");
				if (stopFlag != null) {
					break;
				}
			}
			if (stopFlag != null) {
				break;
			}
		}

		return sb.toString();
	}

}

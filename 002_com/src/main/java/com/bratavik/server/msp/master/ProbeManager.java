package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.ProbeDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The probes connected to this master, one ProbeSpace each, keyed by probe ID. A probe is active
 * while its comet connection is open; the local probe always is.
 */
public class ProbeManager {

	static final Logger _logger = Logger.getLogger(ProbeManager.class.getName());

	public static final ProbeManager INSTANCE = new ProbeManager();

	private static String stateFlag;
	private static String stopFlag;
	private static String remark;

	private Map _spaces = new Hashtable();

	private ProbeManager() {
	}

	/**
	 * Sends the command to the probe it names; a probe that is not connected throws.
	 */
	public void sendCommand(Command command) throws IOException {
		ProbeSpace space = (ProbeSpace) _spaces.get(command.getProbeID());
		if (space == null) {
			throw new IOException("Probe " + command.getProbeID() + " is not connected");
		}
		space.sendCommand(command);
	}

	/**
	 * Sends the command to every connected probe, each from its own thread.
	 */
	public void send2All(Command command) {
		for (Iterator i = getSpaces().iterator(); i.hasNext();) {
			new Thread(new SendCommandTask(this, (ProbeSpace) i.next(), command)).start();
		}
	}

	public boolean isActive(long probeID) {
		return probeID == Probe.LOCAL_PROBE.getId() || _spaces.containsKey(probeID);
	}

	public List getActiveProbes() {
		List probes = new ArrayList();
		for (Iterator i = getSpaces().iterator(); i.hasNext();) {
			probes.add(((ProbeSpace) i.next()).getProbe());
		}
		return probes;
	}

	/**
	 * The registered probes, each marked active or not.
	 */
	public List getAllProbes() {
		List probes = ProbeDao.getInstance().getAllProbes();
		for (Iterator i = probes.iterator(); i.hasNext();) {
			Probe probe = (Probe) i.next();
			probe.setActive(isActive(probe.getId()));
		}
		return probes;
	}

	/**
	 * Echoes every probe; one that fails three checks in a row is dropped.
	 */
	public void checkProbes() {
		for (Iterator i = getSpaces().iterator(); i.hasNext();) {
			ProbeSpace space = (ProbeSpace) i.next();
			try {
				space.echo();
				space.resetLife();
			} catch (IOException e) {
				space.decreaseLife();
				if (space.isDead()) {
					removeProbe(space);
				}
			}
		}
	}

	/**
	 * A probe connecting again replaces its earlier connection.
	 */
	void addProbe(ProbeSpace space) {
		space.getProbe().setActive(true);
		ProbeSpace old = (ProbeSpace) _spaces.put(space.getProbe().getId(), space);
		if (old != null) {
			old.close();
		}
		_logger.info("Probe connected: " + space);
	}

	/**
	 * Removes the space only if it is still the probe's current one.
	 */
	void removeProbe(ProbeSpace space) {
		if (_spaces.remove(space.getProbe().getId(), space)) {
			space.getProbe().setActive(false);
			_logger.info("Probe disconnected: " + space);
		}
		space.close();
	}

	ProbeSpace getProbeSpace(long probeID) {
		return (ProbeSpace) _spaces.get(probeID);
	}

	private List getSpaces() {
		return new ArrayList(_spaces.values());
	}

	public static String getStateFlag() {
		return stateFlag;
	}

	public static void setStateFlag(String flag) {
		stateFlag = flag;
	}

	public static String getStopFlag() {
		return stopFlag;
	}

	public static String getRemark() {
		return remark;
	}
}

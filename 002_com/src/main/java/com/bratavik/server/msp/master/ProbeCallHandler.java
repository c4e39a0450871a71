package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.msp.LocalAction;
import com.bratavik.server.msp.Result;
import com.bratavik.server.performance.GroupProcessor;
import com.bratavik.server.performance.TimebucketReader;

import java.sql.SQLException;

/**
 * What the master runs for the calls of its probes (ProbeAction, ProbeMSP): the answers to its
 * commands and a probe's logout here, its changes to monitors, traps and mail on the master's own
 * store through LocalAction.
 */
public class ProbeCallHandler extends LocalAction {

	public void response(Result result) {
		CommandCenter.INSTANCE.responsed(result);
	}

	public void probeLogout(Probe probe) {
		ProbeSpace space = ProbeManager.INSTANCE.getProbeSpace(probe.getId());
		if (space != null) {
			ProbeManager.INSTANCE.removeProbe(space);
		}
	}

	public Group getGroupById(long id) throws SQLException {
		return GroupProcessor.getGroupById(id);
	}

	public Timebucket getTimebucketById(long id) {
		return TimebucketReader.getTimebucketById(id);
	}
}

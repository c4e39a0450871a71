package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.dialog.DeleteTrapsDialog;
import com.fenbetix.app.mibbrowser.dialog.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.dialog.TrapRecordStore;
import com.fenbetix.protocol.snmp.SnmpV1Trap;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 2: received traps are stored in the trap database, found again by time and deleted. */
class TrapHistoryTest {

	static List<ReceivedTrap> stored() {
		List<ReceivedTrap> traps = new ArrayList<>();
		TrapRecordStore.importDataToTrapTable((trap, time) -> traps.add(trap), 0, Long.MAX_VALUE);
		return traps;
	}

	/** Database / Import Historical Traps, last 4 hours. */
	static void importLastHours() throws Exception {
		Traps.menu("Database", "Import Historical Traps");
		TimeRangeDialog dialog = Traps.window(TimeRangeDialog.class);
		Gui.onEdt(() -> dialog.actionPerformed(new ActionEvent(dialog, 0, "ok")));
	}

	@Test
	void storesSearchesAndDeletesTraps() throws Exception {
		Traps.settings("", 162, "", true);
		TrapRecordStore.deleteTrapsRecordBeforeTime(Long.MAX_VALUE);
		TrapTableModel model = Traps.startReceiver();
		try {
			Traps.send("snmptrap", "-v1 -c public", ".1.3.6.1.4.1.8072.4", "10.9.8.7", "6", "3", "", ".1.3.6.1.2.1.1.5.0", "s", "kept");
			Gui.waitFor(() -> stored().size() == 1, 30000); // one at a time: two saves at once may miss Derby's identity lock
			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.1", ".1.3.6.1.2.1.2.2.1.1.7", "i", "7");
			Gui.waitFor(() -> stored().size() == 2, 30000);
		} finally {
			TrapReceiverManager.stopTrapReceiver();
		}

		importLastHours();
		Gui.waitFor(() -> model.getRowCount() == 2, 30000);
		SnmpV1Trap v1 = null;
		for (Object t : model.getTraps())
			if (((ReceivedTrap) t).getTrap() instanceof SnmpV1Trap)
				v1 = (SnmpV1Trap) ((ReceivedTrap) t).getTrap();
		assertEquals(".1.3.6.1.4.1.8072.4", v1.getEnterprise().toString());
		assertEquals(3, v1.getSpecific());
		assertEquals("10.9.8.7", v1.getIpAddress().toString());
		assertEquals("kept", v1.getVarBind(0).getValue().toString());

		// Delete Historical Traps without a time says so and deletes nothing
		Traps.menu("Database", "Delete Historical Traps");
		DeleteTrapsDialog delete = Traps.window(DeleteTrapsDialog.class);
		SwingUtilities.invokeLater(() -> delete.actionPerformed(new ActionEvent(delete, 0, "OK")));
		assertEquals("Time can't be null", Gui.closeMessage(5000));
		Gui.onEdt(delete::dispose);
		assertEquals(2, stored().size());

		assertTrue(TrapRecordStore.deleteTrapsRecordBeforeTime(System.currentTimeMillis() + 1));
		importLastHours();
		Gui.waitFor(() -> model.getRowCount() == 0, 30000);
		assertTrue(stored().isEmpty());
	}
}

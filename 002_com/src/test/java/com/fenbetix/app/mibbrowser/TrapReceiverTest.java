package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapFilter;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Job 1: traps and informs of every version received and shown in the trap table, with filter and severity. */
class TrapReceiverTest {

	@Test
	void receivesTrapsAndInformsIntoTheTable() throws Exception {
		Traps.settings("", 162, "", false);
		TrapFilterConfig.getInstance().saveBlocks("", ".1.3.6.1.6.3.1.1.5.3");
		TrapRule rule = new TrapRule();
		rule.setName("link up");
		rule.setSeverity(TrapRule.HIGH);
		TrapFilter when = new TrapFilter();
		when.setTrapOID(".1.3.6.1.6.3.1.1.5.4");
		rule.setConditions(when);
		RuleStore.saveRule(rule);
		TrapProcessor.refreshRules();
		TrapTableModel model = Traps.startReceiver();
		// a user added in the receiver's settings has no engine ID (AddV3UserListener)
		TrapReceiverPanel.getTrapdGUI().addV3Params("m4user", "HMAC-SHA-1", "authpass123", SnmpConstants.AES, "privpass123", null);
		try {
			Traps.send("snmptrap", "-v1 -c public", ".1.3.6.1.4.1.8072", "10.1.2.3", "6", "17", "", ".1.3.6.1.2.1.1.5.0", "s", "v1 trap");
			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.1");
			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.3");
			Traps.send("snmpinform", "-v2c -c public -t 2 -r 0", "", ".1.3.6.1.6.3.1.1.5.4", ".1.3.6.1.2.1.2.2.1.1.2", "i", "2");
			Traps.send("snmptrap", "-v3 -u watcher -l noAuthNoPriv -e 0x8000000001020304", "", ".1.3.6.1.6.3.1.1.5.2");
			Traps.send("snmptrap", "-v3 -u m4user -l authPriv -a SHA -A authpass123 -x AES -X privpass123 -e 0x8000000001020305", "",
					".1.3.6.1.6.3.1.1.5.5");
			Gui.waitFor(() -> model.getRowCount() == 5, 30000);
			Map<String, String> rows = new TreeMap<>();
			for (int i = 0; i < model.getRowCount(); i++)
				rows.put(model.getTrap(i).getTrap() instanceof SnmpV1Trap ? "v1 " + model.getValueAt(i, 1)
						: ((SnmpTrap) model.getTrap(i).getTrap()).getSnmpTrapOID().toString(), String.valueOf(model.getValueAt(i, 3)));
			assertEquals("{.1.3.6.1.6.3.1.1.5.1=, .1.3.6.1.6.3.1.1.5.2=, .1.3.6.1.6.3.1.1.5.4=High, .1.3.6.1.6.3.1.1.5.5=, v1 10.1.2.3=}", rows.toString());
		} finally {
			TrapReceiverManager.stopTrapReceiver();
			TrapFilterConfig.getInstance().saveBlocks("", "");
			RuleStore.removeRuleByIDArray(new int[] { rule.getId() });
		}
	}
}

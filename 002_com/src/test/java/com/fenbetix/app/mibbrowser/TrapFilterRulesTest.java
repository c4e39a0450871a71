package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.traprule.RuleActions;
import com.fenbetix.app.mibbrowser.traprule.RuleEditDialog;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapFilter;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.net.DatagramSocket;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules the trap jobs rest on: block lists, rule conditions, and what a bad rule or a taken port gives. */
class TrapFilterRulesTest {
	static final String COLD_START = ".1.3.6.1.6.3.1.1.5.1";
	static final String LINK_DOWN = ".1.3.6.1.6.3.1.1.5.3";

	static ReceivedTrap v2(String ip, String oid, String value) {
		SnmpV2Trap trap = new SnmpV2Trap(0, new SnmpOID(oid));
		trap.addVarBind(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.2.2.1.2.1"), new ByteCodec(value)));
		trap.setIpAddress(ip);
		ReceivedTrap received = new ReceivedTrap(trap);
		received.setIpAddress(ip);
		return received;
	}

	@Test
	void blockListsMatchWholeAddressesAndTrapOids() throws Exception {
		Gui.config();
		TrapFilterConfig.getInstance().saveBlocks("10\\.0\\.0\\..*", "1.3.6.1.6.3.1.1.5.3");
		try {
			assertTrue(TrapProcessor.isTrapBlocked(v2("10.0.0.9", COLD_START, "x")));
			assertFalse(TrapProcessor.isTrapBlocked(v2("110.0.0.9", COLD_START, "x")));
			assertTrue(TrapProcessor.isTrapBlocked(v2("192.168.1.1", LINK_DOWN, "x")), "OIDs are matched with a leading dot");
		} finally {
			TrapFilterConfig.getInstance().saveBlocks("", "");
		}
	}

	@Test
	void ruleConditionsCheckTrapOidKeywordsAndSource() {
		TrapFilter when = new TrapFilter();
		when.setTrapOID(LINK_DOWN);
		when.setVbKeyword("eth0|eth1");
		Vector<String> sources = new Vector<>();
		sources.add("10.1.1.1");
		when.setSourceIPs(sources);
		assertTrue(when.isMet(v2("10.1.1.1", LINK_DOWN, "eth1 is down")));
		assertFalse(when.isMet(v2("10.1.1.2", LINK_DOWN, "eth1 is down")));
		assertFalse(when.isMet(v2("10.1.1.1", COLD_START, "eth1 is down")));
		assertFalse(when.isMet(v2("10.1.1.1", LINK_DOWN, "eth2 is down")));

		// a v1 trap is judged in its v2 form: its generic type gives the trap OID
		SnmpV1Trap v1 = new SnmpV1Trap(".1.3.6.1.4.1.8072");
		v1.setGeneric(2);
		v1.setIpAddress("10.1.1.1");
		v1.addVarBind(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.2.2.1.2.1"), new ByteCodec("eth0 went down")));
		assertTrue(when.isMet(new ReceivedTrap(v1)));
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}

	@Test
	void aMalformedRuleIsRefusedOrPassedOver() throws Exception {
		Traps.settings("", 162, "", false);
		RuleEditDialog[] editor = new RuleEditDialog[1];
		Gui.onEdt(() -> editor[0] = new RuleEditDialog(null, null));
		SwingUtilities.invokeLater(() -> button(editor[0].getContentPane(), "Ok").doClick());
		assertEquals("Name cannot be empty", Gui.closeMessage(5000));
		Gui.onEdt(() -> ((javax.swing.JTextField) findNamed(editor[0].getContentPane(), "ruleName")).setText("no conditions"));
		SwingUtilities.invokeLater(() -> button(editor[0].getContentPane(), "Ok").doClick());
		assertEquals("Conditions must not be all empty", Gui.closeMessage(5000));
		Gui.onEdt(editor[0]::dispose);
		assertEquals(null, editor[0].getRule());

		// a stored rule without conditions is passed over and the trap is shown as it is
		TrapRule broken = new TrapRule();
		broken.setName("broken");
		broken.setSeverity(TrapRule.HIGH);
		RuleStore.saveRule(broken);
		TrapProcessor.refreshRules();
		TrapTableModel model = Traps.startReceiver();
		try {
			Traps.send("snmptrap", "-v2c -c public", "", COLD_START);
			Gui.waitFor(() -> model.getRowCount() == 1, 30000);
			assertEquals("", model.getValueAt(0, 3));
		} finally {
			TrapReceiverManager.stopTrapReceiver();
			RuleStore.removeRuleByIDArray(new int[] { broken.getId() });
			TrapProcessor.refreshRules();
		}
	}

	@Test
	void anEditedRuleKeepsItsSnmpRequest() throws Exception {
		TrapRule rule = new TrapRule();
		rule.setName("with a request");
		TrapFilter when = new TrapFilter();
		when.setTrapOID(LINK_DOWN);
		rule.setConditions(when);
		Constructor<?> operation = Class.forName("com.fenbetix.app.mibbrowser.traprule.TrapOperation").getDeclaredConstructor();
		operation.setAccessible(true);
		Object request = operation.newInstance();
		RuleActions actions = new RuleActions();
		RuleActions.class.getMethod("setOpOnTrap", request.getClass()).invoke(actions, request);
		rule.setActions(actions);
		RuleEditDialog[] editor = new RuleEditDialog[1];
		Gui.onEdt(() -> {
			editor[0] = new RuleEditDialog(null, rule);
			button(editor[0].getContentPane(), "Ok").doClick();
		});
		assertNotNull(editor[0].getRule().getActions(), "the saved rule keeps its actions");
		assertSame(request, editor[0].getRule().getActions().getOpOnTrap());
	}

	static Component findNamed(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container && findNamed((Container) child, name) != null)
				return findNamed((Container) child, name);
		}
		return null;
	}

	@Test
	void aTakenPortGivesTheReceiversMessage() throws Exception {
		Traps.settings("", 162, "", false);
		DatagramSocket taken = new DatagramSocket(Traps.PORT);
		JFrame[] frame = new JFrame[1];
		Gui.onEdt(() -> frame[0] = new JFrame());
		boolean[] bound = { true };
		Thread t = new Thread(() -> bound[0] = new TrapReceiver(AppContext.getConfig(), (source, msg) -> { }, frame[0]).bind());
		try {
			t.start();
			String message = Gui.closeMessage(10000);
			assertTrue(message.startsWith("Cannot bind to port " + Traps.PORT + "."), message);
			assertTrue(message.contains("Address or port already in use"), message);
			t.join(5000);
			assertFalse(bound[0]);
		} finally {
			taken.close();
			Gui.onEdt(frame[0]::dispose);
		}
	}
}

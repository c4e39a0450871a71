package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.traprule.RuleActions;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapFilter;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.PacketListener;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.jupiter.api.Test;

/** Job 3: trap rules and their actions, and the forwarding of received traps. */
class TrapRulesTest {
	static final File SINK = new File("/tmp/smtp-sink/new");

	static TrapRule rule(String name, String trapOID, String keyword, RuleActions actions) {
		TrapRule rule = new TrapRule();
		rule.setName(name);
		TrapFilter when = new TrapFilter();
		when.setTrapOID(trapOID);
		when.setVbKeyword(keyword);
		rule.setConditions(when);
		rule.setActions(actions);
		RuleStore.saveRule(rule);
		TrapProcessor.refreshRules();
		return rule;
	}

	/** The text of the mail in the SMTP sink that names the address, or null. */
	static String mailTo(String address) {
		File[] mails = SINK.listFiles();
		for (int i = 0; mails != null && i < mails.length; i++) {
			try {
				String mail = new String(Files.readAllBytes(mails[i].toPath()), "UTF-8");
				if (mail.contains(address))
					return mail;
			} catch (java.io.IOException e) {
				// a mail still being written
			}
		}
		return null;
	}

	@Test
	void rulesMailAndDropTrapsAndTheRestIsForwarded() throws Exception {
		Traps.settings("", 162, "", false);
		// forwarding is set in the receiver's settings window
		TrapTableModel model = Traps.startReceiver();
		Traps.menu("Tools", "Options");
		SettingsFrame settings = Traps.window(SettingsFrame.class);
		Gui.onEdt(() -> {
			SettingsHolder.getGeneralSettingTab().getForwardIPComponent().setText("127.0.0.1");
			SettingsHolder.getGeneralSettingTab().getForwardPortComponent().setText("16302");
			TrapFilterRulesTest.button(settings.getContentPane(), "OK").doClick();
		});
		assertEquals("127.0.0.1", AppContext.getConfig().getForwardIP());
		Properties smtp = new Properties();
		smtp.setProperty("smtp.server", "127.0.0.1");
		smtp.setProperty("smtp.port", "2525");
		smtp.setProperty("smtp.from", "browser@example.org");
		WatchItemStore.replaceProperties(smtp);
		String address = "ops-" + System.nanoTime() + "@example.org";
		RuleActions mail = new RuleActions();
		mail.setSendEmail(address);
		mail.setIgnoreIt(true);
		File marks = Files.createTempDirectory("trap-command").toFile();
		mail.setCmdAction("touch " + marks + "/from-$ip");
		TrapRule rule = rule("mail link down", ".1.3.6.1.6.3.1.1.5.3", "eth7", mail);

		BlockingQueue<Message> forwarded = new LinkedBlockingQueue<>();
		PacketListener target = new PacketListener(16302, null, 1);
		target.addListener((source, msg) -> forwarded.add(msg));
		Traps.listen(target);
		try {
			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.3", ".1.3.6.1.2.1.2.2.1.1.7", "i", "7",
					".1.3.6.1.2.1.2.2.1.2.7", "s", "eth7");
			Gui.waitFor(() -> mailTo(address) != null, 30000);
			String mailText = mailTo(address);
			assertTrue(mailText.contains("<td>127.0.0.1</td>") && mailText.contains("eth7"), mailText);
			assertEquals(null, forwarded.poll(1, TimeUnit.SECONDS), "a dropped trap is not forwarded");
			assertEquals("[from-127.0.0.1]", java.util.Arrays.toString(marks.list()));

			Traps.send("snmptrap", "-v2c -c public", "", ".1.3.6.1.6.3.1.1.5.4", ".1.3.6.1.2.1.2.2.1.1.7", "i", "7");
			SnmpV1Trap v1 = (SnmpV1Trap) forwarded.poll(10, TimeUnit.SECONDS);
			assertEquals(3, v1.getGeneric());
			assertEquals("7", v1.getVarBind(0).getValue().toString());
			Gui.waitFor(() -> model.getRowCount() == 1, 30000);
			assertEquals(".1.3.6.1.6.3.1.1.5.4", ((SnmpTrap) model.getTrap(0).getTrap()).getSnmpTrapOID().toString());
		} finally {
			TrapReceiverManager.stopTrapReceiver();
			target.close();
			RuleStore.removeRuleByIDArray(new int[] { rule.getId() });
			TrapProcessor.refreshRules();
		}
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.PacketListener;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Trap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Job 4: Tools > Trap Sender sends v1, v2c and v3 (authPriv) traps, received by this program's listener. */
class TrapSenderTest {
	static final int PORT = 16303;

	@Test
	void sendsTrapsOfEveryVersion() throws Exception {
		Gui.config();
		BlockingQueue<Message> received = new LinkedBlockingQueue<>();
		PacketListener listener = new PacketListener(PORT, null, 1);
		listener.addV3Params("m4sender", SnmpConstants.SHA, "authpass123", SnmpConstants.AES, "privpass123",
				ByteCodec.getBytes("0x80001f8880aabbccdd"));
		listener.addListener((source, msg) -> received.add(msg));
		Traps.listen(listener);
		try {
			Gui.browser();
			Gui.menu("Tools", "Trap Sender");
			Gui.waitFor(() -> Devices.dialog("Trap Sender") != null, 5000);
			TrapSenderPanel[] panel = { Devices.find(Devices.dialog("Trap Sender"), TrapSenderPanel.class).get(0) };
			Gui.onEdt(() -> {
				panel[0]._port.setText(String.valueOf(PORT));
				panel[0]._enterpriseText.setText(".1.3.6.1.4.1.8072.9");
				panel[0]._genericBox.setSelectedIndex(6);
				panel[0]._specificText.setText("12");
				panel[0]._model.addRow(new Object[] { ".1.3.6.1.2.1.1.5.0", "sent by m4", "OctetString" });
				TrapFilterRulesTest.button(panel[0], "Send").doClick();
			});
			SnmpV1Trap v1 = (SnmpV1Trap) received.poll(10, TimeUnit.SECONDS);
			assertEquals(".1.3.6.1.4.1.8072.9", v1.getEnterprise().toString());
			assertEquals(12, v1.getSpecific());
			assertEquals("sent by m4", v1.getVarBind(0).getValue().toString());

			Gui.onEdt(() -> {
				panel[0]._typeBox.setSelectedItem("SNMPv2c Trap");
				panel[0]._genericBox.setSelectedIndex(2);
				TrapFilterRulesTest.button(panel[0], "Send").doClick();
			});
			SnmpV2Trap v2 = (SnmpV2Trap) received.poll(10, TimeUnit.SECONDS);
			assertEquals(".1.3.6.1.6.3.1.1.5.3", v2.getSnmpTrapOID().toString());
			assertEquals("sent by m4", v2.getObjects()[0].getValue().toString());

			SnmpV3Params user = new SnmpV3Params("m4sender");
			user.set("m4sender", "0x80001f8880aabbccdd", "SHA", "authpass123", "AES", "privpass123", "auth, priv");
			Gui.onEdt(() -> {
				panel[0]._typeBox.setSelectedItem("SNMPv3 Trap");
				panel[0]._snmpV3TrapProperties = user;
				TrapFilterRulesTest.button(panel[0], "Send").doClick();
			});
			SnmpV2Trap v3 = (SnmpV2Trap) received.poll(10, TimeUnit.SECONDS);
			assertEquals(3, v3.getVersion());
			assertEquals("sent by m4", v3.getObjects()[0].getValue().toString());
		} finally {
			listener.close();
		}
	}
}

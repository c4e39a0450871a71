package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.floatinglicense.FloatingLicenseDialog;
import com.fenbetix.app.mibbrowser.floatinglicense.LicenseDialogListener;
import com.fenbetix.app.mibbrowser.floatinglicense.LicenseRequestMode;
import com.fenbetix.util.Log;
import com.fenbetix.util.license.KeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: licence request, apply and revoke from the Help menu's actions, and the floating-licence request. */
class LicenceTest {

	@Test
	void aLicenceFileThatIsNotGenuineIsRefusedAndTheEditionStaysDemo(@TempDir Path dir) throws Exception {
		Path config = Gui.config();
		String b64 = Base64.getEncoder().encodeToString("not a key".getBytes());
		Path forged = Files.writeString(dir.resolve("forged.lic"), "hostname=" + InetAddress.getLocalHost().getHostName()
				+ "\nuser=" + System.getProperty("user.name") + "\n" + KeyUtils.DELIMITER_STR + "\n" + b64 + "\n"
				+ KeyUtils.DELIMITER_STR + "\n" + b64 + "\n");
		SwingUtilities.invokeLater(() -> new LicenseManager().actionPerformed(null));
		JFileChooser[] chooser = new JFileChooser[1];
		Gui.waitFor(() -> (chooser[0] = TableViewTest.fileChooser()) != null, 5000);
		Gui.onEdt(() -> {
			chooser[0].setSelectedFile(forged.toFile());
			chooser[0].approveSelection();
		});
		assertEquals("Invalid license file.", Gui.closeMessage(5000));
		assertFalse(config.resolve(LicenseManager.LICENSE_FILE).toFile().exists());
		assertFalse(Features.isFullVersion());
		assertTrue(Features.isDemo() && Features.isRestricted());
		assertFalse(SnmpAction.checkFirst(null, false));

		// a licence file put in place while the trap daemon waits is read at its next check, and refused
		Path installed = Files.copy(forged, config.resolve(LicenseManager.LICENSE_FILE));
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Log.setAllOutputStreams(new PrintStream(log, true));
		assertFalse(SnmpAction.checkFirst(null, false));
		assertTrue(log.toString().contains("InvalidKeyException"), log.toString());
		Files.delete(installed);
	}

	@Test
	void requestAndRevokeFillThePageTemplates() throws Exception {
		Path config = Gui.config();
		LicenseWriter.doIt();
		String page = Gui.read(config.resolve("license.html").toFile());
		assertTrue(page.contains(InetAddress.getLocalHost().getHostName().split("\\.")[0]), page);
		assertTrue(page.contains(System.getProperty("os.name")) && !page.contains("#COMPUTER#"), page);

		SwingUtilities.invokeLater(LicenseRevoker::doIt);
		assertEquals("Are you sure to revoke this license?", Gui.answerMessage(JOptionPane.YES_OPTION, 5000));
		File revoke = config.resolve("revoke.html").toFile();
		Gui.waitFor(revoke::exists, 5000);
		assertFalse(Gui.read(revoke).contains("#ID#"));
	}

	@Test
	void theFloatingLicenceServerRefusesTheRequest() throws Exception {
		Path config = Gui.config();
		SwingUtilities.invokeLater(() -> new LicenseDialogListener(LicenseRequestMode.REQUEST_TEMP_LICENSE).actionPerformed(null));
		FloatingLicenseDialog[] dialog = new FloatingLicenseDialog[1];
		Gui.waitFor(() -> (dialog[0] = SnmpOperationsTest.showing(FloatingLicenseDialog.class)) != null, 5000);
		Gui.onEdt(() -> {
			JButton ok = new JButton("Ok");
			ok.addActionListener(dialog[0]);
			setText(dialog[0], "127.0.0.1", "8473");
			SwingUtilities.invokeLater(ok::doClick);
		});
		assertEquals("No more license can be assign", Gui.closeMessage(10000));
		assertEquals(0, com.fenbetix.app.mibbrowser.floatinglicense.LicenseManager.getExpireTime());
		Gui.waitFor(() -> config.resolve("floatinglicense.properties").toFile().exists(), 5000);

		com.fenbetix.app.mibbrowser.floatinglicense.LicenseManager.setServerPort("1");
		SwingUtilities.invokeLater(() -> com.fenbetix.app.mibbrowser.floatinglicense.LicenseManager
				.requestLicense(LicenseRequestMode.REQUEST_LONG_TERM_LICENSE));
		assertEquals("Server no response", Gui.closeMessage(10000));
	}

	/** Types the server address into the dialog's two fields (server IP first). */
	private static void setText(java.awt.Container c, String ip, String port) {
		java.util.List<javax.swing.JTextField> fields = new java.util.ArrayList<>();
		collect(c, fields);
		fields.get(0).setText(ip);
		fields.get(1).setText(port);
	}

	private static void collect(java.awt.Container c, java.util.List<javax.swing.JTextField> fields) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JTextField)
				fields.add((javax.swing.JTextField) child);
			else if (child instanceof java.awt.Container)
				collect((java.awt.Container) child, fields);
		}
	}
}

package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.dialog.MibBrowserLauncher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Job 6: the browser opened as a dialog by another window (MibDialog) and as a panel (MibBrowserLauncher). */
class BrowserDialogTest {

	@Test
	void theBrowserDialogReturnsTheChosenOid() throws Exception {
		Gui.config();
		JFrame owner = new JFrame("owner");
		com.fenbetix.dialog.MibDialog dialog = new com.fenbetix.dialog.MibDialog();
		Thread opener = new Thread(() -> dialog.open(owner));
		opener.start();
		Gui.waitFor(() -> AppContext.getDialog() != null && AppContext.getDialog().isShowing(), 10000);
		assertTrue(AppContext.isDialog());
		assertEquals(owner, AppContext.getFrame());
		Gui.onEdt(() -> {
			((JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setText(".1.3.6.1.4.1.2021.10.1.3.1");
			click(AppContext.getDialog(), "Ok");
		});
		opener.join(5000);
		assertTrue(dialog.isOK());
		assertEquals(".1.3.6.1.4.1.2021.10.1.3.1", dialog.getOID());
		assertFalse(AppContext.isDialog());

		JPanel panel = MibBrowserLauncher.getInstance().open(false, true, "127.0.0.1", "161", null, ".1.3.6.1.2.1.1.5.0", null);
		assertTrue(panel.getComponentCount() > 0);
		assertEquals(".1.3.6.1.2.1.1.5.0", MibComboBars.getOID());
		assertEquals("127.0.0.1", AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo())[0].getIpAddress());
		for (Window w : Window.getWindows())
			assertFalse(w instanceof JDialog && w.isShowing() && w.getOwner() == MibBrowserLauncher.EMPTY_FRAME);
	}

	private static boolean click(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				((JButton) child).doClick();
				return true;
			}
			if (child instanceof Container && click((Container) child, text))
				return true;
		}
		return false;
	}
}

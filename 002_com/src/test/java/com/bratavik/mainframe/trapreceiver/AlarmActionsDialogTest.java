package com.bratavik.mainframe.trapreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.ComputerAction;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.SoundAction;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Screens;
import com.fenbetix.util.MessageContext;

/** The actions and severity dialogs of events and monitors. Needs a display (DISPLAY=:99). */
class AlarmActionsDialogTest
{
	@Test
	void monitorActionsKeepTheSidesAndWhatTheDialogDoesNotEdit() throws Exception
	{
		AlarmActions in = new AlarmActions();
		in.setCommandAction(new CommandAction("restart.sh", true));
		in.setSoundAction(new SoundAction(false, "rearm.mp3"));
		in.setComputerAction(new ComputerAction(ComputerAction.REBOOT, "7", true));
		String[] xml = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			AlarmActionsDialog monitor = new AlarmActionsDialog((java.awt.Frame) null, "t", false, in, false, 0L);
			monitor.getRootPane().getDefaultButton().doClick();
			assertTrue(monitor.isOK());
			xml[0] = monitor.getAlarmActions().toXML();

			// A trap event has no rearm: its dialog drops the rearm side.
			AlarmActionsDialog event = new AlarmActionsDialog((java.awt.Frame) null, "t", false, in, true, 0L);
			event.getRootPane().getDefaultButton().doClick();
			xml[1] = event.getAlarmActions().toXML();
		});
		AlarmActions monitor = AlarmActions.fromXML(xml[0], null);
		assertEquals("restart.sh", monitor.getCommandAction(true).getCommand());
		assertEquals("rearm.mp3", monitor.getSoundAction(false).getFile());
		assertEquals("7", monitor.getComputerAction(true).getRemoteHostID());
		AlarmActions event = AlarmActions.fromXML(xml[1], null);
		assertEquals("restart.sh", event.getCommandAction(true).getCommand());
		assertNull(event.getSoundAction(false));
	}

	@Test
	void aTickedActionWithoutItsValueKeepsTheDialogOpen() throws Exception
	{
		List<String> messages = new ArrayList<>();
		Timer closer = closeMessagesLater(messages);
		SwingUtilities.invokeAndWait(() -> {
			AlarmActionsDialog dialog = new AlarmActionsDialog((java.awt.Frame) null, "t", false, null, false, 0L);
			Screens.button(dialog, AlarmActionsDialog.getLocalizedText("AlarmActionsDialog_command")).setSelected(true);
			dialog.getRootPane().getDefaultButton().doClick();
			assertFalse(dialog.isOK());
			assertTrue(dialog.isDisplayable());
			dialog.dispose();
		});
		closer.stop();
		assertEquals(Arrays.asList(AlarmActionsDialog.getLocalizedText("AlarmActionsDialog_msg_noCommand")), messages);
	}

	@Test
	void severityByVarbindIsReadFromTheTrapAsTheDialogConfiguredIt() throws Exception
	{
		TrapEventObject event = new TrapEventObject();
		SwingUtilities.invokeAndWait(() -> {
			SeverityDialog dialog = new SeverityDialog(null, false, null, (short) 1);
			List<JTextField> fields = Screens.all(dialog, JTextField.class);
			// fields: the spinner's editor, then normal, warning, minor, major, critical
			fields.get(3).setText("degraded");
			fields.get(5).setText("down");
			((javax.swing.JSpinner) fields.get(0).getParent().getParent()).setValue(2);
			dialog.getRootPane().getDefaultButton().doClick();
			assertTrue(dialog.getFlag());
			// stored as EventDialog stores it: the varbind number plus 10
			event.setSeverity((short) (dialog.getVarbind() + 10));
			event.setSeverityConfig(dialog.getServerityConfig());
		});
		assertEquals("$:$:degraded:$:down", event.getSeverityConfig());
		assertEquals(4, event.getSeverity(trap("ifIndex 3", "Link Down")));
		assertEquals(2, event.getSeverity(trap("ifIndex 3", "link degraded")));
		assertEquals(0, event.getSeverity(trap("ifIndex 3", "up")));
		assertEquals(0, event.getSeverity(trap("down")));
	}

	@Test
	void closingTheEnterpriseWindowUndoesItsEventEditsAsCancelDoes() throws Exception
	{
		EnterpriseObject enterprise = new EnterpriseObject();
		enterprise.setEvents(new Object[] { new TrapEventObject() });
		// answers Yes to the delete's confirmation
		Timer yes = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? Screens.find(w, JOptionPane.class) : null;
				if (pane != null) {
					pane.setValue(JOptionPane.YES_OPTION);
				}
			}
		});
		yes.start();
		SwingUtilities.invokeAndWait(() -> {
			EnterpriseDialog dialog = new EnterpriseDialog((java.awt.Dialog) null, false, enterprise, "t", null);
			Screens.find(dialog, JList.class).setSelectedIndex(0);
			Screens.button(dialog, ICommonBundle.DELETE).doClick();
			assertEquals(0, enterprise.getEvents().length);
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		yes.stop();
		assertEquals(1, enterprise.getEvents().length);
	}

	private static TrapObject trap(String... values)
	{
		List<MessageContext> varbinds = new ArrayList<>();
		for (String v : values) {
			MessageContext c = new MessageContext();
			c.setVarbindValue(v);
			varbinds.add(c);
		}
		TrapObject trap = new TrapObject();
		trap.setVarbinds(varbinds);
		return trap;
	}

	/** Closes each message box that opens and records its message. */
	private static Timer closeMessagesLater(List<String> messages)
	{
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					messages.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
					w.dispose();
				}
			}
		});
		timer.start();
		return timer;
	}
}

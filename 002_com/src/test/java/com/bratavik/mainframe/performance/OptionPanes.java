package com.bratavik.mainframe.performance;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.bratavik.mainframe.Screens;

/** Runs screen code on the event thread, closing each message it shows and keeping its text. Needs DISPLAY=:99. */
public final class OptionPanes
{
	private OptionPanes()
	{
	}

	public static List<String> closing(Runnable r) throws Exception
	{
		List<String> messages = new CopyOnWriteArrayList<>();
		Timer timer = new Timer(20, e -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? Screens.find(w, JOptionPane.class) : null;
				if (pane != null) {
					messages.add(String.valueOf(pane.getMessage()));
					w.dispose();
				}
			}
		});
		timer.start();
		try {
			SwingUtilities.invokeAndWait(r);
		} finally {
			timer.stop();
		}
		return messages;
	}
}

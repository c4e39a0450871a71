package com.bratavik.mainframe.performance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Drives the client's screens as a user does, on the event thread: each dialog that opens is handed
 * to the next step; a message is kept as its text and closed, unless the next step answers it; a
 * progress window is no step.
 * Needs DISPLAY=:99.
 */
final class Screens
{
	/** a step that answers a message (JOptionPane) */
	interface Answer extends Consumer<JDialog>
	{
	}

	private Screens()
	{
	}

	/** runs r on the event thread and the steps on the dialogs it opens; returns the messages shown */
	@SafeVarargs
	static List<String> run(Runnable r, Consumer<JDialog>... steps) throws Exception
	{
		List<String> messages = new CopyOnWriteArrayList<>();
		ArrayDeque<Consumer<JDialog>> left = new ArrayDeque<>(List.of(steps));
		Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		SwingUtilities.invokeAndWait(() -> seen.addAll(List.of(Window.getWindows())));
		Timer timer = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing() || find((JDialog) w, JProgressBar.class, 0) != null
						|| !seen.add(w)) {
					continue;
				}
				JDialog dialog = (JDialog) w;
				JOptionPane pane = find(dialog, JOptionPane.class, 0);
				Consumer<JDialog> step = left.peek();
				if (pane != null) {
					messages.add(text(pane.getMessage()));
					if (!(step instanceof Answer)) {
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.CLOSED_OPTION));
						continue;
					}
				} else if (step == null || step instanceof Answer) {
					messages.add("unexpected window: " + dialog.getTitle());
					SwingUtilities.invokeLater(dialog::dispose);
					continue;
				}
				left.poll();
				SwingUtilities.invokeLater(() -> {
					try {
						step.accept(dialog);
					} catch (RuntimeException | Error failed) {
						messages.add("step failed: " + failed);
						dialog.dispose();
					}
				});
			}
		});
		CountDownLatch done = new CountDownLatch(1);
		timer.start();
		SwingUtilities.invokeLater(() -> {
			try {
				r.run();
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				List<String> open = new ArrayList<>();
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && !seen.contains(w)) {
						open.add(w.getClass().getSimpleName());
					}
				}
				throw new AssertionError("still open: " + open + "; messages: " + messages);
			}
		} finally {
			timer.stop();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && !seen.contains(w)) {
						w.dispose();
					}
				}
			});
		}
		assertTrue(left.isEmpty(), left.size() + " steps not taken; messages: " + messages);
		return messages;
	}

	/** answers a message with the option of that index (a confirmation) */
	static Answer answer(int option)
	{
		return d -> {
			JOptionPane pane = find(d, JOptionPane.class, 0);
			pane.setValue(pane.getOptions() == null ? Integer.valueOf(option) : pane.getOptions()[option]);
		};
	}

	/** answers an input message with that text */
	static Answer input(String text)
	{
		return d -> {
			JOptionPane pane = find(d, JOptionPane.class, 0);
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		};
	}

	/** a message's text; of a component, the plain text of its first text pane */
	static String text(Object message)
	{
		if (!(message instanceof Container)) {
			return String.valueOf(message);
		}
		JTextComponent pane = find((Container) message, JTextComponent.class, 0);
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
		} catch (javax.swing.text.BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the field of that type that follows the label with that text */
	static <T> T field(Container c, String label, Class<T> type)
	{
		boolean labelSeen = false;
		for (Component child : all(c, Component.class)) {
			if (child instanceof JLabel && label.equals(((JLabel) child).getText())) {
				labelSeen = true;
			} else if (labelSeen && type.isInstance(child)) {
				return type.cast(child);
			}
		}
		throw new AssertionError("no field " + label);
	}

	/** types the text into the text field that follows the label */
	static void type(Container c, String label, String text)
	{
		field(c, label, JTextComponent.class).setText(text);
	}

	/** the index-th component of that type, depth first */
	static <T> T find(Container c, Class<T> type, int index)
	{
		List<T> all = all(c, type);
		return index < all.size() ? all.get(index) : null;
	}

	static <T> List<T> all(Container c, Class<T> type)
	{
		return com.bratavik.mainframe.Screens.all(c, type);
	}

	/** clicks the first button with that text */
	static void click(Container c, String text)
	{
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				b.doClick(0);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** a double click of the left button in the middle of that area of c */
	static void doubleClick(JComponent c, java.awt.Rectangle area)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				(int) area.getCenterX(), (int) area.getCenterY(), 2, false, MouseEvent.BUTTON1));
	}
}

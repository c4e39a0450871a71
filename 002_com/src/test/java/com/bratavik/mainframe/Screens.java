package com.bratavik.mainframe;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the client tests share: a server started as the README starts it (ServerMain, the client's
 * RPC on 9503), and the look-ups that find and answer the client's windows and messages.
 */
public class Screens
{
	/** starts ServerMain with the given home and waits for its RPC port at the address it binds */
	public static Process startServer(String home, String address, String log) throws Exception
	{
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Dapp.home=" + new File(home).getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
				"com.bratavik.server.ServerMain").redirectErrorStream(true).redirectOutput(new File("target/" + log))
				.start();
		for (int i = 0; i < 240; i++) {
			try (Socket s = new Socket(address, 9503)) {
				return server;
			} catch (Exception e) {
				assertTrue(server.isAlive(), "the server stopped, see target/" + log);
				Thread.sleep(500);
			}
		}
		stop(server);
		throw new IllegalStateException("no RPC on 9503");
	}

	public static void stop(Process process) throws Exception
	{
		if (process != null) {
			process.destroy();
			process.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/** the first showing window that matches, waiting for it up to a minute */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T window(Class<T> type, Predicate<T> match) throws Exception
	{
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w) && match.test((T) w)) {
					return (T) w;
				}
			}
			Thread.sleep(100);
		}
		fail("no " + type.getSimpleName() + " showed");
		return null;
	}

	public static <T extends Window> T window(Class<T> type) throws Exception
	{
		return window(type, w -> true);
	}

	/**
	 * Waits for a message of the client (an option pane), answers it with option (the index of the
	 * pane's own options where it has them) and, for an input dialog, input; returns the message's
	 * text.
	 */
	public static String answer(int option, Object input) throws Exception
	{
		Window dialog = window(Window.class, w -> !all(w, JOptionPane.class).isEmpty());
		JOptionPane pane = all(dialog, JOptionPane.class).get(0);
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(() -> {
			if (input != null) {
				pane.setInputValue(input);
			}
			pane.setValue(pane.getOptions() == null ? (Object) option : pane.getOptions()[option]);
		});
		// lets the code after the message run
		SwingUtilities.invokeAndWait(() -> {
		});
		return message;
	}

	public static String answer() throws Exception
	{
		return answer(JOptionPane.OK_OPTION, null);
	}

	/** the components of a type inside a container, in the order of the component tree */
	public static <T> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** the first component of a type inside a container, null when there is none */
	public static <T> T find(Container container, Class<T> type)
	{
		List<T> found = all(container, type);
		return found.isEmpty() ? null : found.get(0);
	}

	public static AbstractButton button(Container container, String text)
	{
		for (AbstractButton b : all(container, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** clicks on the event thread without waiting: the click may open a modal window */
	public static void click(Container container, String text)
	{
		AbstractButton b = button(container, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** waits until the window has closed */
	public static void closed(Window w) throws Exception
	{
		for (int i = 0; i < 600 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(!w.isShowing(), w.getName() + " stayed open");
	}
}

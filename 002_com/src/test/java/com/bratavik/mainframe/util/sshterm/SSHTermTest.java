package com.bratavik.mainframe.util.sshterm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;

/**
 * The terminal against this machine's sshd on 127.0.0.1:2200 (.ci/hosts/sshd-term.sh). Needs DISPLAY=:99.
 */
class SSHTermTest
{
	private SSHTerm _term;

	@BeforeAll
	static void acceptHostKeys()
	{
		// the user would answer the host key question with yes
		JSch.setConfig("StrictHostKeyChecking", "no");
	}

	@AfterEach
	void close()
	{
		if (_term != null) {
			_term.close();
		}
	}

	private void type(String text)
	{
		for (char c : text.toCharArray()) {
			_term.keyTyped(new KeyEvent(_term, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, c));
		}
	}

	private String waitFor(String text) throws InterruptedException
	{
		for (int i = 0; i < 100 && !_term.getScreenText().contains(text); i++) {
			Thread.sleep(100);
		}
		return _term.getScreenText();
	}

	@Test
	void typedCommandRunsInTheRemoteShell() throws Exception
	{
		_term = new SSHTerm("127.0.0.1", 2200, "sshterm", "sshterm123");
		assertTrue(_term.isConnected());
		waitFor("$ ");
		type("echo ssh-$((40+2))\n");
		assertTrue(waitFor("\nssh-42\n").contains("\nssh-42\n"), _term.getScreenText());
	}

	@Test
	void shellControlsClearTheScreenAndScrollIt() throws Exception
	{
		_term = new SSHTerm("127.0.0.1", 2200, "sshterm", "sshterm123");
		waitFor("$ ");
		type("printf 'abc\\033[2J\\033[Hxyz\\033[1;10Hq\\n'\n");
		String screen = waitFor("xyz      q");
		assertTrue(screen.startsWith("xyz      q\n"), screen);
		type("clear; seq 1 40\n");
		screen = waitFor("\n40\n");
		String[] lines = screen.split("\n", -1);
		assertEquals("40", lines[22], screen);
		assertEquals("18", lines[0], "the first lines scrolled off the top");
	}

	@Test
	void wrongPasswordIsRefusedOnceTheSecondPromptIsCancelled()
	{
		// JSch asks again after the first password fails; the user cancels that prompt
		Timer cancel = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
		});
		cancel.start();
		try {
			JSchException e = assertThrows(JSchException.class,
					() -> new SSHTerm("127.0.0.1", 2200, "sshterm", "wrong"));
			assertTrue(e.getMessage().contains("Auth"), e.getMessage());
		} finally {
			cancel.stop();
		}
	}
}

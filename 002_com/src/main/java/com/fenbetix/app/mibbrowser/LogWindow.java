package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileUtil2;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A window showing the program's log: the log file written so far, then each new line.
 */
public class LogWindow implements Runnable {
	private static final List _handlers = new ArrayList();
	private static File _logFile;
	private final Frame _owner;

	public LogWindow(Frame owner) {
		_owner = owner;
	}

	/**
	 * Sends all log output to fileName in the log directory (and on to the console too when
	 * toConsole), and to every open log window.
	 */
	public static void setupLogger(String fileName, boolean toConsole) {
		try {
			File dir = new File(MibBrowserUtil.getLogDirectory());
			dir.mkdirs();
			_logFile = new File(dir, fileName);
			Log.setAllOutputStreams(new PrintStream(new LogStream(new FileOutputStream(_logFile, true), toConsole), true));
		} catch (IOException e) {
			Log.error(e);
		}
	}

	public void run() {
		final JDialog dialog = new JDialog(_owner, MibBrowserUtil.getString("Log Window"), false);
		final JTextArea area = new JTextArea();
		area.setEditable(false);
		if (_logFile != null && _logFile.exists()) {
			String text = FileUtil2.readFile(_logFile.getPath());
			if (text != null)
				area.setText(text);
		}
		final MessageHandler handler = new TextAreaMessageHandler(area);
		synchronized (_handlers) {
			_handlers.add(handler);
		}
		JButton clear = new JButton(MibBrowserUtil.getString("Clear"));
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				area.setText("");
			}
		});
		JButton close = new JButton(MibBrowserUtil.getString("Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				synchronized (_handlers) {
					_handlers.remove(handler);
				}
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(clear);
		buttons.add(close);
		dialog.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSize(700, 450);
		SwingUtils.centerOnFrame(_owner, dialog);
		dialog.setVisible(true);
	}

	/** Writes to the log file (and the console) and hands each finished line to the log windows. */
	static class LogStream extends OutputStream {
		private final OutputStream _file;
		private final boolean _toConsole;
		private final ByteArrayOutputStream _line = new ByteArrayOutputStream();

		LogStream(OutputStream file, boolean toConsole) {
			_file = file;
			_toConsole = toConsole;
		}

		public synchronized void write(int b) throws IOException {
			_file.write(b);
			if (_toConsole)
				System.out.write(b);
			if (b != '\n') {
				_line.write(b);
				return;
			}
			final String line = _line.toString().trim();
			_line.reset();
			final Object[] handlers;
			synchronized (_handlers) {
				handlers = _handlers.toArray();
			}
			if (handlers.length > 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < handlers.length; i++)
							((MessageHandler) handlers[i]).handle(line);
					}
				});
			}
		}

		public void flush() throws IOException {
			_file.flush();
			if (_toConsole)
				System.out.flush();
		}
	}
}

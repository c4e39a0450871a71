package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The MIB browser's start and shared state: the frame (or the dialog when the browser is opened
 * by another window), the configuration and the status bar.
 */
public class AppContext {
	public static final boolean IS_MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	public static final boolean IS_JDK16 = !System.getProperty("java.specification.version", "1.5").startsWith("1.")
			|| System.getProperty("java.specification.version").compareTo("1.6") >= 0;
	public static final String TITLE = "MIB Browser";

	private static JFrame _frame;
	private static JDialog _dialog;
	private static boolean _isDialog;
	private static TrapConfig _config;
	private static AppContext _instance;
	private static String _address;
	private static String _port;
	private static String _community;
	private static String _oid = CommandLineOptions.getOID();

	JLabel _statusbar = new JLabel(" ");
	private StatusPanel _statusPanel;

	/** Loads the translated strings before any window is built. */
	public static void init() {
		MibBrowserUtil.loadResources();
	}

	public static Frame getFrame() {
		if (_isDialog && _dialog != null && _dialog.getOwner() instanceof Frame)
			return (Frame) _dialog.getOwner();
		return _frame;
	}

	public static JDialog getDialog() {
		return _dialog;
	}

	public static boolean isDialog() {
		return _isDialog;
	}

	public static TrapConfig getConfig() {
		return _config;
	}

	public static void loadConfig() {
		String dir = MibBrowserUtil.getConfigDirectory();
		// a new config directory starts with the application's own settings
		new File(dir).mkdirs();
		MibBrowserUtil.resetConfigFile(dir, "mibbrowser.xml", false);
		MibBrowserUtil.resetConfigFile(dir, "trapd.xml", false);
		_config = new TrapConfig(dir + File.separator + "mibbrowser.xml");
		Log.setLevel(_config.getLoggingLevel());
		_config.getDefaultAgentProperties();
		AgentConfig agents = AgentConfig.getInstance();
		if (agents != null) {
			agents.loadAgents(agents.getRootElement());
			agents.loadGroups(agents.getRootElement());
		}
	}

	/** Stores the MIB files loaded now in the configuration and writes it. */
	public static void saveConfig() {
		if (_config == null)
			return;
		String[] mibs = MibLoadManager.getMibs();
		_config.removeOthers(true);
		for (int i = 0; i < mibs.length; i++)
			_config.addMib(mibs[i]);
		_config.save();
	}

	/**
	 * Asks for MIB files, starting in the mibs folder of the application; returns the chosen file
	 * names, or null when none was chosen.
	 */
	public static String[] loadMib() {
		File dir = new File(MibBrowserUtil.getAppHomeDirectory(), "mibs");
		File[] files = null;
		if (IS_MAC) {
			FileDialog fd = FileChooserUtil.createFileChooser(getFrame(), false);
			fd.setDirectory(dir.getPath());
			fd.setVisible(true);
			files = FileChooserUtil.getSelectedFiles(fd);
		} else {
			JFileChooser chooser = FileChooserUtil.createJFileChooser();
			chooser.setCurrentDirectory(dir);
			chooser.setMultiSelectionEnabled(true);
			chooser.setDialogTitle(MibBrowserUtil.getString("Load MIBs"));
			if (chooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION)
				files = chooser.getSelectedFiles();
		}
		if (files == null || files.length == 0)
			return null;
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getAbsolutePath();
		return names;
	}

	public static void setStatusMessage(String message) {
		if (_instance == null)
			return;
		_instance._statusbar.setText(message == null || message.length() == 0 ? " " : message);
		if (message != null && message.length() > 0)
			new StatusClearer(_instance._statusPanel).start();
	}

	public static String getCommunity() {
		return _community;
	}

	public static String getOID() {
		return _oid;
	}

	public static String getAddress() {
		return _address;
	}

	public static String getPort() {
		return _port;
	}

	/** The help menu, with the licence items, belongs to the browser's own window. */
	public static boolean hasHelpMenu() {
		return !_isDialog;
	}

	public static boolean isPaidProf() {
		return BuildFlags.IS_PROF;
	}

	/**
	 * Closes the browser: a dialog is disposed after its operations are stopped, the browser's own
	 * window saves the configuration and ends the program.
	 */
	public static void exit() {
		if (_isDialog) {
			if (_dialog != null)
				_dialog.dispose();
			_isDialog = false;
			return;
		}
		saveConfig();
		System.exit(0);
	}
}

package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.dialog.MibBrowserLauncher;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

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

	public static void main(String[] args) {
		if (args.length > 0) {
			if (!CommandLineOptions.getOptions(args))
				System.exit(1);
			if (CommandLineOptions.getHost().length() > 0)
				_community = CommandLineOptions.getCommunity();
			_oid = CommandLineOptions.getOID();
		}
		init();
		loadConfig();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				openFrame();
			}
		});
	}

	/** Loads the translated strings before any window is built. */
	public static void init() {
		MibBrowserUtil.loadResources();
	}

	static void openFrame() {
		_isDialog = false;
		_frame = new JFrame(MibBrowserUtil.getString(TITLE));
		_frame.setIconImage(MibBrowserUtil.getImage("browser.png").getImage());
		_frame.setJMenuBar(BrowserMenus.createMenus());
		_frame.setContentPane(createContent(_frame, true));
		_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		_frame.addWindowListener(new ExitWindowListener());
		_frame.setSize(new Dimension(1000, 700));
		SwingUtils.centerOnScreen(_frame);
		_frame.setVisible(true);
		startFromOptions();
	}

	/** Runs what the command line asked for: a session file, the watch tab or an operation. */
	private static void startFromOptions() {
		if (!CommandLineOptions.isOptions())
			return;
		if (CommandLineOptions.getSessionFileName() != null)
			SessionManager.openSession(new File(CommandLineOptions.getSessionFileName()));
		if (CommandLineOptions.isOpenWatchTab())
			BrowserMenus.openWatchTab();
		String action = CommandLineOptions.getAction();
		if (action != null && action.length() > 0)
			AgentPropertiesStore.goAction("gettable".equalsIgnoreCase(action) ? "Table View" : action.toLowerCase());
	}

	/** The toolbar, the MIB tree with the result tabs, and the status bar. */
	static JPanel createContent(Frame owner, boolean isEditableOid) {
		_instance = new AppContext();
		JPanel content = new JPanel(new BorderLayout());
		content.add(MibComboBars.createComboBar(), BorderLayout.NORTH);
		content.add(AgentPropertiesStore.createBrowserPane(owner), BorderLayout.CENTER);
		_instance._statusPanel = new StatusPanel(_instance);
		content.add(_instance._statusPanel, BorderLayout.SOUTH);
		((JTextField) MibComboBars.getOIDCombo().getEditor().getEditorComponent()).setEditable(isEditableOid);
		return content;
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
		AgentPropertiesStore.stopResultTableOperation();
		if (_isDialog) {
			if (_dialog != null)
				_dialog.dispose();
			_isDialog = false;
			return;
		}
		saveConfig();
		System.exit(0);
	}

	/**
	 * Opens the browser as a dialog of owner. The dialog shows buttonPanel at its bottom; okButton
	 * and cancelButton close it. address, port and oid preselect the agent and the OID, title names
	 * the dialog, and hostFile, when given, is the agent list to use.
	 */
	public static void open(AgentProperties agent, Frame owner, boolean isModal, boolean setLocationRelativeTo,
			boolean isEditableOid, JPanel buttonPanel, AbstractButton okButton, AbstractButton cancelButton,
			String address, String port, String title, String oid, boolean resolveAddress, File hostFile) {
		if (hostFile != null) {
			System.setProperty("agent.conf", hostFile.getAbsolutePath());
			AgentConfig.reset();
		}
		if (agent != null) {
			address = agent.getIpAddress();
			port = "" + agent.getPort();
			_community = agent.getReadCommunity();
		}
		_address = address;
		_port = port == null ? "161" : port;
		if (oid != null)
			_oid = oid;
		init();
		if (_config == null)
			loadConfig();
		_isDialog = true;
		_dialog = new JDialog(owner, title == null ? MibBrowserUtil.getString(TITLE) : title, isModal);
		_dialog.setJMenuBar(BrowserMenus.createMenus());
		JPanel content = createContent(owner, isEditableOid);
		if (buttonPanel != null)
			content.add(wrapButtons(buttonPanel), BorderLayout.SOUTH);
		_dialog.setContentPane(content);
		ActionListener close = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		};
		if (okButton != null)
			okButton.addActionListener(close);
		if (cancelButton != null)
			cancelButton.addActionListener(close);
		_dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		_dialog.setSize(new Dimension(900, 650));
		if (setLocationRelativeTo)
			_dialog.setLocationRelativeTo(owner);
		// the panel form of MibBrowserLauncher builds against its hidden frame and is never shown
		if (owner != MibBrowserLauncher.EMPTY_FRAME)
			_dialog.setVisible(true);
	}

	public static void open(Frame owner, boolean isModal, boolean setLocationRelativeTo, boolean isEditableOid,
			JPanel buttonPanel, AbstractButton okButton, AbstractButton cancelButton, String address, String port,
			String title, String oid) {
		open(null, owner, isModal, setLocationRelativeTo, isEditableOid, buttonPanel, okButton, cancelButton,
				address, port, title, oid, true, null);
	}

	public static void open(AgentProperties agent, Frame owner, boolean isModal, boolean setLocationRelativeTo,
			boolean isEditableOid, JPanel buttonPanel, AbstractButton okButton, AbstractButton cancelButton,
			String address, String port, String title, String oid, boolean resolveAddress) {
		open(agent, owner, isModal, setLocationRelativeTo, isEditableOid, buttonPanel, okButton, cancelButton,
				address, port, title, oid, resolveAddress, null);
	}

	/** The caller's buttons go below the status bar. */
	private static JComponent wrapButtons(JPanel buttonPanel) {
		JPanel south = new JPanel(new BorderLayout());
		south.add(_instance._statusPanel, BorderLayout.NORTH);
		south.add(buttonPanel, BorderLayout.SOUTH);
		return south;
	}
}

package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.NodeTree;
import com.fenbetix.protocol.snmp.MibUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Loads MIB files in its own thread and adds one tree node per loaded module under the root of
 * the MIB tree. Keeps the list of loaded files and parsers for the rest of the browser.
 */
public class MibLoadManager extends Thread {
	public static final String MODULE_CACHE_FILE = MibBrowserUtil.getConfigDirectory() + File.separator + "modules.cache";

	private static final ArrayList _mibs = new ArrayList();
	private static final HashMap _parsers = new HashMap();
	private static final HashMap _moduleNodes = new HashMap();
	private static Set _modulesInfo;
	private static DefaultMutableTreeNode _root;
	private static NodeTree _tree;
	private static TreeNodeFactory _factory;

	private final String[] _files;
	private final boolean _showErrors;

	public MibLoadManager(String[] files, DefaultMutableTreeNode root, NodeTree tree, TreeNodeFactory factory,
			boolean showErrors) {
		_files = files == null ? new String[0] : files;
		_root = root;
		_tree = tree;
		_factory = factory;
		_showErrors = showErrors;
		setDaemon(true);
	}

	private boolean _saveConfig;

	public void run() {
		for (int i = 0; i < _files.length; i++)
			load(resolve(_files[i]));
		if (_saveConfig)
			AppContext.saveConfig();
	}

	/** The absolute path of a MIB file; a relative name is taken in the application's folder. */
	static String resolve(String fileName) {
		File f = new File(fileName);
		if (!f.isAbsolute())
			f = new File(MibBrowserUtil.getAppHomeDirectory(), fileName);
		return f.getAbsolutePath();
	}

	private void load(final String fileName) {
		synchronized (_mibs) {
			if (_parsers.containsKey(fileName))
				return;
		}
		try {
			final MibParser parser = MibRegistry.loadMib(fileName, false);
			final DefaultMutableTreeNode node = _factory.createTreeNode(parser.getMibModuleName(), parser.getRoot());
			synchronized (_mibs) {
				if (!_mibs.contains(fileName))
					_mibs.add(fileName);
				_parsers.put(fileName, parser);
				_moduleNodes.put(fileName, node);
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_root.add(node);
					refreshTree();
				}
			});
			Log.info("MIB loaded: " + fileName);
		} catch (MibParseException e) {
			Log.error("Can't load MIB " + fileName + ": " + e.getMessage());
			if (_showErrors)
				SwingUtilities.invokeLater(new MibLoadErrorTask(this, fileName, e.getMessage()));
		} catch (Exception e) {
			Log.error("Can't load MIB " + fileName + ": " + e);
			if (_showErrors)
				SwingUtilities.invokeLater(new MibLoadWarningTask(fileName, String.valueOf(e.getMessage())));
		}
	}

	private static void refreshTree() {
		if (_tree == null)
			return;
		((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(_root);
		_tree.expandPath(new TreePath(_root.getPath()));
	}

	/** Loads the given files into the current tree and records them in the configuration. */
	public static void repaintAll(String[] files) {
		MibLoadManager loader = new MibLoadManager(files, _root, _tree, _factory, true);
		loader._saveConfig = true;
		loader.start();
	}

	public static String[] getMibs() {
		synchronized (_mibs) {
			return (String[]) _mibs.toArray(new String[_mibs.size()]);
		}
	}

	/** Loads a MIB file into the registry without the tree; the file's parsers, for callers that keep them. */
	public static Vector loadMibInfo(boolean isRemote, String fileName) throws Exception {
		Vector parsers = new Vector();
		parsers.add(MibRegistry.loadMib(fileName, isRemote));
		return parsers;
	}

	public static ArrayList getLoadedMibParsers() {
		ArrayList parsers = new ArrayList();
		synchronized (_mibs) {
			for (int i = 0; i < _mibs.size(); i++) {
				if (_parsers.containsKey(_mibs.get(i)))
					parsers.add(_parsers.get(_mibs.get(i)));
			}
		}
		return parsers;
	}

	/** Forgets a file and takes its module out of the tree; the file is unloaded by MibUtil. */
	public static void removeMib(String fileName) {
		fileName = resolve(fileName);
		synchronized (_mibs) {
			_mibs.remove(fileName);
			_parsers.remove(fileName);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) _moduleNodes.remove(fileName);
			if (node != null && node.getParent() != null)
				node.removeFromParent();
		}
		refreshTree();
	}

	/** Takes every module out of the tree; the list of files is kept, so getMibs() can load them again. */
	public static void clearTree() {
		synchronized (_mibs) {
			_parsers.clear();
			_moduleNodes.clear();
			if (_root != null)
				_root.removeAllChildren();
		}
		refreshTree();
	}

	public static Set getModulesInfo() {
		return _modulesInfo != null ? _modulesInfo : MibUtil.getModulesInfo();
	}

	public static void updateModulesInfo(Set modulesInfo) {
		_modulesInfo = modulesInfo;
	}

	public static void writeModulesInfoToCacheFile(String fileName, Set modulesInfo) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(new HashSet(modulesInfo));
			out.close();
		} catch (Exception e) {
			Log.error(e);
		}
	}
}

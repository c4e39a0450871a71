package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Makes the file choosers of the browser. They open in the directory last shown by a chooser, and
 * a look and feel whose chooser UI fails falls back to Metal from then on.
 */
public class FileChooserUtil
{
	// set once a chooser UI failed, so later choosers use Metal at once
	static boolean _useMetal = false;

	// directory last shown by a chooser made here
	static String _lastDirectory;

	/**
	 * A native dialog, used on the Mac.
	 * @param save true for a save dialog, false for an open dialog
	 */
	public static FileDialog createFileChooser(Frame owner, boolean save)
	{
		FileDialog dialog = new FileDialog(owner, save ? "Save" : "Open", save ? FileDialog.SAVE : FileDialog.LOAD);
		if (_lastDirectory != null)
			dialog.setDirectory(_lastDirectory);
		return dialog;
	}

	public static JFileChooser createJFileChooser()
	{
		return _lastDirectory == null ? new SafeFileChooser() : new SafeFileChooser(_lastDirectory);
	}

	/**
	 * The files chosen in a dialog that was shown; empty when it was cancelled.
	 */
	public static File[] getSelectedFiles(FileDialog dialog)
	{
		if (dialog.getDirectory() != null)
			_lastDirectory = dialog.getDirectory();
		return dialog.getFiles();
	}
}

package com.lanvonix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension; the extension "*" accepts every file.
 */
public class AdvancedFileFilter extends FileFilter
{
	private String extension;
	private String description;

	public AdvancedFileFilter(String extension, String description)
	{
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || extension.equals("*") || extension.equalsIgnoreCase(getExtension(file));
	}

	@Override
	public String getDescription()
	{
		return description + " (*." + extension + ")";
	}

	public String getExtension()
	{
		return extension;
	}

	/**
	 * Returns the lower-case extension of the file name, or null if it has none.
	 */
	public static String getExtension(File file)
	{
		String name = file.getName();
		int i = name.lastIndexOf('.');
		return ((i > 0) && (i < name.length() - 1)) ? name.substring(i + 1).toLowerCase() : null;
	}
}

/*
 * Keeps a default directory and a current directory. Whenever the current one is null or does not
 * exist, it falls back to a new File built from the default path ".".
 */
package com.lanvonix;

import java.io.File;

public class DirectorySettings implements Cloneable
{
	public static final String DEFAULT_DIRECTORY = "."; //$NON-NLS-1$
	
	private File defaultDirectory;
	private File currentDirectory;

	public DirectorySettings()
	{
		defaultDirectory = new File( DEFAULT_DIRECTORY );
		currentDirectory = new File( DEFAULT_DIRECTORY );
	}
	
	public DirectorySettings clone()
	{
		try
		{
			DirectorySettings clone;
			
			clone = (DirectorySettings)super.clone();
			
			// no need to clone files
			
			return clone;
		}
		catch( CloneNotSupportedException e )
		{
			return null;
		}
	}
	
	public File getDefaultDirectory()
	{
		return defaultDirectory;
	}
	
	/**
	 * Existence is checked on every call, so a directory deleted after it was set makes this
	 * return the default path instead.
	 */
	public File getCurrentDirectory()
	{
		File currentDirectory;
		
		currentDirectory = this.currentDirectory;
		
		if( currentDirectory == null || !currentDirectory.exists() )
			currentDirectory = new File( getDefaultDirectory().getPath() );
		
		return currentDirectory;
	}
	
	/**
	 * Applies the same fallback at set time, so a missing directory is never stored.
	 */
	public void setCurrentDirectory( File currentDirectory )
	{
		this.currentDirectory = currentDirectory;
		
		if( currentDirectory == null || !currentDirectory.exists() )
			this.currentDirectory = new File( getDefaultDirectory().getPath() );
	}
}

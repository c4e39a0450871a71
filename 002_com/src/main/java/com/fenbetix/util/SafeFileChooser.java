/*
 * File chooser with the same Metal fallback as MetalFallbackFileChooser, sharing the
 * FileChooserUtil._useMetal flag. It also saves the current directory to
 * FileChooserUtil._lastDirectory whenever that directory is read.
 */
package com.fenbetix.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

class SafeFileChooser extends JFileChooser
{

    public SafeFileChooser(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
    }

    public SafeFileChooser()
    {
    }

    @Override
    public File getCurrentDirectory()
    {
        // Every query records the directory's absolute path in FileChooserUtil._lastDirectory.
        File file = super.getCurrentDirectory();
        File file1 = file;
        // A null directory leaves the last saved path unchanged.
        if(file1 != null)
            FileChooserUtil._lastDirectory = file.getAbsolutePath();
        return file1;
    }

    @Override
    protected void setUI(ComponentUI newUI)
    {
        {
            // Once any chooser has failed, skip the look-and-feel UI entirely.
            if(FileChooserUtil._useMetal)
            {
                super.setUI(new MetalFileChooserUI(this));
                return;
            }
        }
        {
            // Fall back to the Metal UI when the look and feel's chooser UI fails
            try
            {
                super.setUI(newUI);
            }
            catch(NullPointerException npe)
            {
                // Clear the broken UI first; if uninstalling throws too, drop the reference so
                // installing Metal does not call into it again.
                try
                {
                    super.setUI(null);
                }
                catch(NullPointerException _ex)
                {
                    ui = null;
                }
                super.setUI(new MetalFileChooserUI(this));
                FileChooserUtil._useMetal = true;
            }
        }
    }

    private static NullPointerException passThrough(NullPointerException npe)
    {
        return npe;
    }
}

/*
 * JFileChooser whose UI setup falls back to MetalFileChooserUI. The flag FileChooserUtil._useMetal
 * is shared static state. Once any chooser hits a NullPointerException installing the
 * look-and-feel UI, the flag is set and every later chooser goes straight to Metal.
 */
package com.fenbetix.util;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

class MetalFallbackFileChooser extends JFileChooser
{

    public MetalFallbackFileChooser(String s)
    {
        super(s);
    }

    @Override
    protected void setUI(ComponentUI ui)
    {
        {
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
                super.setUI(ui);
            }
            catch(NullPointerException _ex)
            {
                // Uninstall the half-installed UI; if that also throws, clear the ui field
                // directly so the Metal UI installs without touching it.
                try
                {
                    super.setUI(null);
                }
                catch(NullPointerException _ex1)
                {
                    this.ui = null;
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

/*
 * Loads an image once by name, then wraps it in a new IconImage each time the ribbon asks for a
 * resizable icon.
 */
package com.bratavik.mainframe;

import com.bratavik.mainframe.util.SwingUtil;

import javax.swing.ImageIcon;

import org.pushingpixels.neon.api.icon.ResizableIcon;

class IconFactory implements ResizableIcon.Factory {
    ImageIcon _icon;

    public IconFactory(String s) {
		_icon = SwingUtil.getImage(s);
    }

    @Override
    public ResizableIcon createNewIcon() {
        return new IconImage(_icon);
    }
}

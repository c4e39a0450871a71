package com.fenbetix.app.mibbrowser.device;

import java.awt.Font;

/**
 * A snapshot panel drawn with a header and a frame: the font of its title.
 */
public interface Decorated {
	Font HEADER_FONT = new Font("SansSerif", Font.BOLD, 12);
}

package com.lanvonix;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web links in the system browser.
 */
public class URLUtilities
{
	/**
	 * Does nothing where no browser can be started.
	 */
	public static void openURL(String url)
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception e)
		{
		}
	}
}

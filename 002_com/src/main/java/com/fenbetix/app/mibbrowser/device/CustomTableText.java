package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

/**
 * Texts of the extra OIDs table of the Cisco snapshot settings.
 */
interface CustomTableText {
	String TITLE = MibBrowserUtil.getString("Additional OIDs");
}

/*
 * Status bar with a single label for the bottom of the discovery pane, showing "Ready." until
 * another message is set.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar of the discovery pane.
 */
class ScanStatusBar extends JPanel {
    private JLabel _status;

    public ScanStatusBar(DiscoveryPane discoveryPane) {
	setLayout(new BorderLayout());
	_status = new JLabel(MibBrowserUtil.getString("Ready. "));
	add( _status, BorderLayout.WEST );
    }

    /**
     * Synchronized on the bar, so concurrent callers set the text one at a time and the last call
     * wins.
     */
    public synchronized void setStatusMessage(String s) {
	_status.setText(s);
    }
}

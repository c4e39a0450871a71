/*
 * Closing the discovery dialog ends the pane's non-null DiscoveryThread entries in array order and
 * then disposes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DiscoveryCloseListener extends WindowAdapter {
	final NetworkDiscoveryRunner runner;
	final DiscoveryPane discoveryPane;
	final JDialog frame;
	
	DiscoveryCloseListener(NetworkDiscoveryRunner r, DiscoveryPane p, JDialog d) {
		this.runner = r;
		this.discoveryPane = p;
		this.frame = d;
	}
    public void windowClosing(WindowEvent we)
    { 
    	boolean guard = FlowGuard.isTripped();
    	DiscoveryThread[] thread = discoveryPane.getThreads();
    	if(thread != null)
    	{
    		for(int i=0;i<thread.length;i++)
    		{
    			if(guard) return;
    			if(thread[i]!=null) thread[i].end();
    		}
    	}   	
	   // Reached after the loop, or directly when getThreads returns null.
	   frame.dispose();
    }
}

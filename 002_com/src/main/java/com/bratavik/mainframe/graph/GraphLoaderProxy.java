/*
 * Reloads view files from the server on the Swing event thread: each request clears all alarms,
 * then refreshes opened views and rebuilds the console tree only when the load returns non-null.
 * askToLoadNewData also shows an update message dialog, while updateGraphs reloads silently.
 * INSTANCE is a shared listener registered under the name GraphLoaderProxy.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class GraphLoaderProxy extends DefaultListener {

	public final static GraphLoaderProxy INSTANCE = new GraphLoaderProxy();
	/**
	 * Set while the modal update dialog is open; the dialog's event loop can run another queued
	 * reload, and this flag makes that reload skip its own dialog.
	 */
	boolean _isVisible; 
	
	public GraphLoaderProxy() {
		super("GraphLoaderProxy");
	}
	
	public void askToLoadNewData() {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				AlarmViewController.INSTANCE.clearAllAlarms();
				if( GraphLoader.getInstance().loadViewFilesFromServer() != null ) {
					ComponentUtils.refreshOpenedViews();
					ConsoleComponent.getInstance().createTree();
				}
				
				if( !_isVisible ) {
					_isVisible = true;
					JOptionPane.showMessageDialog(Startup.getFrame(), getBundleMessage("GraphLoaderProxy_msg_update"));
					_isVisible = false;
				}
			}
		});
	}
	
	
	public void updateGraphs() {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				AlarmViewController.INSTANCE.clearAllAlarms();
				if( GraphLoader.getInstance().loadViewFilesFromServer() != null ) {
					ComponentUtils.refreshOpenedViews();
					ConsoleComponent.getInstance().createTree();
				}
			}
		});
	}
	
	static String getBundleMessage(String key){
		return NbBundle.getMessage(GraphLoaderProxy.class, key);
	}
}

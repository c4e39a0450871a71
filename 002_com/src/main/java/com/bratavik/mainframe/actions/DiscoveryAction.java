/*
 * Runs a full network discovery through a probe and then refreshes the client's views.
 * actionPerformed resets the client proxy's probe and passes it to doDiscovery. doDiscovery checks
 * that the server is reachable, refuses a second run while one is in progress, and requests the
 * edit lock; only lock code 0 leads to startDiscovery. startDiscovery confirms and saves the
 * discovery options, clears alarms, shows a message frame and runs runDiscovery on a new thread.
 * The static discovering flag and message frame field are shared across these steps, and results
 * are shown back on the event thread.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.LockResponse;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.discovery.DiscoveryMessageFrame;
import com.bratavik.mainframe.discovery.DiscoveryOptionsDialog;
import com.bratavik.mainframe.discovery.DiscoveryReportDialog;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.mainframe.util.SystemStatusMBeanInvoker;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * The action to completely discovery the current network to find out all
 * live nodes and save them into a view. 
 */
public final class DiscoveryAction extends SystemAction implements Presenter.Menu
{
    private static final Logger _logger = 
        Logger.getLogger(DiscoveryAction.class.getName());
    
    public String getName()
    {
        return getBundleString("actions_discovery"); //$NON-NLS-1$
    }
    
    public HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    protected String iconResource()
    {
        return SwingUtil.getImageAbsoluteFileName("actions/discovery.gif"); //$NON-NLS-1$
    }
    
    @Override
    public JMenuItem getMenuPresenter()
    {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	// If the reset fails, the action stops without any message from this class.
    	if (!ClientProxy.getInstance().resetProbe()) {
    		return;
    	}
    	doDiscovery(ClientProxy.getInstance().getProbe());
    }
    
    public static void doDiscovery(Probe probe)
    {
    	_logger.info("doDiscovery is invoked."); //$NON-NLS-1$

    	// An unreachable server makes this return without a message.
    	if (!JNDIClient.isServerReachable())
    		return;
        
    	// The flag is set only inside the worker thread, so it blocks a new run only once that
    	// thread has started.
    	if (_isDiscovering) {
    		JOptionPane.showMessageDialog(Startup.getFrame(), 
    			"Discovery is in progress.");
    		return;
    	}
    	
    	Startup.changeToTopoTab();
    	LockResponse response = SystemStatusMBeanInvoker.lockEditMode(
    	    Startup.getGlobalCallbackClient());
    	// A null response means the lock request failed, and control falls through to the
    	// start-error message. A non-null response always returns after the switch.
    	if (response != null) {
    	    // Code 0 grants the lock and starts discovery. Code -1 shows the lock holder's user
    	    // name, IP address and host name. Code -3 reports a periodic discovery. Any other code
    	    // returns without a message.
    	    switch (response.getErrorCode()) {
    	        case 0:
    	            DiscoveryAction.startDiscovery(probe);
    	            break;
    	        case -1:
    	            // another user holds the edit lock
    	            JOptionPane.showMessageDialog(Startup.getFrame(), 
    	                NbBundle.getMessage(DiscoveryAction.class, "actions_discovery_msg_userDiscovering", //$NON-NLS-1$
    	                    new Object[] {response.getUserName(), response.getIpAddress(), response.getHostName()}));
    	            break;
    	        case -3:
    	            JOptionPane.showMessageDialog(Startup.getFrame(), 
    	                NbBundle.getMessage(DiscoveryAction.class, "actions_discovery_msg_periodicalDiscovering")); //$NON-NLS-1$
    	            break;
    	        default:
    	            break;
    	    }
    	    return;
    	}
    	JOptionPane.showMessageDialog(Startup.getFrame(), 
    	    getBundleString("actions_discovery_starterror")); //$NON-NLS-1$
	}
    
    public static void startDiscovery(Probe probe)
    {
        _logger.info("StartDiscovery invoked."); //$NON-NLS-1$
        
        // get discovery options
        if (confirmDiscoveryOptions(probe)) {
        	
        	// The probe is recorded as the one being discovered only after the options are
        	// confirmed; a cancelled dialog leaves it unchanged.
        	Startup.setCurDiscoveringProbe(probe);
        	
            _logger.info("Option returned OK"); //$NON-NLS-1$
            // Clear all alarms
            AlarmViewController.INSTANCE.clearAllAlarms();

            // create the frame for showing discovery messages.
            _discoveryMessageFrame = new DiscoveryMessageFrame();
            // Copied into a final local so the worker lambda keeps this frame even after the
            // shared field is cleared.
            final DiscoveryMessageFrame frame = _discoveryMessageFrame;
            
            final Probe pp = probe;

            frame.setSize(600, 450);
            SwingUtil.centerOnFrame(Startup.getFrame(), frame);
            frame.setVisible(true);
	        
            _logger.info("Show disocvery frame");
            // Discovery runs off the event thread. Any exception from runDiscovery disposes the
            // frame on the event thread and asks whether to report the error.
            new Thread(() -> {
                try {
                    _isDiscovering = true;
                    _logger.info("Starting doing discovery");
                    runDiscovery(frame, pp);
                } catch (Exception e) {
                    _logger.error("", e);
                    SwingUtilities.invokeLater(() -> {
                        frame.dispose();
                        if (JOptionPane.showConfirmDialog(Startup.getFrame(), getBundleString("actions_discovery_enderror") + " report? ", 
                                ICommonBundle.ERROR, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            SystemStatusMBeanInvoker.reportError(null);
                        }
                    });
                }
                // Both fields are reset after success and after failure, because the catch does
                // not rethrow.
                _isDiscovering = false;
                _discoveryMessageFrame = null;
            }).start();
        } else {
            _logger.info("Option cancelled"); //$NON-NLS-1$
        }
    }
    
    /**
     * Shared by all calls. It is written by the worker thread and read on the event thread in
     * doDiscovery.
     */
    private static boolean _isDiscovering = false;
    /**
     * Holds the message frame only while a discovery runs; it is set to null when the worker
     * finishes.
     */
    private static DiscoveryMessageFrame _discoveryMessageFrame;
    
    /**
     * Loads the stored options for this probe and the current user, lets the user edit them, then
     * saves them back. Returns false on cancel or on any exception. A failed save only shows an
     * error and still returns true, so discovery still goes ahead.
     */
    private static boolean confirmDiscoveryOptions(Probe probe)
    {
    	try {
    		DiscoveryOptionsData data = ProxyMBeanInvoker.INSTANCE.getDiscoveryOptions(probe.getId(), Startup.getCurrentUserName());
    		DiscoveryOptionsDialog dialog = new DiscoveryOptionsDialog(data);
    		dialog.showCenterOnOwner();
    		if (dialog.isOK()) {
    			data = dialog.getOptions();
    		} else {
    			return false;
    		}
    		
    		if (!ProxyMBeanInvoker.INSTANCE.saveDiscoveryOptions(probe.getId(), Startup.getCurrentUserName(), data)) {
    			String message = getBundleString("msg_saveDiscoveryOptionsFailed");
    			JOptionPane.showMessageDialog(Startup.getFrame(), message, ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
    		}
    		
    		return true;
    	} catch (Exception e) {
    		_logger.error("showOptionsDialog", e);
    		JOptionPane.showMessageDialog(Startup.getFrame(), 
    				getBundleString("actions_discovery_starterror")); //$NON-NLS-1$
    		return false;
    	}
    }
    
    /**
     * Runs on the worker thread. The server call must return true and the view files must reload
     * from the server before the views are refreshed; either failure throws to startDiscovery's
     * handler. Example: a value of false throws "Internal error during discovery" and skips the
     * reload. A null value fails when it is unboxed and is caught by the same handler.
     */
    private static void runDiscovery(final DiscoveryMessageFrame frame, Probe probe)
    throws Exception
    {
    	final Probe pp = probe;
    	RmiResponse rt = ProxyMBeanInvoker.INSTANCE.doDiscovery(probe.getId(), Startup.getGlobalCallbackClient());
        
        try {
        	if (!(boolean) rt.getValue()) {
        		throw new Exception("Internal error during discovery");
        	}
        }catch(Exception e) {
        	throw e;
        }
        
        try {
        	if (GraphLoader.getInstance().loadViewFilesFromServer() != null)
        	{
        		//all right continue
        	} else {
        		throw new Exception("Save to Local Error");
        	}
        }catch(Exception e) {
        	throw e;
        }
        
        final long probeId = pp.getId();
        // Queues the UI updates on the event thread. Open views are refreshed and the tree is
        // rebuilt before the message frame closes and this probe's report dialog opens.
        SwingUtilities.invokeLater(() -> {
            ComponentUtils.refreshOpenedViews();
            
            ConsoleComponent.getInstance().createTree();
            
            frame.dispose();
            
            (new DiscoveryReportDialog(probeId)).show();
        });
	}

    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(DiscoveryAction.class, key);
    }
}

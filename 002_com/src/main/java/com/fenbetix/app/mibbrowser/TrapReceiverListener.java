/*
 * Handles messages from the remote trap service: each non-null trap message goes to
 * BrowserMenus.addTrap and, unless marked no-action, to TrapProcessor; failures mark the receiver
 * stopped.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.MessageHandler;
import com.fenbetix.util.Log;

import java.net.SocketException;

import javax.swing.JOptionPane;

class TrapReceiverListener implements MessageHandler {
    @Override
    public int handleMsg(byte msgType, int totalLen, Object msgObj) {
        // trap message
        if (msgType == 1) {
            ReceivedTrap trap = (ReceivedTrap)msgObj;
            if (trap != null) {
                BrowserMenus.addTrap(trap);
                if( !trap.isNoAction() ){
                    TrapProcessor.trapOtherActions(AppContext.getConfig(),trap);
                }
            }
        }
        // Every message type returns 0; types other than 1 are ignored.
        return 0;
    }
    
    @Override
    public void handleException(Exception e) {
        if(e instanceof SocketException){
            Log.error("Connection to the trap service was closed.");
            
            // The error dialog appears only while the connection manager still reports a
            // connection; any SocketException resets the connection, and every exception marks the
            // receiver stopped.
            if( ConnectionManager.getInstance().isConnected()){
                JOptionPane.showMessageDialog(RemoteTrapReceiver._parentWindow,
                    "Connection to the trap service was closed.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            }
            ConnectionManager.getInstance().resetConnection();
        }
        
        RemoteTrapReceiver._isRunning=false;
        TrapReceiver.showTrapdStopped();
    }
}

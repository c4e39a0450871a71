/*
 * Reacts to the trap service's start result: message type 4 carries a Byte, where 0 shows the trap
 * daemon running and other values show the cannot-start error for the configured default trap port
 * and mark the receiver stopped.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.MessageHandler;

class TrapStartListener implements MessageHandler {
    @Override
    public int handleMsg(byte msgType, int totalLen, Object msgObj) {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        // result of starting the trap receiver; 0 means success
        if (msgType == 4){
            byte axResult = ((Byte)msgObj).byteValue();
            if (axResult == 0) {
                TrapReceiver.showTrapdRunning();
                if( notSuppressed )
                    return 0;
            }
            
            TrapReceiver.cantStartTrapReceiverError(RemoteTrapReceiver._parentWindow,AppContext.getConfig().getDefaultTrapPort());
            
            RemoteTrapReceiver._isRunning = false;
            TrapReceiver.showTrapdStopped();
        }
        
        return 0;
    }
    
    /**
     * Exceptions are ignored here.
     */
    @Override
    public void handleException(Exception e) {
    }
}

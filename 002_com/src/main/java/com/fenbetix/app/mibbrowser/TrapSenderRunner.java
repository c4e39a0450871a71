/*
 * Runnable that opens a trap sender panel. It builds the panel from the given MIB node when one
 * was supplied, and uses the no-argument constructor when the node is null.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

class TrapSenderRunner implements Runnable{
	private MibNode _node = null;
	public TrapSenderRunner(MibNode node){
		_node = node;
	}
	public void run() {
        boolean finish = BasePanel.isNotSuppressed();
        if (_node != null) {
			new TrapSenderPanel(_node).showTrapSender();
            if (finish){
                return;
            }
        }
        new TrapSenderPanel().showTrapSender();
	}
	
}

/*
 * Runnable that runs TrapServer.listen on a fixed port in whichever thread executes it.
 */
package com.fenbetix.message;

class ListenerTask implements Runnable {
	final int port;
	final TrapServer server;

	ListenerTask(TrapServer server, int port){
		this.server = server;
		this.port = port;
	}

	public void run(){ server.listen(port); }
}

/*
 * Shuts down a TCP worker pool. Before the inherited shutdown runs, it first closes the socket
 * held in each active worker's runnable init data. Closing the socket can unblock a worker that is
 * waiting on I/O.
 */
package com.fenbetix.transport;

import com.fenbetix.agent.PoolRunnable;
import com.fenbetix.agent.PoolWorker;
import com.fenbetix.agent.StatsTcpPool;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.net.Socket;
import java.util.Iterator;

class SocketThreadPool extends StatsTcpPool {

    @Override
    public synchronized void shutdown() {
        Command[] cachedIds = Packet.getCachedIds();
        // Sockets are closed only while the pool has not yet been marked stopped.
        if (!stopThePool) {
            Iterator it = activeThreads.iterator();
            Log.info("activeThreads number=" + activeThreads.size());
            while (it.hasNext()) {
                try {
                    PoolWorker worker = (PoolWorker) it.next();
                    PoolRunnable runnable = worker.getThreadPoolRunnable();
                    if (cachedIds == null) {
                        return;
                    }
                    if (runnable != null || cachedIds == null) {
                        Object[] initData = runnable.getInitData();
                        // The socket is expected at index 2 of the init data. A shorter array
                        // throws an index exception, and the catch below logs it.
                        if (initData != null && initData[2] != null) {
                            Socket socket = (Socket) initData[2];
                            if (socket != null) {
                                socket.close();
                            }

                        }
                    }
                } catch (Throwable e) {
                    // A failure on one worker is logged, and the loop moves on to the next worker.
                    Log.error(e, "Ignored exception while shutting down thread pool");
                    if (cachedIds == null) {
                        break;
                    }
                }
            }
        }
        // The inherited shutdown runs after the sockets have been closed.
        super.shutdown();
    }
}
